/*
 * Public fields carry each line's product, lot, quantity and mark type, and the nested container
 * holds a list of these lines as rows.
 */
package com.seldetia.application.bean.operationlose;

import com.seldetia.application.bean.base.BaseRowsBeanV2;

/**
 * A product line of an operation under audit.
 */
public class OperationAuditDetailBean {

    public String ProductNo;
    public String ProductName;
    public String Specification;
    public String LotNo;
    public int Quantity;
    public String MarkType;

    public static class OrderApplyDetailContainer extends BaseRowsBeanV2<OperationAuditDetailBean> {
    }
}
