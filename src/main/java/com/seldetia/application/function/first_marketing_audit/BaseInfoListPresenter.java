package com.seldetia.application.function.first_marketing_audit;

import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.base.mvp.BaseView;
import com.seldetia.application.bean.first_marketing_audit.ProductionManagementRangeBean;

import java.util.List;

/**
 * The presenter of a BaseInfoListActivity: its model keeps what it fetched, and the view is told
 * once the fetch has answered.
 */
public abstract class BaseInfoListPresenter<M extends BaseModel> extends BasePresenter<M, BaseInfoListPresenter.View> {

    public interface View extends BaseView {
        void getItemListSuccess();

        void showToast(String msg);
    }

    /**
     * One fetch of the old (isOld) or the new range list.
     */
    protected interface RangeFetch {
        void fetch(boolean isOld, MVPApiListener<List<ProductionManagementRangeBean>> listener);
    }

    @Override
    public void onStart() {
    }

    /**
     * Tells the view of the fetch's success, or shows the failure's message.
     */
    protected <D> MVPApiListener<D> tellView() {
        return new MVPApiListener<D>() {
            @Override
            public void onSuccess(D data) {
                mView.getItemListSuccess();
            }

            @Override
            public void onFail(ErrorResult error) {
                mView.showToast(error.getErrorMsg());
            }
        };
    }

    /**
     * Loads the old list, then the new one, then tells the view.
     */
    protected void loadOldThenNew(RangeFetch fetch) {
        fetch.fetch(true, new MVPApiListener<List<ProductionManagementRangeBean>>() {
            @Override
            public void onSuccess(List<ProductionManagementRangeBean> oldList) {
                fetch.fetch(false, tellView());
            }

            @Override
            public void onFail(ErrorResult error) {
                mView.showToast(error.getErrorMsg());
            }
        });
    }
}
