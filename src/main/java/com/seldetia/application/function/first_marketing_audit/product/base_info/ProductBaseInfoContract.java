/*
 * Declares the model, view and presenter roles for the product base-info screen, which loads a
 * product's certificate list and submits an audit or approval decision. The view asks the
 * presenter, the presenter calls the model with a listener, and the model reports back so the
 * presenter can notify the view or show a toast.
 */
package com.seldetia.application.function.first_marketing_audit.product.base_info;

import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.base.mvp.BaseView;
import com.seldetia.application.bean.first_marketing_audit.supplier.baseinfo.CertBean;

import java.util.List;

public class ProductBaseInfoContract {
    interface Model extends BaseModel{
        void getCertListByServer(long productId, int productType, MVPApiListener<List<CertBean>> listener);
        List<CertBean> getCertList();
        void approval(int productType, long productId, boolean approveResult, String remark, MVPApiListener<BaseSuccessResult> listener);
    }
    interface View extends BaseView{
        void getCertListSuccess();
        void showToast(String msg);
        void approvalSuccess();
    }
    /**
     * onStart is left empty, so nothing loads automatically; the view must call
     * getCertListByServer itself.
     */
    abstract static class Presenter extends BasePresenter<Model,View>{
        abstract List<CertBean> getCertList();
        abstract void getCertListByServer(long productId, int productType);
        abstract void approval(int productType, long productId, boolean approveResult, String remark);

        @Override
        public void onStart() {

        }
    }
}
