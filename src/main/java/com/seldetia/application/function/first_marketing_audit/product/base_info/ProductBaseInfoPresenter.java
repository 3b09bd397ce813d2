/*
 * Forwards the product base-info view's requests to the model and turns results into view
 * callbacks. A successful certificate fetch only signals the view, which then reads the rows
 * through getCertList from the model's cache. Any failure shows the server's error message as a
 * toast.
 */
package com.seldetia.application.function.first_marketing_audit.product.base_info;

import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.first_marketing_audit.supplier.baseinfo.CertBean;

import java.util.List;

public class ProductBaseInfoPresenter extends ProductBaseInfoContract.Presenter {

    @Override
    List<CertBean> getCertList() {
        return mModel.getCertList();
    }

    @Override
    void getCertListByServer(long productId, int productType) {
        mModel.getCertListByServer(productId, productType, new MVPApiListener<List<CertBean>>() {
            @Override
            public void onSuccess(List<CertBean> data) {
                // The delivered list is ignored because the model has already stored it.
                mView.getCertListSuccess();
            }

            @Override
            public void onFail(ErrorResult error) {
                mView.showToast(error.getErrorMsg());
            }
        });
    }

    @Override
    void approval(int productType, long productId, boolean approveResult, String remark) {
        mModel.approval(productType, productId, approveResult, remark, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult data) {
                // A successful decision shows the server's OK message first, then lets the view
                // react through approvalSuccess.
                mView.showToast(data.getOkMsg());
                mView.approvalSuccess();
            }

            @Override
            public void onFail(ErrorResult error) {
                mView.showToast(error.getErrorMsg());
            }
        });
    }
}
