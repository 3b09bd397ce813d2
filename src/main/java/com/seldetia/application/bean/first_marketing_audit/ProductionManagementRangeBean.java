package com.seldetia.application.bean.first_marketing_audit;

import com.seldetia.application.bean.base.BaseRowsBeanV2;

/**
 * One entry of a production/business scope or of the supplied product categories: its catalogue
 * code and name.
 */
public class ProductionManagementRangeBean {

    public String Code;
    public String Name;

    public static final class ProductionManagementRangeBeanContainer extends BaseRowsBeanV2<ProductionManagementRangeBean> {
    }
}
