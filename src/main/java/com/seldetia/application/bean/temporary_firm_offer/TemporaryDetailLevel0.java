package com.seldetia.application.bean.temporary_firm_offer;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A stocktake group's product (level 0): its total quantity and count state; expands into its
 * product numbers (level 1).
 */
public class TemporaryDetailLevel0 extends AbstractExpandableItem<TemporaryDetailLevel1> implements MultiItemEntity {
    /**
     * 1 counted, 2 surplus, anything else not yet counted.
     */
    private int type;
    public String productName;
    public int quantity;

    public TemporaryDetailLevel0(String productName, int quantity, int type) {
        this.productName = productName;
        this.quantity = quantity;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
