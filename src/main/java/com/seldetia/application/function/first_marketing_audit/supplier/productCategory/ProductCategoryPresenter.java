/*
 * Presenter for a supplier's old and new product categories. It reads both lists back from the
 * model and leaves the loading sequence to the base presenter.
 */
package com.seldetia.application.function.first_marketing_audit.supplier.productCategory;

import com.seldetia.application.bean.first_marketing_audit.ProductionManagementRangeBean;
import com.seldetia.application.function.first_marketing_audit.BaseInfoListPresenter;

import java.util.List;

public class ProductCategoryPresenter extends BaseInfoListPresenter<ProductCategoryContract.Model> {

    List<ProductionManagementRangeBean> getOldItemList() {
        return mModel.getOldItemList();
    }

    List<ProductionManagementRangeBean> getNewItemList() {
        return mModel.getNewItemList();
    }

    void getItemListByServer(long id, int pageType) {
        // loadOldThenNew calls this lambda with an isOld flag and a listener. The lambda fixes id
        // and pageType, so the same model call serves both the old request and the new one.
        loadOldThenNew((isOld, listener) -> mModel.getItemListByServer(id, pageType, isOld, listener));
    }
}
