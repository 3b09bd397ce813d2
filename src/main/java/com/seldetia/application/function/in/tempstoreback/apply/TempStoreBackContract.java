/*
 * Declares the MVP contract for the temporary-storage return apply screens. Model keeps local bill
 * and detail lists and runs asynchronous server calls that report through MVPApiListener, View
 * adds nothing to BaseView, and Presenter is an abstract base whose onStart does nothing.
 */
package com.seldetia.application.function.in.tempstoreback.apply;

import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.base.mvp.BaseView;
import com.seldetia.application.bean.BooleanDataBeanV2;
import com.seldetia.application.bean.TempStoreBackDetail;
import com.seldetia.application.bean.TempStoreBackItem;

import java.util.List;

class TempStoreBackContract {

    interface Model extends BaseModel {
        /**
         * Returns the locally held list that getItemListFromServer refills, so callers read it
         * after that call succeeds.
         */
        List<TempStoreBackItem> getItemList();

        List<TempStoreBackDetail> getDetailList();

        /**
         * isTempThird chooses which InTypeCode rows are kept.
         */
        void getItemListFromServer(boolean isTempThird, MVPApiListener<List<TempStoreBackItem>> mvpApiListener);

        void getDetailListFromServer(int id, MVPApiListener<List<TempStoreBackDetail>> mvpApiListener);

        void commit(int id, String code, MVPApiListener<BaseSuccessResult> baseSuccessResultMVPApiListener);

        void cancel(int id, MVPApiListener<BaseSuccessResult> baseSuccessResultMVPApiListener);

        /**
         * On success the matching entries are expected to leave getItemList before the listener
         * runs.
         */
        void delItem(int id, MVPApiListener<BaseSuccessResult> mvpApiListener);

        void delDetail(int id, MVPApiListener<BaseSuccessResult> mvpApiListener);

        void getNeedScanByCompanyId(int id, MVPApiListener<BooleanDataBeanV2> mvpApiListener);
    }

    interface View extends BaseView {

    }

    /**
     * onStart is empty, so starting the presenter triggers no load; views start loading
     * themselves.
     */
    static abstract class Presenter extends BasePresenter<Model, View> {
        @Override
        public void onStart() {

        }
    }
}
