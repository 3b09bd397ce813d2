/*
 * Opens a menu tab page for a function code. gotoBaseTabActivity puts the title, the code and any
 * pending auto-jump task into the intent. initView gets the tabs from TabFragmentManager, builds
 * the ViewPager and TabLayout, and picks the starting tab with selectJumpTab. showRightItem and
 * onRightItemClick keep the toolbar's right item matched to the current page. The static
 * nextAutoJump is state shared across launches: setNextAutoJump stores it and the next
 * gotoBaseTabActivity call uses it up.
 */
package com.seldetia.application.base.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.seldetia.application.R;
import com.seldetia.application.base.fragment.BaseFragment;
import com.seldetia.application.base.manager.TabFragmentManager;
import com.seldetia.application.util.rxbus.action.AutoJumpAction;
import com.seldetia.application.wiget.adapter.BaseTabVpAdapter;

import java.util.List;

/**
 * A tab page of the menu: one tab for each fragment registered under its function code, with the
 * tab's right item in the toolbar.
 */
public class BaseTabActivity extends ToolbarActivity {

    private static final String TITLE = "title";
    private static final String FUNCTION_CODE = "function_code";
    private static final String BILL_CODE = "bill_code";
    private static final String TARGET_URL = "target_url";
    private static final String TARGET_VC = "target_vc";

    /**
     * A single pending task for the whole process; it is cleared once used, so it affects only one
     * launch.
     */
    private static AutoJumpAction nextAutoJump;

    private List<FragmentFunction> mFragmentFunctions;
    private ViewPager mViewPager;

    /**
     * A tab: its title, page and right item.
     */
    public static class FragmentFunction {
        public String title;
        public Fragment ShowFragment;
        public int rightIconRes;
        public String rightText;
        public View.OnClickListener rightClickListener;
        public Boolean needShowChangeListModelTitle;
        /**
         * Compared case-insensitively with the "Area/Controller" path in selectJumpTab.
         */
        public String TargetUrl;
        public String TargetVc;
        public List<RightItemBean> changeModelTextList;

        public FragmentFunction(String title, BaseFragment fragment, int rightIconRes, View.OnClickListener rightClickListener,
                                Boolean needShowChangeListModelTitle) {
            // Title, fragment and flag are set in the shared constructor, and the right item is
            // added afterwards.
            this(title, fragment, needShowChangeListModelTitle);
            this.rightIconRes = rightIconRes;
            this.rightClickListener = rightClickListener;
        }

        public FragmentFunction(String title, BaseFragment fragment, String rightText, View.OnClickListener rightClickListener,
                                Boolean needShowChangeListModelTitle) {
            this(title, fragment, needShowChangeListModelTitle);
            this.rightText = rightText;
            this.rightClickListener = rightClickListener;
        }

        public FragmentFunction(String title, BaseFragment fragment, Boolean needShowChangeListModelTitle) {
            this.title = title;
            this.ShowFragment = fragment;
            this.needShowChangeListModelTitle = needShowChangeListModelTitle;
        }
    }

    /**
     * A choice of list model offered in the toolbar.
     */
    public static class RightItemBean {
        public String Name;
        public String value;
        public String Name2;
        public String value2;
    }

    public static void gotoBaseTabActivity(Context context, String title, int functionCode) {
        Intent intent = new Intent(context, BaseTabActivity.class)
                .putExtra(TITLE, title)
                .putExtra(FUNCTION_CODE, functionCode)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (nextAutoJump != null) {
            intent.putExtra(BILL_CODE, nextAutoJump.BillCode)
                    .putExtra(TARGET_URL, nextAutoJump.Area + "/" + nextAutoJump.Controller)
                    .putExtra(TARGET_VC, nextAutoJump.TargetVc);
            // Cleared so that later launches with no task open on the first tab.
            nextAutoJump = null;
        }
        context.startActivity(intent);
    }

    /**
     * The next tab page opened shows the tab of the task and opens its bill.
     */
    public static void setNextAutoJump(AutoJumpAction action) {
        nextAutoJump = action;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_base_tab;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        setTitle(intent.getStringExtra(TITLE));
        // A missing function code is read as 0.
        mFragmentFunctions = TabFragmentManager.getFragmentFunction(intent.getIntExtra(FUNCTION_CODE, 0));
        int selected = selectJumpTab(intent);
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.vp_tabs);
        mViewPager.setAdapter(new BaseTabVpAdapter(mFragmentFunctions, getSupportFragmentManager()));
        // A limit equal to the tab count keeps every page's fragment alive, so pages are not
        // rebuilt when swiping.
        mViewPager.setOffscreenPageLimit(mFragmentFunctions.size());
        tabLayout.setupWithViewPager(mViewPager);
        for (int i = 0; i < mFragmentFunctions.size(); i++) {
            tabLayout.getTabAt(i).setText(mFragmentFunctions.get(i).title);
        }
        // With a single tab the strip is hidden.
        tabLayout.setVisibility(mFragmentFunctions.size() > 1 ? View.VISIBLE : View.GONE);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showRightItem(position);
            }
        });
        // ViewPager does not report a page that is already current, so for tab 0 the right item
        // would never be set without the direct call below.
        mViewPager.setCurrentItem(selected);
        showRightItem(selected);
    }

    /**
     * The tab of the task the page was opened for, with the bill code in its arguments; else 0.
     */
    private int selectJumpTab(Intent intent) {
        String billCode = intent.getStringExtra(BILL_CODE);
        // Without a bill code there is no task, and the first tab is used.
        if (billCode == null) {
            return 0;
        }
        String targetUrl = intent.getStringExtra(TARGET_URL);
        String targetVc = intent.getStringExtra(TARGET_VC);
        int found = -1;
        for (int i = 0; i < mFragmentFunctions.size(); i++) {
            FragmentFunction function = mFragmentFunctions.get(i);
            // The first tab whose url matches is taken, and a later match replaces it only if its
            // TargetVc also equals; with tabs ("x","p") and ("x","q"), a targetVc of "q" picks tab
            // 1 and "r" keeps tab 0.
            if (targetUrl.equalsIgnoreCase(function.TargetUrl)
                    && (found < 0 || TextUtils.equals(targetVc, function.TargetVc))) {
                found = i;
            }
        }
        if (found < 0) {
            return 0;
        }
        Fragment fragment = mFragmentFunctions.get(found).ShowFragment;
        // Existing arguments are kept and the bill code is added under the same BILL_CODE key.
        Bundle arguments = fragment.getArguments() == null ? new Bundle() : fragment.getArguments();
        arguments.putString(BILL_CODE, billCode);
        fragment.setArguments(arguments);
        return found;
    }

    private void showRightItem(int position) {
        // Guards positions past the tab list.
        if (position >= mFragmentFunctions.size()) {
            return;
        }
        FragmentFunction function = mFragmentFunctions.get(position);
        // An icon takes precedence over text; with neither, the right item is hidden.
        if (function.rightIconRes > 0) {
            setRightItemPlusIcon(function.rightIconRes);
        } else if (!TextUtils.isEmpty(function.rightText)) {
            setRightItemText(function.rightText);
        } else {
            mTvRightItem.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onRightItemClick() {
        // Uses the listener of the page currently shown; with no listener the click is ignored.
        View.OnClickListener listener = mFragmentFunctions.get(mViewPager.getCurrentItem()).rightClickListener;
        if (listener != null) {
            listener.onClick(mTvRightItem);
        }
    }
}
