/*
 * Forms the middle tier of a three-level expandable list. Level 1 and item type 1 are the values
 * the expandable adapter library reads to place and draw this product-number row under a level-0
 * product, with level-2 pieces as its subitems.
 */
package com.seldetia.application.bean.temporary_firm_offer;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One product number and specification of a level-0 product; expands into its pieces (level 2).
 */
public class TemporaryDetailLevel1 extends AbstractExpandableItem<TemporaryDetailLevel2> implements MultiItemEntity {
    public String productNo;
    public String specification;
    public int quantity;

    public TemporaryDetailLevel1(String productNo, String specification, int quantity) {
        this.productNo = productNo;
        this.specification = specification;
        this.quantity = quantity;
    }

    @Override
    public int getLevel() {
        return 1;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
