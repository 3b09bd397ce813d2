/*
 * Exposes the model's old and new scope lists and starts loading them through the base class.
 */
package com.seldetia.application.function.first_marketing_audit.range;

import com.seldetia.application.bean.first_marketing_audit.ProductionManagementRangeBean;
import com.seldetia.application.function.first_marketing_audit.BaseInfoListPresenter;

import java.util.List;

public class ProductionManagementRangePresenter extends BaseInfoListPresenter<ProductionManagementRangeContract.Model> {

    List<ProductionManagementRangeBean> getOldItemList() {
        return mModel.getOldItemList();
    }

    List<ProductionManagementRangeBean> getNewItemList() {
        return mModel.getNewItemList();
    }

    void getItemListByServer(long id, int pageType, int moduleType) {
        // The lambda fixes the id, page type and module type, and leaves the isOld flag and the
        // listener to whatever loadOldThenNew supplies for each request.
        loadOldThenNew((isOld, listener) -> mModel.getItemListByServer(id, pageType, isOld, moduleType, listener));
    }
}
