/*
 * Displays paged sales rows for one category, chosen by the TITLE extra, in a RecyclerView. Data
 * is fetched through SalesDataListPresenter. initData normalizes the title, and initView maps it
 * to a request type and page type, hands the date extras to the presenter and requests page 1.
 * Scrolling near the end asks the presenter for the next page. The search icon opens
 * SearchWithHistoryActivity, and a changed keyword returned from it restarts at page 1. Responses
 * come back through getDataSuccess or showMsg, which replace or append rows and set the load-more
 * footer state.
 */
package com.seldetia.application.function.enterprisemanagement.salesoverview.datalist;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.seldetia.application.R;
import com.seldetia.application.adapter.enterprisemanagement.salesoverview.SalesDataListAdapter;
import com.seldetia.application.base.activity.ToolbarActivity;
import com.seldetia.application.bean.enterprisemanagement.salesoverview.SalesDataBean;
import com.seldetia.application.common.IntentConstant;
import com.seldetia.application.function.enterprisemanagement.salesoverview.SalesOverviewContract;
import com.seldetia.application.function.enterprisemanagement.salesoverview.searchwithhistory.SearchWithHistoryActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.xutils.view.annotation.ViewInject;

/**<p>描    述：销售数据列表</p>*/
public class SalesDataListActivity
        extends ToolbarActivity<SalesDataListPresenter, SalesDataListModel>
        implements SalesOverviewContract.View<SalesDataBean.SalesDataBeanContainer>{

    /**
     * Links the search screen launched in onRightItemClick to its result in onActivityResult.
     */
    private static final int INTENT_REQUEST_CODE = 11;
    @ViewInject(R.id.rv)
    private RecyclerView mRv;
    @ViewInject(R.id.tvType)
    private AppCompatTextView mTvType;
    @ViewInject(R.id.llItemLayout)
    private LinearLayoutCompat mLlTitleLayout;
    @ViewInject(R.id.tvRefundVolume)
    private AppCompatTextView mTvRefundVolume;

    private SalesDataListAdapter mAdapter;
    private String mTitle;
    /**
     * 1 Company, 2 Service, 3 Hospital, 4 ServiceAttribute, as assigned in initView; passed on to
     * the search screen as PAGE_TYPE.
     */
    private int mPageType = 1;

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) mTitle = intent.getStringExtra(IntentConstant.TITLE);
        // A blank or missing title, or any title containing 公司, collapses to 公司, so the switch in
        // initView gets a non-null string and picks the Company case.
        if (StringUtils.isTrimEmpty(mTitle) || mTitle.contains("公司")) mTitle = "公司";
    }

    @Override
    protected void initView() {
        setRightItemPlusIcon(R.drawable.search_white);
        mLlTitleLayout.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
        mTvType.setText(mTitle);
        mAdapter = new SalesDataListAdapter(new ArrayList<>());
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter.setEmptyView(R.layout.layout_no_data_view,mRv);
        // The empty view stays off until the first response arrives, so the no-data layout does
        // not show during the initial load; getDataSuccess turns it on.
        mAdapter.isUseEmpty(false);
        mAdapter.openLoadAnimation();
        mRv.setAdapter(mAdapter);
        mAdapter.setPreLoadNumber(8);
        mAdapter.setOnLoadMoreListener(()->{
            // setPage stores the next page and calls getData at once; if that request fails, the
            // presenter rolls the page back.
            mPresenter.setPage(mPresenter.getPage()+1);
        },mRv);
        Intent intent = getIntent();
        if (intent != null){
            // Blank or missing dates make the presenter fall back to the previous month.
            mPresenter.setStartDate(intent.getStringExtra(IntentConstant.START_DATE));
            mPresenter.setEndDate(intent.getStringExtra(IntentConstant.END_DATE));
        }
        String type = "Company";
        // A title outside these four cases keeps type Company and page type 1 but never calls
        // setTitle.
        switch(mTitle){
            case "公司":
                type = "Company";
                mPageType = 1;
                setTitle("分公司销售数据");
                break;
            case "业务单元":
                type = "Service";
                mPageType = 2;
                setTitle("业务单元销售数据");
                break;
            case "客户":
                type = "Hospital";
                mPageType = 3;
                setTitle("客户销售数据");
                break;
            case "业务属性":
                type = "ServiceAttribute";
                mPageType = 4;
                setTitle("业务属性销售数据");
                // Only the business-attribute list hides refund volume, both in the header column
                // and in the adapter rows.
                mTvRefundVolume.setVisibility(View.GONE);
                mAdapter.setShowRefundVolume(false);
                break;
        }
        mPresenter.setType(type);
        showProgressDialog();
        mPresenter.getData();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.act_sales_data_list;
    }

    @Override
    protected void onRightItemClick() {
        // Collects typeTitle from every row loaded so far, including appended pages, as the list
        // handed to the search screen.
        List<String> stringList = mAdapter.getData().stream()
                .map(salesDataBean -> salesDataBean.typeTitle)
                .collect(Collectors.toList());
        Bundle bundle = new Bundle();
        bundle.putInt(IntentConstant.PAGE_TYPE,mPageType);
        bundle.putStringArrayList(IntentConstant.STRING_LIST,new ArrayList<>(stringList));
        ActivityUtils.startActivityForResult(bundle, this, SearchWithHistoryActivity.class,INTENT_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == INTENT_REQUEST_CODE && resultCode == SearchWithHistoryActivity.RESULT_CODE && data != null){
            String keyword = data.getStringExtra(IntentConstant.STRING);
            // A missing keyword is treated as an empty one, which clears the search when compared
            // and sent.
            if (keyword == null) keyword = "";
            // The case-insensitive comparison skips a refetch when the same keyword comes back.
            // setKeyword resets to page 1 and fetches immediately, so the dialog is shown before
            // it.
            if (!StringUtils.equalsIgnoreCase(keyword,mPresenter.getKeyword())) {
                showProgressDialog();
                mPresenter.setKeyword(keyword);
            }
        }
    }

    /**
     * startDate and endDate are yyyy-MM, because the presenter appends the day. title selects the
     * data type.
     */
    public static void jump(String startDate, String endDate, String title) {
        Bundle bundle = new Bundle();
        bundle.putString(IntentConstant.START_DATE,startDate);
        bundle.putString(IntentConstant.END_DATE,endDate);
        bundle.putString(IntentConstant.TITLE,title);
        ActivityUtils.startActivity(bundle,SalesDataListActivity.class);
    }

    @Override
    public void getDataSuccess(SalesDataBean.SalesDataBeanContainer container) {
        mAdapter.isUseEmpty(true);
        // Page 1 (the initial load or a new keyword) replaces the list; later pages are appended.
        if (mPresenter.getPage() == 1) {
            mAdapter.setNewData(container.getRows());
            if (container.getRows().isEmpty()){
                msgToast("当前时间段下暂无数据");
            }
        }else
            mAdapter.addData(container.getRows());
        // The footer stays open only when total is at least the page size and this page had rows.
        // For example, with 50 rows per page, a total of 120 gives loadMoreComplete and a total of
        // 30 gives loadMoreEnd.
        if (container.getTotal() >= mPresenter.getRows() && !container.getRows().isEmpty()) mAdapter.loadMoreComplete();
        else mAdapter.loadMoreEnd();
        dismissProgressDialog();
    }

    @Override
    public void showMsg(String msg) {
        msgToast(msg);
        // The presenter calls this before it decrements the page, so a failure on page 2 or later
        // shows the retry footer. A failed first page only shows the toast.
        if (mPresenter.getPage() > 1) mAdapter.loadMoreFail();
    }
}
