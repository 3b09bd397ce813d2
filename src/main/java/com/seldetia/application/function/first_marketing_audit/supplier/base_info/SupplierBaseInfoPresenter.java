/*
 * Fetches a supplier's base info and its certificate list through the model, passing the record id
 * and page type each time. A base-info result goes straight to the view. A certificate result only
 * tells the view that loading worked, so the view reads the list back through getCertList. Any
 * failure becomes a toast of the error message.
 */
package com.seldetia.application.function.first_marketing_audit.supplier.base_info;

import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.first_marketing_audit.supplier.baseinfo.CertBean;
import com.seldetia.application.bean.first_marketing_audit.supplier.baseinfo.SupplierBaseInfoBean;

import java.util.List;

public class SupplierBaseInfoPresenter extends SupplierBaseInfoContract.Presenter {
    @Override
    List<CertBean> getCertList() {
        return mModel.getCertList();
    }

    @Override
    void getBaseInfoByServer(long id, int pageType) {
        mModel.getBaseInfoByServer(id, pageType, new MVPApiListener<SupplierBaseInfoBean>() {
            @Override
            public void onSuccess(SupplierBaseInfoBean detail) {
                mView.getBaseInfoSuccess(detail);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mView.showToast(errorResult.getErrorMsg());
            }
        });
    }

    @Override
    void getCertListByServer(long id, int pageType) {
        mModel.getCertListByServer(id, pageType, new MVPApiListener<List<CertBean>>() {
            @Override
            public void onSuccess(List<CertBean> list) {
                // The list argument is not passed on. The view is told only that loading
                // succeeded, and it then asks getCertList, which reads the list from the model.
                mView.getCertListSuccess();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mView.showToast(errorResult.getErrorMsg());
            }
        });
    }
}
