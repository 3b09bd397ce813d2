package com.seldetia.application.function.operation.operationaudit;

/**
 * Adds nothing: the audit screens call the model through mModel.
 */
public class OperationAuditPresenter extends OperationAuditContract.Presenter {
}
