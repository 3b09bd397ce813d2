package com.seldetia.application.function.invoice.releaseInvoice;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.Urls;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.fragment.BaseListFragment;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.wiget.recyclerview.NestedRecyclerView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The invoices to publish and the published ones. A tap opens the lines of one in
 * InvoiceReleaseDetailActivity; the list loads again whenever it shows.
 */
public class InvoiceReleaseListFragment extends BaseListFragment<BasePresenter, BaseModel, InvoiceRelease, InvoiceRelease> {

    private final List<InvoiceRelease> mList = new ArrayList<>();

    @Override
    protected ArrayList<NestedRecyclerView.ItemColumnView> getDefaultItemColumnViews() {
        ArrayList<NestedRecyclerView.ItemColumnView> columnViews = new ArrayList<>(6);
        columnViews.add(new NestedRecyclerView.ItemColumnView("发布状态", "IsPublish"));
        columnViews.add(new NestedRecyclerView.ItemColumnView("公司", "CompanyName"));
        columnViews.add(new NestedRecyclerView.ItemColumnView("合计金额", "TotalAmount"));
        columnViews.add(new NestedRecyclerView.ItemColumnView("发票备注", "InvoiceNote"));
        columnViews.add(new NestedRecyclerView.ItemColumnView("创建人", "UserName"));
        columnViews.add(new NestedRecyclerView.ItemColumnView("创建时间", "CreateTime"));
        return columnViews;
    }

    @Override
    public void initData() {
    }

    @Override
    public void afterBind() {
    }

    @Override
    public void onResume() {
        super.onResume();
        onReload(null);
    }

    @Override
    public void onReload(View v) {
        Api.getDataList(Urls.INVOICE.INVOICERELEASE.GET_INVOICE_RELEASE_LIST, new Parameter().addParams("page", 1).addParams("rows", 20000),
                new MVPApiListener<List<InvoiceRelease>>() {
                    @Override
                    public void onSuccess(List<InvoiceRelease> list) {
                        mList.clear();
                        mList.addAll(list);
                        refreshRecyclerView();
                    }

                    @Override
                    public void onFail(ErrorResult errorResult) {
                        msgToast(errorResult.getErrorMsg());
                        setLoadLayoutStatus(2);
                    }
                }, InvoiceRelease.class);
    }

    @Override
    public void convertLeftRvItem(ViewHolder holder, InvoiceRelease data, int position) {
        holder.setText(R.id.tv, data.PayerName);
    }

    @Override
    public void convertRightRvItem(ViewHolder holder, InvoiceRelease data, int position) {
        ViewUtil.viewAutoBindData(holder.getView(R.id.container), R.id.container, data);
    }

    @Override
    public void initLeftRvHead(View view) {
        ((TextView) view.findViewById(R.id.tv)).setText("开票单位");
    }

    @Override
    public void initRightRvHead(View view) {
    }

    @Override
    public List<InvoiceRelease> getLeftRvList() {
        return mList;
    }

    @Override
    public List<InvoiceRelease> getRightRvList() {
        return mList;
    }

    @Override
    public int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    public int getRightRvItemLayoutId() {
        return R.layout.item_layout_empty_container;
    }

    @Override
    public void onContentItemClick(View view, RecyclerView.ViewHolder holder, int position, InvoiceRelease data) {
        Bundle bundle = new Bundle();
        bundle.putString("strGuidString", data.GuidString);
        bundle.putString("IsPublish", data.IsPublish);
        JumpUtil.GotoActivity(this, bundle, InvoiceReleaseDetailActivity.class);
    }
}
