package com.seldetia.application.function.in.order.apply;

/**
 * The order-apply screens talk to OrderModel themselves; the presenter only binds the two.
 */
public class OrderPresenter extends OrderContract.Presenter {
}
