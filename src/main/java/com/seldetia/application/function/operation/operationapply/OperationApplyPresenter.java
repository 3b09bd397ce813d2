package com.seldetia.application.function.operation.operationapply;

/**
 * Adds nothing: the operation apply screens call the model through mModel.
 */
public class OperationApplyPresenter extends OperationApplyContract.Presenter {
}
