package com.seldetia.application.bean.in;

/**
 * A line of the sales bill that goods are returned against: Quantity is what may still be
 * returned, RetrunQty what this return takes back.
 */
public class BackDetail {
    public int ProductId;
    public String ProductNo;
    public String ProductName;
    public String Specification;
    public String LotNo;
    public int Quantity;
    public int RetrunQty;
}
