/*
 * Lists previous years' advance-profit entries passed in the starting Intent and opens the
 * branch-company list for a tapped year. initData copies the beans and suffixes each title first.
 * initView then binds the adapter and the tap handler, so the suffixed title becomes the next
 * screen's title.
 */
package com.seldetia.application.function.enterprisemanagement.consignmentoverview.advance;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AdaptScreenUtils;
import com.seldetia.application.R;
import com.seldetia.application.adapter.consignment.overview.advance_profit.AdvanceProfitAdapter;
import com.seldetia.application.base.activity.ToolbarActivity;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.bean.consignment.overview.AdvanceProfitBean;
import com.seldetia.application.common.IntentConstant;
import com.seldetia.application.wiget.recyclerview.MyDecoration;


import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import org.xutils.view.annotation.ViewInject;

/**
 * describe: 往年垫资收益列表
 */
public class PreviousYearAdvanceListActivity extends ToolbarActivity<BasePresenter, BaseModel> {

    private CopyOnWriteArrayList<AdvanceProfitBean> mList;

    @ViewInject(R.id.rv)
    RecyclerView mRvList;

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            ArrayList<AdvanceProfitBean> list = intent.getParcelableArrayListExtra(IntentConstant.PARCELABLE_BEAN_ARRAY_LIST);
            if (list != null) {
                mList = new CopyOnWriteArrayList<>(list);
                // Appends the fixed suffix to each bean's title in place, so a title T is shown,
                // and later passed on, as T followed by 年垫资收益.
                mList.stream().forEach(bean -> bean.typeTitle = bean.typeTitle.concat(
                        "年垫资收益"));
            }
        }
    }

    @Override
    protected void initView() {
        setTitle("往年垫资收益");
        AdvanceProfitAdapter adapter = new AdvanceProfitAdapter(mList, true);
        mRvList.setLayoutManager(new LinearLayoutManager(this));
        adapter.setEmptyView(R.layout.recyclerview_empty_view, mRvList);
        mRvList.addItemDecoration(new MyDecoration(this, AdaptScreenUtils.pt2Px(10)));
        mRvList.setAdapter(adapter);
        // A tap opens CompanyAdvanceActivity only when the year has a company list, passing it
        // under the key that screen reads along with the suffixed title; a missing item or a null
        // company list gives a toast.
        adapter.setOnItemChildClickListener((listAdapter, view, position) -> {
            AdvanceProfitBean item = adapter.getItem(position);
            if (item != null && item.companyList != null) {
                Bundle bundle = new Bundle();
                bundle.putString(IntentConstant.TITLE, item.typeTitle);
                bundle.putParcelableArrayList(IntentConstant.PARCELABLE_BEAN_ARRAY_LIST, item.companyList);
                ActivityUtils.startActivity(bundle, CompanyAdvanceActivity.class);
            } else {
                msgToastLong("暂无更多数据");
            }
        });
    }

    @Override
    protected int getLayoutResID() {
        // The same layout CompanyAdvanceActivity uses; it supplies the rv view injected into
        // mRvList.
        return R.layout.act_just_recyclerview;
    }
}
