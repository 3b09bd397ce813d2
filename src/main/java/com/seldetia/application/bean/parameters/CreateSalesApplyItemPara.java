package com.seldetia.application.bean.parameters;

/**
 * The head of a new temp-storage write-off bill, posted as JSON.
 */
public class CreateSalesApplyItemPara {
    public String BillDate;
    public int CompanyId;
    public int ServiceId;
    public int HospitalId;
    public int HospitalPersonId;
    public int SalesPropId;
    public int SalesTypeId;
    public String Note;
}
