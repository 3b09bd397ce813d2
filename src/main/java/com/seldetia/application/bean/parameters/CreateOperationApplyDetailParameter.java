package com.seldetia.application.bean.parameters;

/**
 * A line to add to the operation apply OperationApplyItemId.
 */
public class CreateOperationApplyDetailParameter {

    public int OperationApplyItemId;
}
