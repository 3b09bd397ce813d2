/*
 * Provides the shared screen frame for first-marketing detail lists. Subclasses pass a title and a
 * default page type, use mId and mPageType inside load(), and implement getItemListSuccess, which
 * is where they build rows and hand them to showRows. initView sets up a RecyclerView with
 * dividers and an empty view, shows the progress dialog and then calls load() right away. load()
 * therefore relies on initData having already read the extras. Presenter failures reach the user
 * through showToast.
 */
package com.seldetia.application.function.first_marketing_audit;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.ToolbarActivity;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.bean.first_marketing_audit.ProductionManagementRangeBean;
import com.seldetia.application.common.IntentConstant;
import com.seldetia.application.wiget.recyclerview.FixBugLinearLayoutManager;
import com.seldetia.application.wiget.recyclerview.MyDecoration;

import org.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

/**
 * A plain list of (title, value) rows about one first-marketing item (extras "id" and
 * "page_type"): shows the progress dialog, asks the presenter in load(), and shows the rows the
 * subclass builds when the presenter reports success.
 */
public abstract class BaseInfoListActivity<T extends BasePresenter, E extends BaseModel> extends ToolbarActivity<T, E>
        implements BaseInfoListPresenter.View {

    @ViewInject(R.id.rv)
    RecyclerView mRv;
    private BaseInfoAdapter mAdapter;
    protected long mId;
    protected int mPageType;
    private final String mTitle;
    private final int mDefaultPageType;

    protected BaseInfoListActivity(String title, int defaultPageType) {
        mTitle = title;
        mDefaultPageType = defaultPageType;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // -1 stands for a missing id extra.
        mId = intent.getLongExtra(IntentConstant.ID, -1);
        // A missing page type falls back to the default the subclass gave the constructor.
        mPageType = intent.getIntExtra(IntentConstant.PAGE_TYPE, mDefaultPageType);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.act_just_recyclerview;
    }

    @Override
    protected void initView() {
        setTitle(mTitle);
        mAdapter = new BaseInfoAdapter(null);
        mRv.setLayoutManager(new FixBugLinearLayoutManager(this));
        mRv.addItemDecoration(new MyDecoration(this, LinearLayoutCompat.VERTICAL, R.color.bg_f4f4f4, 1.0F));
        mRv.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        mAdapter.setEmptyView(R.layout.recyclerview_empty_view, mRv);
        mRv.setAdapter(mAdapter);
        showProgressDialog();
        load();
    }

    /**
     * Asks the presenter for the item's list.
     */
    protected abstract void load();

    /**
     * Dismisses the dialog first, so it closes even when rows is empty, in which case the empty
     * view shows.
     */
    protected void showRows(ArrayList<Pair<String, String>> rows) {
        dismissProgressDialog();
        mAdapter.setNewData(rows);
    }

    /**
     * A "变更前" section with the old entries and a "变更后" section with the new ones, each entry
     * as "code：name".
     */
    protected static ArrayList<Pair<String, String>> oldAndNewRows(List<ProductionManagementRangeBean> oldList,
                                                                   List<ProductionManagementRangeBean> newList) {
        // Section headers have no colon, so the adapter draws them bold with no content. Entries
        // end in a full-width colon, so they draw as fields. For example, old [{A1, X}] and new []
        // give 变更前, A1：X, 变更后.
        ArrayList<Pair<String, String>> pairs = new ArrayList<>();
        pairs.add(new Pair<>("变更前", ""));
        for (ProductionManagementRangeBean bean : oldList) {
            // null2Length0 turns a null code or name into an empty string, so a bean with no Code
            // still gets the title "：" and stays a field row.
            pairs.add(new Pair<>(StringUtils.null2Length0(bean.Code) + "：", StringUtils.null2Length0(bean.Name)));
        }
        pairs.add(new Pair<>("变更后", ""));
        for (ProductionManagementRangeBean bean : newList) {
            pairs.add(new Pair<>(StringUtils.null2Length0(bean.Code) + "：", StringUtils.null2Length0(bean.Name)));
        }
        return pairs;
    }

    @Override
    public void showToast(String msg) {
        msgToast(msg);
    }
}
