/*
 * Lays out the supplier detail flow as two separate loads, both keyed by id and page type. Base
 * info comes back as an argument to getBaseInfoSuccess. Certificates are only signalled by
 * getCertListSuccess and must be read from getCertList afterwards.
 */
package com.seldetia.application.function.first_marketing_audit.supplier.base_info;

import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.base.mvp.BaseView;
import com.seldetia.application.bean.first_marketing_audit.supplier.baseinfo.CertBean;
import com.seldetia.application.bean.first_marketing_audit.supplier.baseinfo.SupplierBaseInfoBean;

import java.util.List;

/**
 * MVP contract for the supplier detail: its licence details and its certificates.
 */
public class SupplierBaseInfoContract {
    interface Model extends BaseModel {
        List<CertBean> getCertList();

        void getCertListByServer(long id, int pageType, MVPApiListener<List<CertBean>> listener);

        void getBaseInfoByServer(long id, int pageType, MVPApiListener<SupplierBaseInfoBean> listener);
    }

    interface View extends BaseView {
        void getBaseInfoSuccess(SupplierBaseInfoBean detail);

        void getCertListSuccess();

        /**
         * The view's single channel for errors from either load.
         */
        void showToast(String msg);
    }

    abstract static class Presenter extends BasePresenter<Model, View> {
        abstract List<CertBean> getCertList();

        abstract void getBaseInfoByServer(long id, int pageType);

        abstract void getCertListByServer(long id, int pageType);

        @Override
        public void onStart() {
        }
    }
}
