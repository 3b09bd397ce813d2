/*
 * Shows one company's overdue entries split into a service side and a hospital side, switched by a
 * radio group, with each side filterable by period through the tag drawer. initData reads the
 * title and both lists from the intent and builds each side's period tags from its first entry.
 * afterInjectView shows the service side, and later radio changes call changeRvData to swap both
 * the drawer tags and the adapter data. Each side has an unfiltered list and a current list.
 * onConfirmClick rebuilds the current list of the checked side, so a side keeps its last filter
 * when the user switches away and back.
 */
package com.seldetia.application.function.enterprisemanagement.consignmentoverview.overdue;

import android.content.Intent;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioGroup;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.seldetia.application.R;
import com.seldetia.application.adapter.consignment.overview.overdue.OverdueInfoAdapter;
import com.seldetia.application.bean.consignment.overview.OverdueInterestWithNameBean;
import com.seldetia.application.bean.consignment.overview.OverdueItem;
import com.seldetia.application.common.IntentConstant;
import com.seldetia.application.function.enterprisemanagement.consignmentoverview.BaseTagDrawerLayoutActivity;
import com.seldetia.application.wiget.recyclerview.FixBugLinearLayoutManager;
import com.seldetia.application.wiget.recyclerview.MyDecoration;
import com.jakewharton.rxbinding2.widget.RxRadioGroup;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.xutils.view.annotation.ViewInject;

public class ServiceAndHospitalOverdueInfoActivity extends BaseTagDrawerLayoutActivity {
    @ViewInject(R.id.rbService)
    private AppCompatRadioButton mRbService;
    @ViewInject(R.id.rg)
    private RadioGroup mRg;
    @ViewInject(R.id.rv)
    private RecyclerView mRvList;

    private OverdueInfoAdapter mAdapter;

    /**
     * These are the bundle keys that CompanyOverdueInfoActivity puts the two lists under. Both
     * share one prefix and differ only by suffix.
     */
    public static final String SERVICE_LIST =
            "parcelable_bean_array_list".concat("SERVICE");
    public static final String HOSPITAL_LIST =
            "parcelable_bean_array_list".concat("HOSPITAL");
    /**
     * The unfiltered lists from the intent. onConfirmClick always filters from these, never from
     * the current lists, so narrowing twice does not compound.
     */
    private CopyOnWriteArrayList<OverdueInterestWithNameBean> mAllServiceList;
    private CopyOnWriteArrayList<OverdueInterestWithNameBean> mAllHospitalList;
    /**
     * What each side shows on a tab switch. It is null when the intent lacked that list, and is
     * otherwise replaced and refilled on each confirm.
     */
    private CopyOnWriteArrayList<OverdueInterestWithNameBean> mCurrentServiceList;
    private CopyOnWriteArrayList<OverdueInterestWithNameBean> mCurrentHospitalList;
    private String mTitle;
    /**
     * The tags for each side, built once from that side's first entry. onConfirmClick compares
     * tagList against their size to detect the all-periods case.
     */
    private CopyOnWriteArrayList<Tag> mAllServiceTagList;
    private CopyOnWriteArrayList<Tag> mAllHospitalTagList;

    @Override
    protected int getContentLayoutId() {
        return R.layout.act_service_and_hospital_consignment_overview;
    }

    @Override
    protected void initData() {
        super.initData();

        Intent intent = getIntent();
        if (intent != null) {
            mTitle = intent.getStringExtra(IntentConstant.TITLE);

            ArrayList<OverdueInterestWithNameBean> serviceList = intent.getParcelableArrayListExtra(SERVICE_LIST);
            ArrayList<OverdueInterestWithNameBean> hospitalList = intent.getParcelableArrayListExtra(HOSPITAL_LIST);

            // A side is set up only when its extra is present; otherwise its list, current-list
            // and tag fields stay null.
            if (serviceList != null) {
                mAllServiceList = new CopyOnWriteArrayList<>(serviceList);
                mCurrentServiceList = new CopyOnWriteArrayList<>(mAllServiceList);
                mAllServiceTagList = new CopyOnWriteArrayList<>();

                if (!mAllServiceList.isEmpty()) {
                    // As on the company screen, only the first entry's details define that side's
                    // periods, so a period found only in later entries gets no tag.
                    OverdueInterestWithNameBean firstService = mAllServiceList.get(0);
                    if (firstService.details != null) {
                        for (OverdueItem item : firstService.details) {
                            mAllServiceTagList.add(new Tag(item.getItemName()));
                        }
                    }
                }
            }

            if (hospitalList != null) {
                mAllHospitalList = new CopyOnWriteArrayList<>(hospitalList);
                mCurrentHospitalList = new CopyOnWriteArrayList<>(mAllHospitalList);
                mAllHospitalTagList = new CopyOnWriteArrayList<>();

                if (!mAllHospitalList.isEmpty()) {
                    OverdueInterestWithNameBean firstHospital = mAllHospitalList.get(0);
                    if (firstHospital.details != null) {
                        for (OverdueItem item : firstHospital.details) {
                            mAllHospitalTagList.add(new Tag(item.getItemName()));
                        }
                    }
                }
            }

        }


    }

    @Override
    protected int initGridSpanCount() {
        return 1;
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
    protected void afterInjectView() {
        setTitle(mTitle);
        setDrawerLayoutTitle("选择时间段");

        // The service side is bound first. The subscription in initEvent then applies whichever
        // radio button is actually checked.
        changeRvData(mCurrentServiceList, true);
    }

    /**
     * Points the drawer at the chosen side's tags. On the first call it builds the adapter and the
     * RecyclerView setup; later calls only replace the data. This keeps the layout manager and
     * item decoration from being added again, since addItemDecoration on every switch would stack
     * the spacing.
     */
    private void changeRvData(List<OverdueInterestWithNameBean> list, boolean isServiceList) {
        setTagData(isServiceList ? mAllServiceTagList : mAllHospitalTagList);
        if (mAdapter == null) {
            mAdapter = new OverdueInfoAdapter(list, false);
            mRvList.setLayoutManager(new FixBugLinearLayoutManager(this));
            mRvList.setAdapter(mAdapter);
            mAdapter.setEmptyView(R.layout.recyclerview_empty_view, mRvList);
            mRvList.addItemDecoration(new MyDecoration(this, AdaptScreenUtils.pt2Px(10.0F)));
        } else {
            mAdapter.setNewData(list);
        }
    }

    @Override
    protected void initEvent() {
        // RxBinding's checkedChanges also emits the current checked id on subscribe, so the shown
        // side is synced once here. Any id other than the service button's, including -1 when
        // nothing is checked, shows the hospital side.
        Disposable disposable = RxRadioGroup.checkedChanges(mRg)
                .subscribe(checkId -> {
                    if (checkId == mRbService.getId()) {
                        changeRvData(mCurrentServiceList, true);
                    } else {
                        changeRvData(mCurrentHospitalList, false);
                    }
                });
        addDisposable(disposable);
    }

    @Override
    protected void onConfirmClick(List<Tag> tagList) {
        boolean isServiceList = mRg.getCheckedRadioButtonId() == mRbService.getId();
        // the side's current list is replaced by an empty one first (not cleared: the adapter may
        // hold it) and refilled either right away in the restore branch or when the filter result
        // arrives
        if (isServiceList) {
            mCurrentServiceList = new CopyOnWriteArrayList<>();
        } else {
            mCurrentHospitalList = new CopyOnWriteArrayList<>();
        }
        // This is the same test as on the company screen, but it compares against the stored tag
        // list of the checked side. Example: a hospital side with three tags and a tagList of one
        // filters, while a tagList of three or an empty one restores everything.
        if (!tagList.isEmpty() &&
                !(isServiceList ?
                        tagList.size() == mAllServiceTagList.size() :
                        tagList.size() == mAllHospitalTagList.size())) {
            List<String> selectedPeriods = tagList
                    .stream()
                    .filter(tag -> tag.isCheck)
                    .map(tag -> tag.text)
                    .collect(Collectors.toList());
            // sourceList is captured at click time, so the filter works on the side that was
            // checked then, even if the user switches before the result arrives.
            CopyOnWriteArrayList<OverdueInterestWithNameBean> sourceList = isServiceList ?
                    mAllServiceList : mAllHospitalList;
            Disposable disposable = Flowable.just(sourceList)
                    .subscribeOn(Schedulers.computation())
                    .map(list -> {
                        CopyOnWriteArrayList<OverdueInterestWithNameBean> filteredList =
                                new CopyOnWriteArrayList<>();
                        list.forEach(bean -> {
                            ArrayList<OverdueItem> outputItems = new ArrayList<>();

                            // keep items of the selected periods whose balance or interest is non-zero
                            if (bean.details != null) {
                                bean.details.forEach(overdueItem -> {
                                    if (selectedPeriods.contains(overdueItem.getItemName())) {
                                        if (!(StringUtils.equals(overdueItem.getOccupyFundBalance(), "0.00")
                                                && StringUtils.equals(overdueItem.getOverdueInterest(), "0.00"))) {
                                            outputItems.add(overdueItem);
                                        }
                                    }
                                });
                            }

                            // An entry with no kept item is dropped from the output.
                            if (outputItems.isEmpty()) {
                                return;
                            }

                            // Unlike the company screen, output beans carry only the name and
                            // details, and this screen sets no row click listener.
                            OverdueInterestWithNameBean outputBean = new OverdueInterestWithNameBean();
                            outputBean.name = bean.name;
                            outputBean.details = outputItems;
                            filteredList.add(outputBean);
                        });
                        return filteredList;
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            filteredList -> {
                                // Appending refills the empty list set at the top of this call, so
                                // a later tab switch shows the filtered entries.
                                if (isServiceList) {
                                    if (mCurrentServiceList != null) {
                                        mCurrentServiceList.addAll(filteredList);
                                    }
                                } else {
                                    if (mCurrentHospitalList != null) {
                                        mCurrentHospitalList.addAll(filteredList);
                                    }
                                }
                                // the adapter gets the new output list, not the side's current
                                // list, and only while that side is still the one shown
                                if (mAdapter != null && isServiceList == (mRg.getCheckedRadioButtonId() == mRbService.getId())) {
                                    mAdapter.setNewData(filteredList);
                                }
                            },
                            t -> LogUtils.e(t));
            addDisposable(disposable);
        } else {

            if (isServiceList) {
                // The restore branch refills the current list from the unfiltered one, so
                // switching away and back shows every entry.
                mCurrentServiceList.addAll(mAllServiceList);
            } else {
                mCurrentHospitalList.addAll(mAllHospitalList);
            }

            // The adapter receives the unfiltered list itself rather than the current copy, and
            // changeRvData also reapplies that side's tags.
            changeRvData(isServiceList ? mAllServiceList : mAllHospitalList, isServiceList);
        }
    }
}
