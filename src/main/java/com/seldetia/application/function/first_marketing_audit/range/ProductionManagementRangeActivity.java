/*
 * Shows a bill's production/business scope before and after the change, as rows built from the
 * presenter's old and new lists.
 */
package com.seldetia.application.function.first_marketing_audit.range;

import com.seldetia.application.common.IntentConstant;
import com.seldetia.application.function.first_marketing_audit.BaseInfoListActivity;

/**
 * <p>描述：生产/经营范围，变更前与变更后</p>
 */
public class ProductionManagementRangeActivity extends BaseInfoListActivity<ProductionManagementRangePresenter, ProductionManagementRangeModel> {

    private int mModuleType;

    public ProductionManagementRangeActivity() {
        super("生产/经营范围", 1);
    }

    @Override
    protected void initData() {
        super.initData();
        // The module type is read after super.initData; if it is missing, module 1 is used.
        mModuleType = getIntent().getIntExtra(IntentConstant.MODULE_TYPE, 1);
    }

    @Override
    protected void load() {
        mPresenter.getItemListByServer(mId, mPageType, mModuleType);
    }

    @Override
    public void getItemListSuccess() {
        // Both lists are read from the presenter's model at this point and merged by
        // oldAndNewRows.
        showRows(oldAndNewRows(mPresenter.getOldItemList(), mPresenter.getNewItemList()));
    }
}
