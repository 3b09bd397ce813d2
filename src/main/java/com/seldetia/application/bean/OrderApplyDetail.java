package com.seldetia.application.bean;

import com.seldetia.application.api.RowsListContainer;

/**
 * A line of an order apply bill: the quantity applied for and the quantity received so far.
 */
public class OrderApplyDetail {
    public int Id;
    public int ProductId;
    public String ProductNo;
    public String ProductName;
    public String Specification;
    public int Quantity;
    public int ReceivedQty;

    public static class OrderApplyDetailContainer extends RowsListContainer<OrderApplyDetail> {
    }
}
