package com.seldetia.application.bean.first_marketing_audit.supplier.producerAndCustomer;

import com.seldetia.application.bean.base.BaseRowsBeanV2;

/**
 * A manufacturer (厂家) or customer (客户) a supplier works with: TypeName tells which.
 */
public class ProducerAndCustomerBean {

    public String TypeName;
    public String Name;

    public static final class ProducerAndCustomerItemContainer extends BaseRowsBeanV2<ProducerAndCustomerBean> {
    }
}
