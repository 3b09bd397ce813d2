/*
 * Fetches one overview object from the consignment endpoint when the view is built and spreads it
 * over the screen. The current year's advance-profit entry fills a one-row list, while the
 * previous-year and overdue lists sit behind two text links. Each click packs the relevant
 * parcelable list into a Bundle and starts the matching detail activity, using an empty list when
 * the server sent none. All click listeners are attached only inside showOverview, so they exist
 * only after the request succeeds and read the overview captured there.
 */
package com.seldetia.application.function.enterprisemanagement.consignmentoverview;

import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.seldetia.application.R;
import com.seldetia.application.adapter.consignment.overview.advance_profit.AdvanceProfitAdapter;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.Urls;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.ToolbarActivity;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.bean.consignment.overview.AdvanceProfitBean;
import com.seldetia.application.bean.consignment.overview.ConsignmentOverviewBean;
import com.seldetia.application.common.IntentConstant;
import com.seldetia.application.function.enterprisemanagement.consignmentoverview.advance.CompanyAdvanceActivity;
import com.seldetia.application.function.enterprisemanagement.consignmentoverview.advance.PreviousYearAdvanceListActivity;
import com.seldetia.application.function.enterprisemanagement.consignmentoverview.overdue.CompanyOverdueInfoActivity;
import com.seldetia.application.util.okhttp.Parameter;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

/**
 * describe: 寄售垫资总览，今年垫资收益、往年垫资收益和当前逾期信息的入口
 */
public class ConsignmentOverviewActivity extends ToolbarActivity<BasePresenter, BaseModel> {

    @ViewInject(R.id.rv)
    private RecyclerView mRvList;
    @ViewInject(R.id.tvPreviousYear)
    private AppCompatTextView mTvPreviousYear;
    @ViewInject(R.id.tvOverdueInfo)
    private AppCompatTextView mTvOverdueInfo;

    private AdvanceProfitAdapter mAdapter;

    @Override
    protected int getLayoutResID() {
        return R.layout.act_consignment_overview;
    }

    @Override
    protected void initView() {
        setTitle("寄售总览");
        // The adapter starts with no data, and showOverview replaces it when the request succeeds.
        mAdapter = new AdvanceProfitAdapter(null, true);
        mRvList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter.setEmptyView(R.layout.recyclerview_empty_view, mRvList);
        mRvList.setAdapter(mAdapter);
        showProgressDialog();
        // The request is sent with empty parameters. On success the progress dialog is dismissed
        // before the overview is drawn.
        Api.get(Urls.CONSIGNMENT.OVERVIEW.GET_ALL_DATA, new Parameter(), new MVPApiListener<ConsignmentOverviewBean>() {
            @Override
            public void onSuccess(ConsignmentOverviewBean overview) {
                dismissProgressDialog();
                showOverview(overview);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                // On failure only the error message is toasted. showOverview never runs, so the
                // list stays empty and neither link gets a listener.
                msgToast(errorResult.getErrorMsg());
            }
        }, ConsignmentOverviewBean.class);
    }

    /**
     * The next screens cannot open without their lists, so a missing list is passed on empty.
     */
    private void showOverview(ConsignmentOverviewBean overview) {
        // The list holds at most one row: the current-year entry, or nothing when that field is
        // absent, which lets the empty view show.
        ArrayList<AdvanceProfitBean> currentYear = new ArrayList<>();
        if (overview.currentYear != null) {
            // The server's type title is formatted into the advance_profit_title resource and
            // written back into the bean, so a later row click passes the formatted title on.
            overview.currentYear.typeTitle = getStringByRes(R.string.advance_profit_title, overview.currentYear.typeTitle);
            currentYear.add(overview.currentYear);
        }
        mAdapter.setNewData(currentYear);
        // A child click on the row opens the company breakdown, passing that row's title and its
        // company list.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            AdvanceProfitBean item = mAdapter.getItem(position);
            Bundle bundle = new Bundle();
            bundle.putString(IntentConstant.TITLE, item.typeTitle);
            bundle.putParcelableArrayList(IntentConstant.PARCELABLE_BEAN_ARRAY_LIST, orEmpty(item.companyList));
            ActivityUtils.startActivity(bundle, CompanyAdvanceActivity.class);
        });
        // Both links read from the captured overview, not from the adapter.
        mTvPreviousYear.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList(IntentConstant.PARCELABLE_BEAN_ARRAY_LIST, orEmpty(overview.previousYearList));
            ActivityUtils.startActivity(bundle, PreviousYearAdvanceListActivity.class);
        });
        mTvOverdueInfo.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList(IntentConstant.PARCELABLE_BEAN_ARRAY_LIST, orEmpty(overview.overdueList));
            ActivityUtils.startActivity(bundle, CompanyOverdueInfoActivity.class);
        });
    }

    /**
     * Returns the given list object itself when present, so the Bundle receives the server's list.
     * Only null is replaced, with a new empty list.
     */
    private static <T extends android.os.Parcelable> ArrayList<T> orEmpty(ArrayList<T> list) {
        return list == null ? new ArrayList<>() : list;
    }
}
