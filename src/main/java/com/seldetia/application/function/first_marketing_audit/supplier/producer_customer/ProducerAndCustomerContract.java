package com.seldetia.application.function.first_marketing_audit.supplier.producer_customer;

import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.bean.first_marketing_audit.supplier.producerAndCustomer.ProducerAndCustomerBean;

import java.util.List;

/**
 * MVP contract for the manufacturers and customers of a supplier; the view and the presenter's
 * base are BaseInfoListPresenter's.
 */
public class ProducerAndCustomerContract {
    interface Model extends BaseModel {
        List<ProducerAndCustomerBean> getItemList();

        void getItemListByServer(long id, int pageType, MVPApiListener<List<ProducerAndCustomerBean>> listener);
    }
}
