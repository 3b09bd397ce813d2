package com.seldetia.application.function.first_marketing_audit.supplier.producer_customer;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.ToolbarActivity;
import com.seldetia.application.bean.first_marketing_audit.supplier.producerAndCustomer.ProducerAndCustomerBean;
import com.seldetia.application.function.first_marketing_audit.BaseInfoAdapter;
import com.seldetia.application.wiget.recyclerview.FixBugLinearLayoutManager;
import com.seldetia.application.wiget.recyclerview.MyDecoration;

import org.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

import kotlin.Pair;

/**
 * <p>描述：供货者的厂家/客户</p>
 */
public class ProducerAndCustomerActivity extends ToolbarActivity<ProducerAndCustomerPresenter, ProducerAndCustomerModel>
        implements ProducerAndCustomerContract.View {

    @ViewInject(R.id.rv)
    RecyclerView mRv;
    private BaseInfoAdapter mAdapter;
    private long mId;
    private int mPageType;

    @Override
    protected void initData() {
        Intent intent = getIntent();
        mId = intent.getLongExtra("id", -1);
        mPageType = intent.getIntExtra("page_type", 2);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.act_just_recyclerview;
    }

    @Override
    protected void initView() {
        setTitle("厂家/客户");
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
        ArrayList<Pair<String, String>> pairs = new ArrayList<>();
        for (ProducerAndCustomerBean bean : mPresenter.getItemList()) {
            pairs.add(new Pair<>(StringUtils.null2Length0(bean.TypeName) + "：", StringUtils.null2Length0(bean.Name)));
        }
        mAdapter.setNewData(pairs);
    }

    @Override
    public void showToast(String msg) {
        msgToast(msg);
    }
}
