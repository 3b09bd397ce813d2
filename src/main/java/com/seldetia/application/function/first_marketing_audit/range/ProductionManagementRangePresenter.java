package com.seldetia.application.function.first_marketing_audit.range;

import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.first_marketing_audit.ProductionManagementRangeBean;

import java.util.List;

public class ProductionManagementRangePresenter extends ProductionManagementRangeContract.Presenter {
    @Override
    List<ProductionManagementRangeBean> getOldItemList() {
        return mModel.getOldItemList();
    }

    @Override
    List<ProductionManagementRangeBean> getNewItemList() {
        return mModel.getNewItemList();
    }

    @Override
    void getItemListByServer(long id, int pageType, int moduleType) {
        mModel.getItemListByServer(id, pageType, true, moduleType, new MVPApiListener<List<ProductionManagementRangeBean>>() {
            @Override
            public void onSuccess(List<ProductionManagementRangeBean> oldList) {
                mModel.getItemListByServer(id, pageType, false, moduleType, new MVPApiListener<List<ProductionManagementRangeBean>>() {
                    @Override
                    public void onSuccess(List<ProductionManagementRangeBean> newList) {
                        mView.getItemListSuccess();
                    }

                    @Override
                    public void onFail(ErrorResult error) {
                        mView.showToast(error.getErrorMsg());
                    }
                });
            }

            @Override
            public void onFail(ErrorResult error) {
                mView.showToast(error.getErrorMsg());
            }
        });
    }
}
