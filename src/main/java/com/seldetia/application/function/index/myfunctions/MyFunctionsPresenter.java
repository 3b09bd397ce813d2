/*
 * Drives the main screen. On start it fetches the current user and then, if FunctionCheckManager
 * asks for them, the app permissions. Success and failure both go on to buildFunctions. There the
 * model builds the menu from the raw my_functions resource and from per-user use counts stored as
 * JSON in Preferences, and the resulting group map is kept for autoJump to search. A click
 * increments the function's count, then runs the function's listener or opens its activity.
 * checkVersion compares the server's version with the installed one.
 */
package com.seldetia.application.function.index.myfunctions;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.CommonApi;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.base.manager.FunctionCheckManager;
import com.seldetia.application.bean.AppVersion;
import com.seldetia.application.bean.MyFunction;
import com.seldetia.application.common.IntentConstant;
import com.seldetia.application.util.UpdateVersionUtils;
import com.seldetia.application.util.common.Preferences;
import com.seldetia.application.util.rxbus.action.AutoJumpAction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyFunctionsPresenter extends MyFunctionsContract.Presenter {

    /**
     * Set by buildFunctions. Until then autoJump finds nothing and shows the no-permission toast.
     */
    private Map<String, List<MyFunction>> mFunctionMap;

    @Override
    public void onStart() {
        loadFunctions();
    }

    @Override
    public void loadFunctions() {
        // The user info itself is not read. Both outcomes go on to loadPermissions; a failure
        // shows a toast first.
        CommonApi.getCurrentUserInfo(new MVPApiListener<CommonApi.UserInfo>() {
            @Override
            public void onSuccess(CommonApi.UserInfo userInfo) {
                loadPermissions();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mView.showToast(errorResult.getErrorMsg());
                loadPermissions();
            }
        });
    }

    /**
     * Asks for the permissions unless they are held; a failure builds the menu from the stored copy.
     */
    private void loadPermissions() {
        if (!FunctionCheckManager.needGetServerFunction()) {
            buildFunctions();
            return;
        }
        CommonApi.getAppPermissions(new MVPApiListener<List<String>>() {
            @Override
            public void onSuccess(List<String> strings) {
                buildFunctions();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mView.showToast(errorResult.getErrorMsg());
                buildFunctions();
            }
        });
    }

    private void buildFunctions() {
        // The stored counts become bare MyFunction objects that hold only a name and a count. For
        // example, {"Sales":3} gives one entry named Sales with count 3, which the model receives
        // along with R.raw.my_functions.
        List<MyFunction> usedFunctions = new ArrayList<>();
        JSONObject useCounts = readUseCounts();
        for (String name : useCounts.keySet()) {
            MyFunction used = new MyFunction();
            used.setFunctionName(name);
            used.setUseCount(useCounts.getIntValue(name));
            usedFunctions.add(used);
        }
        mFunctionMap = mModel.getFunctionMap(usedFunctions, R.raw.my_functions);
        mView.showFunctions(mFunctionMap);
        // Tasks are refreshed after every menu build, including builds that follow a failed user
        // or permission call.
        mView.refreshTasks();
    }

    @Override
    public void onFunctionClick(MyFunction function) {
        // Counts are read, incremented and written back as one JSON string per user. A name not
        // yet in the map gets 0 from getIntValue, so its first click stores 1.
        JSONObject useCounts = readUseCounts();
        useCounts.put(function.getFunctionName(), useCounts.getIntValue(function.getFunctionName()) + 1);
        Preferences.put(useCountsKey(), useCounts.toJSONString());
        // Functions with their own click listener, such as tab functions, run it directly and open
        // no activity here.
        if (function.getOnClickListener() != null) {
            function.getOnClickListener().onClick(null);
        } else {
            // The function's bundle is copied, so adding the permission flag leaves the function's
            // own bundle unchanged. A function with no bundle gets an empty one.
            Bundle extras = function.getBundle() == null ? new Bundle() : new Bundle(function.getBundle());
            extras.putBoolean(MyFunction.REALHAVEPERMISSION_BUNDLE_KEY, function.RealHavePermission);
            mView.openActivity(function.getAimClass(), extras);
        }
    }

    private JSONObject readUseCounts() {
        // When nothing is stored yet, parseObject yields null, so a user's first read starts from
        // an empty object.
        JSONObject useCounts = JSON.parseObject(Preferences.getStringValue(useCountsKey()));
        return useCounts == null ? new JSONObject() : useCounts;
    }

    private static String useCountsKey() {
        // Each user name gets its own Preferences entry for counts.
        return Preferences.getUserName() + "USEDFUNCTION";
    }

    /**
     * A tab item whose child is Area/Controller opens that tab with the bill; an item of
     * Area/Controller opens its screen with the bill.
     */
    @Override
    public void autoJump(AutoJumpAction action) {
        // The target has the form Area/Controller, and matching ignores case. For example, an
        // action with area Sale and controller Order matches a child entry sale/order.
        String target = action.Area + "/" + action.Controller;
        if (mFunctionMap != null) {
            for (List<MyFunction> functions : mFunctionMap.values()) {
                for (MyFunction function : functions) {
                    // Functions with a listener match on their child list. setNextAutoJump stores
                    // the action before onClick opens the tab, so the tab can find it when it
                    // starts.
                    if (function.getOnClickListener() != null && containsIgnoreCase(function.childAreaAndControllerList, target)) {
                        BaseTabActivity.setNextAutoJump(action);
                        function.getOnClickListener().onClick(null);
                        return;
                    }
                    // Functions without a listener compare Area and Controller separately.
                    // String.valueOf turns a missing field into the text null, so the comparison
                    // does not throw.
                    if (function.getOnClickListener() == null && action.Area.equalsIgnoreCase(String.valueOf(function.Area))
                            && action.Controller.equalsIgnoreCase(String.valueOf(function.Controller))) {
                        // Only the bill code and the permission flag are passed. The function's
                        // own bundle is not used on this path.
                        Bundle extras = new Bundle();
                        extras.putString(IntentConstant.BILL_CODE, action.BillCode);
                        extras.putBoolean(MyFunction.REALHAVEPERMISSION_BUNDLE_KEY, function.RealHavePermission);
                        mView.openActivity(function.getAimClass(), extras);
                        return;
                    }
                }
            }
        }
        // Reached when the menu is not built yet or when no function matches the target.
        mView.showToast("没有打开该任务的权限");
    }

    private static boolean containsIgnoreCase(List<String> list, String target) {
        // A null list counts as no match.
        if (list != null) {
            for (String item : list) {
                if (item.equalsIgnoreCase(target)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void checkVersion(String localVersion) {
        Api.get(CommonApi.COMMON_CURRENT_APP_VERSION_INFO, new MVPApiListener<AppVersion>() {
            @Override
            public void onSuccess(AppVersion version) {
                // needUpdate compares the server's VersionNo with the installed versionName. The
                // update page is shown only when needUpdate returns true.
                if (UpdateVersionUtils.needUpdate(version.VersionNo, localVersion)) {
                    mView.showNewVersion(version.Url, version.IsForceUpdate);
                }
            }

            // A failed check shows nothing, and the app carries on with the installed version.
            @Override
            public void onFail(ErrorResult errorResult) {
            }
        }, AppVersion.class);
    }
}
