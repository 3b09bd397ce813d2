package com.seldetia.application.bean.temporary_firm_offer;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.seldetia.application.bean.local.TempStoreStocktakeParent;

import java.util.ArrayList;
import java.util.List;

/**
 * The pieces (bar code, valid date, lot, quantity) of a level-1 product number.
 */
public class TemporaryDetailLevel2 implements MultiItemEntity {
    public List<TempStoreStocktakeParent> detailsBeans = new ArrayList<>();

    @Override
    public int getItemType() {
        return 2;
    }
}
