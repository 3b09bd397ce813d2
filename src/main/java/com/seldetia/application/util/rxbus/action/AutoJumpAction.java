package com.seldetia.application.util.rxbus.action;

/**
 * A task row was tapped: open the function of Area/Controller with the task's bill.
 */
public class AutoJumpAction {

    public final String Area;
    public final String Controller;
    public String BillCode;
    public String TargetVc;

    public AutoJumpAction(String area, String controller) {
        this.Area = area;
        this.Controller = controller;
    }
}
