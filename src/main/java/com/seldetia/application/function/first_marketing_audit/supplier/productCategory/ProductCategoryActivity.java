/*
 * Shows the product categories a supplier supplies, before and after a change. Both lists are
 * fetched through the presenter by id and page type, and then shown side by side.
 */
package com.seldetia.application.function.first_marketing_audit.supplier.productCategory;

import com.seldetia.application.function.first_marketing_audit.BaseInfoListActivity;

/**
 * <p>描述：供应产品类别，变更前与变更后</p>
 */
public class ProductCategoryActivity extends BaseInfoListActivity<ProductCategoryPresenter, ProductCategoryModel> {

    public ProductCategoryActivity() {
        super("供应产品类别", 1);
    }

    @Override
    protected void load() {
        mPresenter.getItemListByServer(mId, mPageType);
    }

    @Override
    public void getItemListSuccess() {
        // Both lists are read back from the presenter only after success is reported.
        // oldAndNewRows then merges them into the rows that are shown.
        showRows(oldAndNewRows(mPresenter.getOldItemList(), mPresenter.getNewItemList()));
    }
}
