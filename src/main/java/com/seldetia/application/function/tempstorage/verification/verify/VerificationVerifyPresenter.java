/*
 * Presenter for these audit screens; adds nothing to the contract's presenter.
 */
package com.seldetia.application.function.tempstorage.verification.verify;

public class VerificationVerifyPresenter extends VerificationVerifyContract.Presenter {

}
