package com.seldetia.application.bean;

/**
 * One step of a bill's workflow: who did what, when, with which opinion.
 */
public class WorkFlowLog {

    public String OperatorName;
    public String OperateName;
    public String OperateTime;
    public String Opinion;
}
