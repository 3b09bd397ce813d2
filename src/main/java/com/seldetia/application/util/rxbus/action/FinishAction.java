package com.seldetia.application.util.rxbus.action;

/**
 * Asks the screens of one flow to close.
 */
public class FinishAction {

    public static final int CANCEL_OPERATION_SIGN_FOR = 1;
    public static final int CREATE_MARKUSED = 2;
    public static final int CREATE_OPERATIONAPPLY = 3;
    public static final int CREATE_ORDERAPPLY = 4;
    public static final int CREATE_RETURNGOODSINAPPLY = 5;
    public static final int CREATE_TEMPSTOREBACKAPPLY = 6;
    public static final int CREATE_TEMPSTOREOUTAPPLY = 7;
    public static final int CREATE_TEMPSTOREVERIFY = 8;
    public static final int SENDBILLPANDECTLIST = 9;
    public static final int VERIFICATION_VERIFY_DETAIL = 10;

    private final int flag;

    public FinishAction(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }
}
