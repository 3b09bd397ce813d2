package com.seldetia.application.bean;

/**
 * A task of the user: TargetUrl is "/Area/Controller[;...]" of the function that opens BillCode.
 */
public class MyTask {

    public String Title;
    public String Content;
    public String CreateTime;
    public String BillCode;
    public String TargetUrl;
    public String TargetVc;
}
