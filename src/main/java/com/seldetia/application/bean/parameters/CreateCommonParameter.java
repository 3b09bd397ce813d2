package com.seldetia.application.bean.parameters;

import java.util.List;

/**
 * A bill Id with its lines, posted as {"Id":..,"Details":[..]}.
 */
public class CreateCommonParameter<T> {

    public int Id;
    public List<T> Details;
}
