package com.seldetia.application.bean;

/**
 * Used temp-storage stock that a write-off bill can take in. Quantity is what may still be
 * written off (negative when more is locked than marked; AllQTY is then the bound); isChecked is
 * the row's choice on screen. TempStoreId, UnitPrice, SalesApplyItemId, HospitalId and CompanyId
 * are filled when rows are sent to create lines.
 */
public class UsedTempStore implements Cloneable {
    public int Id;
    public String ProductNo;
    public String ProductName;
    public String Specification;
    public String LotNo;
    public String UsedDate;
    public String HospitalDeptName;
    public int Quantity;
    public int AllQTY;
    public double Price;
    public double UnitPrice;
    public int TempStoreId;
    public int SalesApplyItemId;
    public int HospitalId;
    public int CompanyId;
    public boolean isChecked;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
