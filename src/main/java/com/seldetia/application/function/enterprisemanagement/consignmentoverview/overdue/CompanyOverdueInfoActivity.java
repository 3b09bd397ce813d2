/*
 * Shows a list of companies with their overdue entries and lets the user narrow the list by period
 * through the tag drawer of BaseTagDrawerLayoutActivity. initData copies the company list from the
 * launching intent into mAllCompanyList. afterInjectView builds the period tags from the first
 * company's details and binds the list to an OverdueInfoAdapter. onConfirmClick filters on a
 * computation thread and swaps the adapter's data on the main thread. mAllCompanyList is only
 * assigned in initData, so every filter starts from the full list, and tapping a row child opens
 * ServiceAndHospitalOverdueInfoActivity with that row's service and hospital lists.
 */
package com.seldetia.application.function.enterprisemanagement.consignmentoverview.overdue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AdaptScreenUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.seldetia.application.R;
import com.seldetia.application.adapter.consignment.overview.overdue.OverdueInfoAdapter;
import com.seldetia.application.bean.consignment.overview.OverdueInterestWithNameBean;
import com.seldetia.application.bean.consignment.overview.OverdueItem;
import com.seldetia.application.common.IntentConstant;
import com.seldetia.application.function.enterprisemanagement.consignmentoverview.BaseTagDrawerLayoutActivity;
import com.seldetia.application.util.common.StringUtil;
import com.seldetia.application.wiget.recyclerview.FixBugLinearLayoutManager;
import com.seldetia.application.wiget.recyclerview.MyDecoration;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.xutils.view.annotation.ViewInject;

public class CompanyOverdueInfoActivity extends BaseTagDrawerLayoutActivity {
    @ViewInject(R.id.rv)
    private RecyclerView mRvList;

    private OverdueInfoAdapter mAdapter;
    /**
     * The full company list from the intent, or null when the intent has no such extra. Filtered
     * results are always built as new lists, so this one keeps the unfiltered data for restoring.
     */
    private CopyOnWriteArrayList<OverdueInterestWithNameBean> mAllCompanyList;

    @Override
    protected int getContentLayoutId() {
        return R.layout.act_just_recyclerview;
    }

    @Override
    protected boolean isNeedShowCheckAllCheckBox() {
        return false;
    }

    @Override
    protected boolean isNeedShowDrawerLayoutResetButton() {
        return false;
    }

    @Override
    protected int initGridSpanCount() {
        return 1;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (null != intent) {
            ArrayList<OverdueInterestWithNameBean> companyList =
                    intent.getParcelableArrayListExtra(IntentConstant.PARCELABLE_BEAN_ARRAY_LIST);
            if (companyList != null) {
                mAllCompanyList = new CopyOnWriteArrayList<>(companyList);
            }
        }
    }

    @Override
    protected void afterInjectView() {
        setTitle("当前逾期信息");
        setDrawerLayoutTitle("选择时间段");
        if (mAllCompanyList != null && !mAllCompanyList.isEmpty()) {
            // Period tags come only from the first company's detail item names, so a period that
            // appears only in later companies gets no tag and can never be selected.
            OverdueInterestWithNameBean firstCompany = mAllCompanyList.get(0);
            if (firstCompany.details != null) {
                List<Tag> tags = firstCompany.details
                        .stream()
                        .map(overdueItem -> new Tag(overdueItem.getItemName()))
                        .collect(Collectors.toList());
                setTagData(tags);
            }

            // Each company's name is rewritten in place through StringUtil.stringJoinSpace once,
            // before binding. Filtered beans copy this name, so filtered rows and the title passed
            // on click both carry the rewritten form.
            mAllCompanyList.stream().forEach(
                    company ->
                            company.name = StringUtil.stringJoinSpace(company.name)
            );
        }

        // initEvent dereferences mAdapter, so the adapter must exist before that method runs.
        mAdapter = new OverdueInfoAdapter(mAllCompanyList, true);
        mRvList.setLayoutManager(new FixBugLinearLayoutManager(this));
        mRvList.addItemDecoration(new MyDecoration(this, AdaptScreenUtils.pt2Px(10.0F)));
        mAdapter.setEmptyView(R.layout.recyclerview_empty_view, mRvList);
        mRvList.setAdapter(mAdapter);
    }

    @Override
    protected void initEvent() {
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            OverdueInterestWithNameBean item = mAdapter.getItem(position);

            if (item != null) {
                // These keys match what ServiceAndHospitalOverdueInfoActivity.initData reads:
                // TITLE for its header, and SERVICE_LIST and HOSPITAL_LIST for its two sides.
                Bundle bundle = new Bundle();
                bundle.putString(IntentConstant.TITLE, item.name);
                bundle.putParcelableArrayList(ServiceAndHospitalOverdueInfoActivity.SERVICE_LIST, item.serviceList);
                bundle.putParcelableArrayList(ServiceAndHospitalOverdueInfoActivity.HOSPITAL_LIST, item.hospitalList);
                ActivityUtils.startActivity(bundle, ServiceAndHospitalOverdueInfoActivity.class);
            } else {
                msgToastLong("暂无更多数据");
            }
        });
    }

    @Override
    protected void onConfirmClick(List<Tag> tagList) {
        // firstCompany is null for a missing or empty list. The size check below then cannot
        // match, and a non-empty tagList always filters.
        OverdueInterestWithNameBean firstCompany = mAllCompanyList == null || mAllCompanyList.isEmpty() ? null : mAllCompanyList.get(0);
        // Filtering runs only when some tags came back and their count differs from the first
        // company's detail count. Example: with four periods, a tagList of two filters, while a
        // tagList of four or an empty one restores the unfiltered list.
        if (!tagList.isEmpty() &&
                !(firstCompany != null
                        && firstCompany.details != null
                        && tagList.size() == firstCompany.details.size())) {
            // Only tags with isCheck set become selected period names, which are later matched
            // against item names exactly.
            List<String> selectedPeriods = tagList
                    .stream()
                    .filter(tag -> tag.isCheck)
                    .map(tag -> tag.text)
                    .collect(Collectors.toList());
            Disposable disposable = Flowable.just(mAllCompanyList)
                    .subscribeOn(Schedulers.computation())
                    .map(list -> {
                        CopyOnWriteArrayList<OverdueInterestWithNameBean> filteredList = new CopyOnWriteArrayList<>();
                        list.forEach(company -> {
                            ArrayList<OverdueItem> outputItems = new ArrayList<>();

                            // keep items of the selected periods whose balance or interest is non-zero
                            if (company.details != null) {
                                company.details.forEach(overdueItem -> {
                                    if (selectedPeriods.contains(overdueItem.getItemName())) {
                                        // The zero test is an exact string match on "0.00", and an
                                        // item is dropped only when both values match. For
                                        // example, balance "0.00" with interest "12.50" is kept.
                                        if (!(StringUtils.equals(overdueItem.getOccupyFundBalance(), "0.00")
                                                && StringUtils.equals(overdueItem.getOverdueInterest(), "0.00"))) {
                                            outputItems.add(overdueItem);
                                        }
                                    }
                                });
                            }

                            // A company with no kept item is left out of the result entirely, so
                            // the list can shrink to empty.
                            if (outputItems.isEmpty()) {
                                return;
                            }

                            // the drill-down lists are carried over so a filtered row still opens
                            // its service and hospital lists
                            OverdueInterestWithNameBean outputBean = new OverdueInterestWithNameBean();
                            outputBean.name = company.name;
                            outputBean.details = outputItems;
                            outputBean.serviceList = company.serviceList;
                            outputBean.hospitalList = company.hospitalList;
                            filteredList.add(outputBean);
                        });
                        return filteredList;
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(filteredList -> mAdapter.setNewData(filteredList), t -> LogUtils.e(t));
            addDisposable(disposable);
        } else {
            // The restore branch hands back the same mAllCompanyList instance, with the names
            // already rewritten.
            mAdapter.setNewData(mAllCompanyList);
        }
    }

}
