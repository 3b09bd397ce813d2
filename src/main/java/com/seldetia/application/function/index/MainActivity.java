/*
 * The main screen, acting as the view for MyFunctionsPresenter. initView sets up the toolbar and
 * places the task fragment. It also forwards AutoJumpAction events to the presenter, starts the
 * version check with the installed versionName, and starts the GPS polling service, which
 * onDestroy stops. The presenter later calls back with the grouped menu (showFunctions), a task
 * refresh, an activity to open, a new version to show, or a toast.
 */
package com.seldetia.application.function.index;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldetia.application.R;
import com.seldetia.application.base.activity.ToolbarActivity;
import com.seldetia.application.bean.MyFunction;
import com.seldetia.application.function.index.myfunctions.MyFunctionsContract;
import com.seldetia.application.function.index.myfunctions.MyFunctionsModel;
import com.seldetia.application.function.index.myfunctions.MyFunctionsPresenter;
import com.seldetia.application.function.index.mytask.MyTaskFragment;
import com.seldetia.application.function.updateversion.VersionWebViewActivity;
import com.seldetia.application.service.PollingUploadGpsService;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.AutoJumpAction;

import org.xutils.view.annotation.ViewInject;

import java.util.List;
import java.util.Map;

/**
 * The main screen: the function menu the user's permissions allow, and the user's tasks. While it
 * is open, PollingUploadGpsService reports the position of the tracked bills.
 */
public class MainActivity extends ToolbarActivity<MyFunctionsPresenter, MyFunctionsModel> implements MyFunctionsContract.View {

    @ViewInject(R.id.ll_functions)
    private LinearLayout mLlFunctions;
    /**
     * Set in initView. refreshTasks uses it, so it has to exist before the presenter reports back.
     */
    private MyTaskFragment mMyTaskFragment;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        setTitle(R.string.app_name);
        ((Toolbar) findViewById(R.id.toolbar)).setNavigationIcon(null);
        mMyTaskFragment = MyTaskFragment.newInstance();
        // replace puts a single task fragment into fl_tasks.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_tasks, mMyTaskFragment).commit();
        // Each AutoJumpAction posted on the bus goes to the presenter, which searches the menu for
        // a function that can open the task.
        addDisposable(RxBus.getInstance().toObservable(this, AutoJumpAction.class)
                .subscribe(action -> mPresenter.autoJump(action)));
        try {
            // versionName is read from the installed package. If NameNotFoundException is thrown,
            // checkVersion is never called and the version check is skipped.
            mPresenter.checkVersion(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Started here and stopped in onDestroy, so the polling lasts as long as this screen.
        PollingUploadGpsService.startPollingUploadGPSService(this);
    }

    @Override
    protected void onDestroy() {
        PollingUploadGpsService.stopPollingUploadGPSService(this);
        super.onDestroy();
    }

    @Override
    public void showFunctions(Map<String, List<MyFunction>> functionMap) {
        // The container is cleared first, so a repeated showFunctions rebuilds the menu instead of
        // appending a second copy.
        mLlFunctions.removeAllViews();
        for (Map.Entry<String, List<MyFunction>> group : functionMap.entrySet()) {
            // A group with no functions gets neither a title nor a grid.
            if (group.getValue().isEmpty()) {
                continue;
            }
            // The title is inflated against mLlFunctions with attachToRoot false, so it takes that
            // parent's layout params. It is then added explicitly on the next lines.
            TextView title = (TextView) getLayoutInflater().inflate(R.layout.item_function_group, mLlFunctions, false);
            title.setText(group.getKey());
            mLlFunctions.addView(title);
            GridLayout grid = new GridLayout(this);
            // Four items per row. For example, six functions fill one row and two cells of the
            // next.
            grid.setColumnCount(4);
            for (MyFunction function : group.getValue()) {
                TextView item = (TextView) getLayoutInflater().inflate(R.layout.item_function, grid, false);
                item.setText(function.getFunctionName());
                // A resId of zero or less means no icon, and the item shows text only.
                if (function.getResId() > 0) {
                    item.setCompoundDrawablesWithIntrinsicBounds(0, function.getResId(), 0, 0);
                }
                item.setGravity(Gravity.CENTER);
                // The click goes to the presenter, which counts the use and then opens the
                // function.
                item.setOnClickListener(v -> mPresenter.onFunctionClick(function));
                grid.addView(item);
            }
            mLlFunctions.addView(grid);
        }
    }

    @Override
    public void refreshTasks() {
        mMyTaskFragment.refreshData();
    }

    @Override
    public void openActivity(Class<?> aimClass, Bundle extras) {
        // The presenter's extras are copied into the intent for the target activity.
        startActivity(new Intent(this, aimClass).putExtras(extras));
    }

    @Override
    public void showNewVersion(String url, boolean forceUpdate) {
        // The last argument is the opposite of forceUpdate. A forced update passes false, and an
        // optional one passes true.
        VersionWebViewActivity.gotoVersionWebViewPage(this, url, !forceUpdate);
    }

    @Override
    public void showToast(String content) {
        msgToast(content);
    }
}
