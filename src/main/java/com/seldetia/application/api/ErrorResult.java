/*
 * Holds the code and messages of a failed request, filled either by fastjson from a server body or
 * through the (code, msg) constructor for failures found locally.
 */
package com.seldetia.application.api;

/**
 * A failed request: the server's {"errorMsg", "msg", "data", "halfCode"} body, or a local error.
 */
public class ErrorResult {

    private int code;
    private String errorMsg;
    private String msg;
    private String data;
    /**
     * A public field, so fastjson can fill it from the body's halfCode directly.
     */
    public int halfCode;

    public ErrorResult() {
    }

    public ErrorResult(int code, String msg) {
        this.code = code;
        // Both messages get the same text, so getErrorMsg and getMsg agree for local failures.
        this.errorMsg = msg;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getMsg() {
        // Falls back to errorMsg, so a body that carries only errorMsg still yields a message
        // here.
        return msg == null ? errorMsg : msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
