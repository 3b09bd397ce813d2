package com.seldetia.application.function.enterprisemanagement.salesoverview;

import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.base.mvp.BaseView;

import java.util.HashMap;

/**
 * Shared by the sales statistics screen and the sales data list: each view takes its own response
 * type, and the presenter keeps the raw View so both can hand theirs over.
 */
public class SalesOverviewContract {

    public interface View<T> extends BaseView {
        void getDataSuccess(T data);

        void showMsg(String msg);
    }

    public interface Model<T> extends BaseModel {
        void getData(HashMap<String, String> params, MVPApiListener<T> listener);
    }

    public abstract static class Presenter extends BasePresenter<Model, View> {

        protected abstract void getData();

        @Override
        public void onStart() {
        }
    }
}
