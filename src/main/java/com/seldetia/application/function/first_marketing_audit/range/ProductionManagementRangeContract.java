package com.seldetia.application.function.first_marketing_audit.range;

import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.bean.first_marketing_audit.ProductionManagementRangeBean;

import java.util.List;

/**
 * MVP contract for the production/business scope of a supplier (module 1) or purchaser (module 3),
 * before (old) and after (new) the change; the view and the presenter's base are
 * BaseInfoListPresenter's.
 */
public class ProductionManagementRangeContract {
    interface Model extends BaseModel {
        List<ProductionManagementRangeBean> getOldItemList();

        List<ProductionManagementRangeBean> getNewItemList();

        void getItemListByServer(long id, int pageType, boolean isOld, int type, MVPApiListener<List<ProductionManagementRangeBean>> listener);
    }
}
