/*
 * Shows one branch's advance profit split into two tabs, service units and hospitals, each
 * filterable by ticking its own tags in the drawer. initData builds three things per tab from the
 * Intent extras: a full list, a current (filtered) list and one tag per bean. afterInjectView
 * opens the service tab. Switching tabs through the radio group swaps the tags, the grid span and
 * the adapter data to that tab's current list. onConfirmClick rebuilds the current list of the tab
 * checked at confirm time. A single adapter serves both tabs.
 */
package com.seldetia.application.function.enterprisemanagement.consignmentoverview.advance;

import android.content.Intent;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.blankj.utilcode.util.LogUtils;
import com.seldetia.application.R;
import com.seldetia.application.adapter.consignment.overview.advance_profit.AdvanceProfitAdapter;
import com.seldetia.application.bean.consignment.overview.AdvanceProfitBean;
import com.seldetia.application.common.IntentConstant;
import com.seldetia.application.function.enterprisemanagement.consignmentoverview.BaseTagDrawerLayoutActivity;
import com.seldetia.application.wiget.recyclerview.FixBugLinearLayoutManager;
import com.seldetia.application.wiget.recyclerview.MyDecoration;
import com.jakewharton.rxbinding2.widget.RxRadioGroup;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.stream.Collectors;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.xutils.view.annotation.ViewInject;

public class ServiceAndHospitalAdvanceActivity extends BaseTagDrawerLayoutActivity {

    /** 医院垫资收益列表的 key */
    public static final String HOSPITAL_LIST = "parcelable_bean_array_list".concat("HOSPITAL");
    /** 业务单元垫资收益列表的 key */
    public static final String SERVICE_LIST = "parcelable_bean_array_list".concat("SERVICE");
    @ViewInject(R.id.rv)
    private RecyclerView mRvList;
    @ViewInject(R.id.rg)
    private RadioGroup mRg;
    @ViewInject(R.id.rbService)
    private AppCompatRadioButton mRbService;
    @ViewInject(R.id.rbHospital)
    private AppCompatRadioButton mRbHospital;

    /**
     * Full per-tab lists from the Intent; every filter starts from these, while the matching
     * current list holds what the tab last showed, so a tab switch brings it back.
     */
    private CopyOnWriteArrayList<AdvanceProfitBean> mAllServiceList;
    private CopyOnWriteArrayList<Tag> mAllServiceTagList;
    private CopyOnWriteArrayList<AdvanceProfitBean> mAllHospitalList;
    private CopyOnWriteArrayList<Tag> mAllHospitalTagList;
    private CopyOnWriteArrayList<AdvanceProfitBean> mCurrentServiceList;
    private CopyOnWriteArrayList<AdvanceProfitBean> mCurrentHospitalList;
    /**
     * Drawer grid columns: hospitals one per row, services two per row.
     */
    private static final int SPAN_COUNT_HOSPITAL = 1;
    private static final int SPAN_COUNT_SERVICE = 2;
    /** 详情列表数据 */
    private AdvanceProfitAdapter mAdapter;
    private String mTitle;

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        if (intent != null) {
            mTitle = intent.getStringExtra(IntentConstant.TITLE);
            ArrayList<AdvanceProfitBean> serviceArrayListExtra = intent.getParcelableArrayListExtra(SERVICE_LIST);
            ArrayList<AdvanceProfitBean> hospitalArrayListExtra = intent.getParcelableArrayListExtra(HOSPITAL_LIST);
            if (serviceArrayListExtra != null) {
                mAllServiceList = new CopyOnWriteArrayList<>(serviceArrayListExtra);
                // The current list starts as a full copy, so each tab is unfiltered the first time
                // it is shown.
                mCurrentServiceList = new CopyOnWriteArrayList<>(mAllServiceList);
                mAllServiceTagList = new CopyOnWriteArrayList<>();
                for (AdvanceProfitBean item : mAllServiceList) {
                    // Tag text equals the raw bean title, so a ticked tag matches its bean by
                    // equality in onConfirmClick.
                    mAllServiceTagList.add(new Tag(item.typeTitle));
                }
            }
            if (hospitalArrayListExtra != null) {
                mAllHospitalList = new CopyOnWriteArrayList<>(hospitalArrayListExtra);
                mCurrentHospitalList = new CopyOnWriteArrayList<>(mAllHospitalList);
                mAllHospitalTagList = new CopyOnWriteArrayList<>();
                for (AdvanceProfitBean item : mAllHospitalList) {
                    mAllHospitalTagList.add(new Tag(item.typeTitle));
                }
            }
        }
    }

    @Override
    protected void afterInjectView() {
        setTitle(mTitle);
        // The service tab is the starting one, which is why initGridSpanCount returns
        // SPAN_COUNT_SERVICE.
        changeRvData(mCurrentServiceList, true);
    }

    /**
     * Sets the drawer tags and span for the given tab, then shows the beans. The adapter, layout
     * manager, empty view and decoration are created only on the first call, so later calls just
     * swap data and the decoration is added once.
     */
    private void changeRvData(List<AdvanceProfitBean> listBeans, boolean isServiceList) {
        setTagDataAndSpanCount(isServiceList ? mAllServiceTagList : mAllHospitalTagList, isServiceList ? SPAN_COUNT_SERVICE : SPAN_COUNT_HOSPITAL);
        if (mAdapter == null) {
            mAdapter = new AdvanceProfitAdapter(listBeans, false);
            mRvList.setLayoutManager(new FixBugLinearLayoutManager(this));
            mRvList.setAdapter(mAdapter);
            mAdapter.setEmptyView(R.layout.recyclerview_empty_view, mRvList);
            mRvList.addItemDecoration(new MyDecoration(this, AdaptScreenUtils.pt2Px(10)));
        } else {
            mAdapter.setNewData(listBeans);
        }
    }

    @Override
    protected void initEvent() {
        // 切换业务单元/医院时，同时切换筛选标签和列表数据
        addDisposable(RxRadioGroup.checkedChanges(mRg).subscribe(checkedId -> {
            // The reset button is hidden on the service tab and shown on the hospital tab. Each
            // branch shows that tab's current list rather than the full one, so a filter survives
            // switching away and back.
            if (checkedId == mRbService.getId()) {//切换到业务单元
                setDrawerLayoutResetBtnVisibility(View.GONE);
                setDrawerLayoutTitle("选择业务单元");
                changeRvData(mCurrentServiceList, true);
            } else {
                setDrawerLayoutResetBtnVisibility(View.VISIBLE);
                setDrawerLayoutTitle("选择医院");
                changeRvData(mCurrentHospitalList, false);
            }
        }));
    }

    /**
     * 筛选在计算线程中进行，不阻塞主线程
     */
    @Override
    protected void onConfirmClick(List<Tag> tagLists) {

        // The tab is read when confirm is pressed. Only that tab's current list is replaced and
        // refilled.
        boolean isServiceList = mRg.getCheckedRadioButtonId() == mRbService.getId();
        if (isServiceList) {
            // Replaced, not cleared, before filtering: the adapter may hold the old list and keeps
            // showing it until the result is delivered on the main thread.
            mCurrentServiceList = new CopyOnWriteArrayList<>();
        } else {
            mCurrentHospitalList = new CopyOnWriteArrayList<>();
        }
        // Empty tags, or as many tags as the tab has, skip filtering: the current list refills
        // with every bean and the full list shows at once. For example, 4 tags on a tab with 4
        // hospital tags shows all 4 hospitals.
        if (tagLists.isEmpty() || (isServiceList ? tagLists.size() == mAllServiceTagList.size() : tagLists.size() == mAllHospitalTagList.size())) {
            if (isServiceList) {
                mCurrentServiceList.addAll(mAllServiceList);
            } else {
                mCurrentHospitalList.addAll(mAllHospitalList);
            }
            changeRvData(isServiceList ? mAllServiceList : mAllHospitalList, isServiceList);
            return;
        }
        // Only ticked tags are kept; a bean of the tab's full list stays when its title equals one
        // of their texts. For example, ticked texts A and C keep the beans titled A or C, in
        // source order.
        List<String> selectedTypes = tagLists.stream()
                                                   .filter(item -> item.isCheck)
                                                   .map(item -> item.text)
                                                   .collect(Collectors.toList());
        // Picked once here, so the background filter reads the tab fixed at confirm time even if
        // the user switches tabs meanwhile.
        CopyOnWriteArrayList<AdvanceProfitBean> sourceList = isServiceList ? mAllServiceList : mAllHospitalList;
        addDisposable(Flowable.just(sourceList)
                              .subscribeOn(Schedulers.computation())
                              .map(list -> {
                                  CopyOnWriteArrayList<AdvanceProfitBean> filteredList = new CopyOnWriteArrayList<>();
                                  for (AdvanceProfitBean info : list) {
                                      if (selectedTypes.contains(info.typeTitle)) {
                                          filteredList.add(info);
                                      }
                                  }
                                  return filteredList;
                              })
                              .observeOn(AndroidSchedulers.mainThread())
                              .subscribe(filteredList -> {
                                  //先维护当前列表，再刷新rv
                                  if (isServiceList) {
                                      if (mCurrentServiceList != null) {
                                          mCurrentServiceList.addAll(filteredList);
                                      }
                                  } else {
                                      if (mCurrentHospitalList != null) {
                                          mCurrentHospitalList.addAll(filteredList);
                                      }
                                  }
                                  // Checking the tab again on delivery stops a late result from
                                  // replacing the other tab's rows; in that case the result waits
                                  // in the current list until the user switches back.
                                  if (mAdapter != null && isServiceList == (mRg.getCheckedRadioButtonId() == mRbService.getId())) {
                                      // The adapter shows the result list while that tab is still
                                      // shown, and the current list keeps the same beans for later
                                      // tab switches.
                                      mAdapter.setNewData(filteredList);
                                  }
                              }, throwable -> LogUtils.e(throwable)));
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.act_service_and_hospital_consignment_overview;
    }

    @Override
    protected int initGridSpanCount() {
        // Matches the service tab shown first.
        return SPAN_COUNT_SERVICE;
    }
}
