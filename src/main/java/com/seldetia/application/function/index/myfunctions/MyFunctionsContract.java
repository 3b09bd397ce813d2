package com.seldetia.application.function.index.myfunctions;

import android.os.Bundle;

import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.base.mvp.BaseView;
import com.seldetia.application.bean.MyFunction;
import com.seldetia.application.util.rxbus.action.AutoJumpAction;

import java.util.List;
import java.util.Map;

/**
 * MVP contract of the main screen: the function menu built from the user's permissions, the
 * task jumps and the version check.
 */
public class MyFunctionsContract {

    public abstract static class Presenter extends BasePresenter<Model, View> {

        /**
         * Loads the user and the permissions, then builds the menu.
         */
        public abstract void loadFunctions();

        /**
         * Opens a menu item and counts the use.
         */
        public abstract void onFunctionClick(MyFunction function);

        /**
         * Opens the function of a tapped task.
         */
        public abstract void autoJump(AutoJumpAction action);

        public abstract void checkVersion(String localVersion);
    }

    public interface Model extends BaseModel {
        Map<String, List<MyFunction>> getFunctionMap(List<MyFunction> myFunctions, int resId);
    }

    public interface View extends BaseView {
        void showFunctions(Map<String, List<MyFunction>> functionMap);

        void refreshTasks();

        void openActivity(Class<?> aimClass, Bundle extras);

        void showNewVersion(String url, boolean forceUpdate);

        void showToast(String content);
    }
}
