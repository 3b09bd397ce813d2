package com.seldetia.application.function.first_marketing_audit.supplier.productCategory;

import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.bean.first_marketing_audit.ProductionManagementRangeBean;

import java.util.List;

/**
 * MVP contract for the product categories a supplier supplies, before (old) and after (new) the
 * change; the view and the presenter's base are BaseInfoListPresenter's.
 */
public class ProductCategoryContract {
    interface Model extends BaseModel {
        List<ProductionManagementRangeBean> getOldItemList();

        List<ProductionManagementRangeBean> getNewItemList();

        void getItemListByServer(long id, int pageType, boolean isOld, MVPApiListener<List<ProductionManagementRangeBean>> listener);
    }
}
