/*
 * Shows the current user's tasks in a paged list with pull-to-refresh. The shared mPage drives
 * paging: refresh resets it to 1, load-more increments it, and onReload requests that page with
 * mPageSize rows. Page 1 replaces the adapter data and later pages append, while a failed later
 * page steps mPage back. Tapping a task splits its TargetUrl into Area and Controller and posts an
 * AutoJumpAction on RxBus. Each successful load posts an UpdateListAction.
 */
package com.seldetia.application.function.index.mytask;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.Urls;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.fragment.BaseFragment;
import com.seldetia.application.bean.MyTask;
import com.seldetia.application.util.RecycleUtils;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.AutoJumpAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.recyclerview.FixBugLinearLayoutManager;
import com.seldetia.application.wiget.recyclerview.MyDecoration;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_mytask)
public class MyTaskFragment extends BaseFragment {

    @ViewInject(R.id.rv_task)
    private RecyclerView mRvTask;
    @ViewInject(R.id.swipelayout)
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Pages are 1-based. A page shorter than mPageSize marks the end of the list.
     */
    private int mPage = 1;
    private int mPageSize = 30;
    private List<MyTask> myTaskList;
    private MyTaskAdapter mMyTaskAdapter;

    @Override
    public void onDestroy() {
        // Nulling the adapter and view makes late network callbacks stop at the guards in
        // onSuccess and onFail.
        RecycleUtils.recycleCollection(myTaskList);
        mMyTaskAdapter = null;
        mRvTask = null;
        super.onDestroy();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }

    public static MyTaskFragment newInstance() {
        return new MyTaskFragment();
    }

    /**
     * Sets up the views only and sends no request; data arrives through onReload or refreshData.
     */
    @Override
    public void afterBind() {
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.white);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.important_color);
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            mPage = 1;
            if (mMyTaskAdapter != null) {
                // Load-more stays off while page 1 is loading, so it cannot move mPage in the
                // meantime.
                mMyTaskAdapter.setEnableLoadMore(false);
            }
            onReload(null);
        });
        initRv();
    }

    private void initRv() {
        if (myTaskList == null) {
            myTaskList = new ArrayList<>();
        }
        // A view made again gets an adapter of its own (the old one's rows belong to the old
        // view), holding the tasks shown so far.
        mMyTaskAdapter = new MyTaskAdapter(mMyTaskAdapter == null ? myTaskList : mMyTaskAdapter.getData());
        mRvTask.setLayoutManager(new FixBugLinearLayoutManager(getContext()));
        mRvTask.addItemDecoration(new MyDecoration(getContext(), AdaptScreenUtils.pt2Px(6)));
        // Returning true consumes touches while a refresh runs, blocking scrolling during the
        // reload.
        mRvTask.setOnTouchListener((v, event) -> {
            return mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing();
        });
        mMyTaskAdapter.setEmptyView(R.layout.recyclerview_empty_view, mRvTask);
        mMyTaskAdapter.closeLoadAnimation();
        mMyTaskAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                msgToast("刷新中，请稍后操作");
            } else {
                List<MyTask> datas = mMyTaskAdapter.getData();
                if (position < datas.size()) {
                    MyTask task = datas.get(position);
                    // A leading slash makes split[0] empty, so Area is at index 1 and Controller
                    // is at index 2, cut at the first ';'. Example: "/Sale/Order;id=1" gives Sale
                    // and Order, while "Sale/Order" splits into only 2 parts and cannot jump.
                    String[] split = task.TargetUrl.split("/");
                    if (split.length > 2) {
                        String Area = split[1];
                        String Controller = split[2].split(";")[0];
                        AutoJumpAction autoJumpAction = new AutoJumpAction(Area, Controller);
                        autoJumpAction.BillCode = task.BillCode;
                        autoJumpAction.TargetVc = task.TargetVc;
                        RxBus.getInstance().post(autoJumpAction);
                    } else {
                        LogUtil.i("不能跳转:" + task.TargetUrl);
                        msgToast("该任务不支持跳转!");
                    }
                }
            }
        });
        mMyTaskAdapter.setOnLoadMoreListener(() -> {
            mPage++;
            onReload(null);
        }, mRvTask);
        // Paging stays off when the first page does not fill the screen.
        mMyTaskAdapter.disableLoadMoreIfNotFullPage();
        mRvTask.setAdapter(mMyTaskAdapter);
    }

    @Override
    public void onReload(View view) {
        String method = Urls.COMMON.MY_TASK_LIST;
        Parameter parameter = new Parameter().addParams("page", mPage).addParams("rows", mPageSize);
        MVPApiListener<List<MyTask>> apiListener = new MVPApiListener<List<MyTask>>() {

            @Override
            public void onSuccess(List<MyTask> datas) {
                // Drops results that arrive after the fragment was detached or its view and
                // adapter were released.
                if (isDetached() || mSwipeRefreshLayout == null || mMyTaskAdapter == null) {
                    return;
                }
                if (mPage == 1) {
                    if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    if (mMyTaskAdapter != null) {
                        mMyTaskAdapter.setNewData(datas);
                        // Example with mPageSize 30: 30 rows means more may exist, so load-more is
                        // re-enabled; 12 rows ends paging.
                        if (datas.size() >= mPageSize) {
                            mMyTaskAdapter.setEnableLoadMore(true);
                            mMyTaskAdapter.loadMoreComplete();
                        } else {
                            mMyTaskAdapter.loadMoreEnd(true);
                        }
                    }
                } else {
                    if (mMyTaskAdapter != null) {
                        mMyTaskAdapter.addData(datas);
                        if (datas.size() >= mPageSize) {
                            mMyTaskAdapter.loadMoreComplete();
                        } else {
                            mMyTaskAdapter.loadMoreEnd(true);
                        }
                    }
                }
                // Posted after every successful load, whether page 1 or a later page.
                UpdateListAction action = new UpdateListAction(-5);
                RxBus.getInstance().post(action);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                if (isDetached() || mSwipeRefreshLayout == null || mMyTaskAdapter == null) {
                    return;
                }
                msgToast(errorResult.getErrorMsg());
                // A failed refresh re-enables the load-more that was switched off when the refresh
                // began.
                if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    mMyTaskAdapter.setEnableLoadMore(true);
                } else {
                    if (mPage > 1 && mMyTaskAdapter != null) {
                        // The failed page is asked for again on retry.
                        mPage--;
                        mMyTaskAdapter.loadMoreFail();
                    }
                }
            }
        };
        Api.getDataList(method, parameter, apiListener, MyTask.class);
    }

    public void refreshData() {
        // Unlike a swipe, this reload shows no spinner, but the result still replaces the list
        // because mPage is 1.
        mPage = 1;
        onReload(null);
    }
}
