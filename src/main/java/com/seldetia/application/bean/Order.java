package com.seldetia.application.bean;

/**
 * A line of a submitted write-off bill as the order list shows it. Type: 1 chosen, 2 exchanged,
 * 3 added; SysPrice is the suggested price, Price the one on the bill.
 */
public class Order {
    public String ProductNo;
    public String ProductName;
    public String Specification;
    public String Type;
    public int Quantity;
    public String Price;
    public String SysPrice;
}
