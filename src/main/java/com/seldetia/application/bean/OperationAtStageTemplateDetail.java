package com.seldetia.application.bean;

import com.seldetia.application.bean.base.BaseRowsBeanV2;

/**
 * A product line of an operation apply or of a template.
 */
public class OperationAtStageTemplateDetail {

    public int Id;
    public int ProductId;
    public String ProductNo;
    public String ProductName;
    public String Specification;
    public int Quantity;
    public int Mark;
    public String MarkType;
    public int ServiceId;
    public String ServiceName;

    public static class OperationAtStageTemplateDetailContainer extends BaseRowsBeanV2<OperationAtStageTemplateDetail> {
    }
}
