package com.seldetia.application.util.rxbus.action;

/**
 * Asks the lists listening for flag to reload; with needJump they then open the record Id.
 */
public class UpdateListAction {

    private final int flag;
    public boolean needJump;
    public int Id;
    private int outMode;

    public UpdateListAction(int flag) {
        this.flag = flag;
    }

    public UpdateListAction(int flag, boolean needJump, int Id) {
        this.flag = flag;
        this.needJump = needJump;
        this.Id = Id;
    }

    public int getFlag() {
        return flag;
    }

    public int getOutMode() {
        return outMode;
    }

    public void setOutMode(int outMode) {
        this.outMode = outMode;
    }
}
