package com.seldetia.application.bean.parameters;

/**
 * What a new operation apply is created with. StaffUserName holds the delivery staff's Id as text.
 */
public class CreateOperationApplyParameter {

    public int CompanyId;
    public int ServiceId;
    public String ServiceUserName;
    public String StaffUserName;
    public int TemplateItemId;
    public String Note;
}
