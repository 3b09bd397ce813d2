/*
 * Shows each branch company's advance-profit entry from a list passed in the starting Intent. The
 * user can narrow the list by ticking company tags in the drawer, and tapping an entry opens that
 * company's service-and-hospital breakdown. initData reads the extras, afterInjectView builds the
 * tags and the list from them, initEvent wires the tap, and onConfirmClick filters on a
 * computation thread. mAllCompanyList is the source that every filter starts from.
 */
package com.seldetia.application.function.enterprisemanagement.consignmentoverview.advance;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AdaptScreenUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.seldetia.application.R;
import com.seldetia.application.adapter.consignment.overview.advance_profit.AdvanceProfitAdapter;
import com.seldetia.application.bean.consignment.overview.AdvanceProfitBean;
import com.seldetia.application.common.IntentConstant;
import com.seldetia.application.function.enterprisemanagement.consignmentoverview.BaseTagDrawerLayoutActivity;
import com.seldetia.application.util.common.StringUtil;
import com.seldetia.application.wiget.recyclerview.FixBugLinearLayoutManager;
import com.seldetia.application.wiget.recyclerview.MyDecoration;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.stream.Collectors;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.xutils.view.annotation.ViewInject;

/**
 * describe: 分公司垫资收益列表，可按分公司筛选
 */
public class CompanyAdvanceActivity extends BaseTagDrawerLayoutActivity {

    @ViewInject(R.id.rv)
    private RecyclerView mRvList;
    private AdvanceProfitAdapter mAdapter;
    /**
     * Full list copied from the Intent, left null when the extra is absent; both the filter and
     * the show-everything case in onConfirmClick read from it.
     */
    private CopyOnWriteArrayList<AdvanceProfitBean> mAllCompanyList;
    private String mTitle;

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            ArrayList<AdvanceProfitBean> companyList = intent.getParcelableArrayListExtra(IntentConstant.PARCELABLE_BEAN_ARRAY_LIST);
            if (companyList != null) {
                mAllCompanyList = new CopyOnWriteArrayList<>(companyList);
            }
            mTitle = intent.getStringExtra(IntentConstant.TITLE);
        }
    }

    @Override
    protected void afterInjectView() {
        // Without a passed title, the current calendar year as a string fills the placeholder of
        // the title resource.
        if (StringUtils.isTrimEmpty(mTitle)) {
            mTitle = StringUtils.getString(R.string.advance_profit_title,
                                           String.valueOf(Calendar.getInstance().get(Calendar.YEAR)));
        }
        setTitle(mTitle);
        setDrawerLayoutTitle("选择分公司");
        // Tags and titles go through the same join function, so a ticked tag's text equals the
        // title it came from and the contains check in onConfirmClick can match them; there is one
        // tag per company, in list order.
        setTagData(mAllCompanyList.stream()
                                 .map(item -> new Tag(StringUtil.stringJoinSpace(item.typeTitle)))
                                 .collect(Collectors.toList()));
        // Rewrites each bean's title in place, so the adapter shows, and the filter compares, the
        // same joined text the tags carry.
        mAllCompanyList.stream().forEach(item ->item.typeTitle = StringUtil.stringJoinSpace(item.typeTitle));
        mAdapter = new AdvanceProfitAdapter(mAllCompanyList, true);
        mRvList.setLayoutManager(new FixBugLinearLayoutManager(this));
        mRvList.addItemDecoration(new MyDecoration(this, AdaptScreenUtils.pt2Px(10)));
        mAdapter.setEmptyView(R.layout.recyclerview_empty_view, mRvList);
        mRvList.setAdapter(mAdapter);
    }

    @Override
    protected void initEvent() {
        // A child-view tap sends the company's title and its service and hospital lists to the
        // breakdown screen under the keys that screen reads; a position with no item gives a toast
        // instead.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            AdvanceProfitBean item = mAdapter.getItem(position);
            if (item != null) {
                Bundle bundle = new Bundle();
                bundle.putString(IntentConstant.TITLE, item.typeTitle);
                bundle.putParcelableArrayList(ServiceAndHospitalAdvanceActivity.SERVICE_LIST, item.serviceList);
                bundle.putParcelableArrayList(ServiceAndHospitalAdvanceActivity.HOSPITAL_LIST, item.hospitalList);
                ActivityUtils.startActivity(bundle, ServiceAndHospitalAdvanceActivity.class);
            }else {
                msgToastLong("暂无更多数据");
            }
        });
    }

    @Override
    protected void onConfirmClick(List<Tag> tagLists) {
        // No tags, or as many tags as companies, means nothing to narrow: the full list goes
        // straight back to the adapter with no background work.
        if (tagLists.isEmpty() || tagLists.size() == mAllCompanyList.size()) {
            mAdapter.setNewData(mAllCompanyList);
            return;
        }
        // Only ticked tags count, and their text is matched by equality against each company title
        // below.
        List<String> selectedTypes = tagLists.stream()
                                                   .filter(item -> item.isCheck)
                                                   .map(item -> item.text)
                                                   .collect(Collectors.toList());
        // The filter builds a new list in source order on a computation thread, so the full list
        // is never altered. setNewData runs back on the main thread, the subscription is handed to
        // addDisposable, and errors are only logged.
        addDisposable(Flowable.just(mAllCompanyList)
                              .subscribeOn(Schedulers.computation())
                              .map(companyList -> {
                                  CopyOnWriteArrayList<AdvanceProfitBean> currentCompanyList = new CopyOnWriteArrayList<>();
                                  for (AdvanceProfitBean info : companyList) {
                                      if (selectedTypes.contains(info.typeTitle)) {
                                          currentCompanyList.add(info);
                                      }
                                  }
                                  return currentCompanyList;
                              })
                              .observeOn(AndroidSchedulers.mainThread())
                              .subscribe(currentCompanyList -> mAdapter.setNewData(currentCompanyList),
                                         throwable -> LogUtils.e(throwable)));
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.act_just_recyclerview;
    }

    @Override
    protected int initGridSpanCount() {
        // Three tag columns per row in the drawer grid.
        return 3;
    }
}
