package com.seldetia.application.bean.first_marketing_audit.supplier.baseinfo;

import com.seldetia.application.bean.base.BaseRowsBeanV2;

/**
 * The licence details of a supplier shown under 基本信息; the fields are named as the server's keys.
 */
public class SupplierBaseInfoBean {

    public String TypeName;
    public String RegCode;
    public String RegisterTime;
    public boolean NotOverdue;
    public String RegAddr;
    public String ProductionNo;
    public String ProductionBegin;
    public String ProductionEnd;
    public String BusNo;
    public String BusBegin;
    public String BusEnd;
    public String ProductionTwoNo;
    public String ProductionReg;
    public String ProductionAddr;

    public static final class SupplierBaseInfoBeanContainer extends BaseRowsBeanV2<SupplierBaseInfoBean> {
    }
}
