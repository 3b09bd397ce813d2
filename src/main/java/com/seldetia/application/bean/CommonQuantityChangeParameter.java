package com.seldetia.application.bean;

/**
 * The changed quantity of one line, as sent with a commit.
 */
public class CommonQuantityChangeParameter {

    public int Id;
    public int Quantity;
    public int Mark;
    public int ServiceId;
}
