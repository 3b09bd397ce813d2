package com.seldetia.application.function.out.sales.outapply;

import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BaseView;
import com.seldetia.application.bean.OutApplyItem;
import com.seldetia.application.bean.SalesDetail;

import java.util.List;

/**
 * MVP contract of the sales-out apply detail screen.
 */
public class SalesContract {

    interface Model extends BaseModel {
        void initSalesItem(OutApplyItem outApplyItem);

        /**
         * The model's own list, refilled in place by every load and shortened by every delete.
         */
        List<SalesDetail> getSalesDetailList();

        void getSalesDetailListFromServer(MVPApiListener<List<SalesDetail>> listener);

        void commitSales(int id, boolean isIgnoreDiscountError, MVPApiListener<BaseSuccessResult> listener);

        void delSalesDetail(int id, MVPApiListener<BaseSuccessResult> listener);
    }

    interface View extends BaseView {
        void showToast(String msg);
    }
}
