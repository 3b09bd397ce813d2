/*
 * Asks the model for a supplier's manufacturer and customer rows, and hands back the list the
 * model holds.
 */
package com.seldetia.application.function.first_marketing_audit.supplier.producer_customer;

import com.seldetia.application.bean.first_marketing_audit.supplier.producerAndCustomer.ProducerAndCustomerBean;
import com.seldetia.application.function.first_marketing_audit.BaseInfoListPresenter;

import java.util.List;

public class ProducerAndCustomerPresenter extends BaseInfoListPresenter<ProducerAndCustomerContract.Model> {

    List<ProducerAndCustomerBean> getItemList() {
        return mModel.getItemList();
    }

    void getItemListByServer(long id, int pageType) {
        // tellView() comes from BaseInfoListPresenter and supplies the listener. The result
        // therefore reaches the view through the base class, not through code here.
        mModel.getItemListByServer(id, pageType, tellView());
    }
}
