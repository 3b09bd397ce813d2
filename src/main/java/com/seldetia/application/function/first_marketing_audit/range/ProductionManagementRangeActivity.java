package com.seldetia.application.function.first_marketing_audit.range;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.ToolbarActivity;
import com.seldetia.application.bean.first_marketing_audit.ProductionManagementRangeBean;
import com.seldetia.application.function.first_marketing_audit.BaseInfoAdapter;
import com.seldetia.application.wiget.recyclerview.FixBugLinearLayoutManager;
import com.seldetia.application.wiget.recyclerview.MyDecoration;

import org.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

/**
 * <p>描述：生产/经营范围，变更前与变更后</p>
 */
public class ProductionManagementRangeActivity extends ToolbarActivity<ProductionManagementRangePresenter, ProductionManagementRangeModel>
        implements ProductionManagementRangeContract.View {

    @ViewInject(R.id.rv)
    RecyclerView mRv;
    private BaseInfoAdapter mAdapter;
    private long mId;
    private int mModuleType;
    private int mPageType;

    @Override
    protected void initData() {
        Intent intent = getIntent();
        mId = intent.getLongExtra("id", -1);
        mModuleType = intent.getIntExtra("ModuleType", 1);
        mPageType = intent.getIntExtra("page_type", 1);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.act_just_recyclerview;
    }

    @Override
    protected void initView() {
        setTitle("生产/经营范围");
        mAdapter = new BaseInfoAdapter(null);
        mRv.setLayoutManager(new FixBugLinearLayoutManager(this));
        mRv.addItemDecoration(new MyDecoration(this, LinearLayoutCompat.VERTICAL, R.color.bg_f4f4f4, 1.0F));
        mRv.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        mAdapter.setEmptyView(R.layout.recyclerview_empty_view, mRv);
        mRv.setAdapter(mAdapter);
        showProgressDialog();
        mPresenter.getItemListByServer(mId, mPageType, mModuleType);
    }

    @Override
    public void getItemListSuccess() {
        dismissProgressDialog();
        mAdapter.setNewData(oldAndNewRows(mPresenter.getOldItemList(), mPresenter.getNewItemList()));
    }

    /**
     * A "变更前" section with the old entries and a "变更后" section with the new ones, each entry
     * as "code：name".
     */
    public static ArrayList<Pair<String, String>> oldAndNewRows(List<ProductionManagementRangeBean> oldList,
                                                                List<ProductionManagementRangeBean> newList) {
        ArrayList<Pair<String, String>> pairs = new ArrayList<>();
        pairs.add(new Pair<>("变更前", ""));
        for (ProductionManagementRangeBean bean : oldList) {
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
