package com.seldetia.application.function.first_marketing_audit.supplier.productCategory;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;

import com.seldetia.application.R;
import com.seldetia.application.base.activity.ToolbarActivity;
import com.seldetia.application.function.first_marketing_audit.BaseInfoAdapter;
import com.seldetia.application.function.first_marketing_audit.range.ProductionManagementRangeActivity;
import com.seldetia.application.wiget.recyclerview.FixBugLinearLayoutManager;
import com.seldetia.application.wiget.recyclerview.MyDecoration;

import org.xutils.view.annotation.ViewInject;

/**
 * <p>描述：供应产品类别，变更前与变更后</p>
 */
public class ProductCategoryActivity extends ToolbarActivity<ProductCategoryPresenter, ProductCategoryModel>
        implements ProductCategoryContract.View {

    @ViewInject(R.id.rv)
    RecyclerView mRv;
    private BaseInfoAdapter mAdapter;
    private long mId;
    private int mPageType;

    @Override
    protected void initData() {
        Intent intent = getIntent();
        mId = intent.getLongExtra("id", -1);
        mPageType = intent.getIntExtra("page_type", 1);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.act_just_recyclerview;
    }

    @Override
    protected void initView() {
        setTitle("供应产品类别");
        mAdapter = new BaseInfoAdapter(null);
        mRv.setLayoutManager(new FixBugLinearLayoutManager(this));
        mRv.addItemDecoration(new MyDecoration(this, LinearLayoutCompat.VERTICAL, R.color.bg_f4f4f4, 1.0F));
        mRv.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        mAdapter.setEmptyView(R.layout.recyclerview_empty_view, mRv);
        mRv.setAdapter(mAdapter);
        showProgressDialog();
        mPresenter.getItemListByServer(mId, mPageType);
    }

    @Override
    public void getItemListSuccess() {
        dismissProgressDialog();
        mAdapter.setNewData(ProductionManagementRangeActivity.oldAndNewRows(mPresenter.getOldItemList(), mPresenter.getNewItemList()));
    }

    @Override
    public void showToast(String msg) {
        msgToast(msg);
    }
}
