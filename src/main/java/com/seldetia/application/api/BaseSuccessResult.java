package com.seldetia.application.api;

/**
 * The server's answer to a change: {"okMsg", "msg", "data"}, where data is the id of a created record.
 */
public class BaseSuccessResult {

    private String okMsg;
    private String msg;
    private int data;

    public String getOkMsg() {
        return okMsg;
    }

    public void setOkMsg(String okMsg) {
        this.okMsg = okMsg;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
