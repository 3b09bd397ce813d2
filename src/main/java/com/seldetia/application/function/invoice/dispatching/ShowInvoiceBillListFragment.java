package com.seldetia.application.function.invoice.dispatching;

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
import com.seldetia.application.bean.InvoiceBill;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.wiget.recyclerview.NestedRecyclerView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The dispatch bills of invoices. A tap opens the invoices of one in
 * ShowInvoiceBillDetailActivity; the list loads again whenever it shows.
 */
public class ShowInvoiceBillListFragment extends BaseListFragment<BasePresenter, BaseModel, InvoiceBill, InvoiceBill> {

    private final List<InvoiceBill> mList = new ArrayList<>();

    @Override
    protected ArrayList<NestedRecyclerView.ItemColumnView> getDefaultItemColumnViews() {
        ArrayList<NestedRecyclerView.ItemColumnView> columnViews = new ArrayList<>(6);
        columnViews.add(new NestedRecyclerView.ItemColumnView("医院", "PayerName"));
        columnViews.add(new NestedRecyclerView.ItemColumnView("公司", "CompanyName"));
        columnViews.add(new NestedRecyclerView.ItemColumnView("金额", "Money"));
        columnViews.add(new NestedRecyclerView.ItemColumnView("状态", "WfStatusName"));
        columnViews.add(new NestedRecyclerView.ItemColumnView("开票日期", "InvoiceTime"));
        columnViews.add(new NestedRecyclerView.ItemColumnView("操作人", "Operator"));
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
        Api.getDataList(Urls.INVOICE.DISPATCHING.NONESEND, new Parameter().addParams("page", 1).addParams("rows", 20000),
                new MVPApiListener<List<InvoiceBill>>() {
                    @Override
                    public void onSuccess(List<InvoiceBill> list) {
                        mList.clear();
                        mList.addAll(list);
                        refreshRecyclerView();
                    }

                    @Override
                    public void onFail(ErrorResult errorResult) {
                        msgToast(errorResult.getErrorMsg());
                        setLoadLayoutStatus(2);
                    }
                }, InvoiceBill.class);
    }

    @Override
    public void convertLeftRvItem(ViewHolder holder, InvoiceBill data, int position) {
        holder.setText(R.id.tv, data.InvoiceNo);
    }

    @Override
    public void convertRightRvItem(ViewHolder holder, InvoiceBill data, int position) {
        ViewUtil.viewAutoBindData(holder.getView(R.id.container), R.id.container, data);
    }

    @Override
    public void initLeftRvHead(View view) {
        ((TextView) view.findViewById(R.id.tv)).setText("发票号");
    }

    @Override
    public void initRightRvHead(View view) {
    }

    @Override
    public List<InvoiceBill> getLeftRvList() {
        return mList;
    }

    @Override
    public List<InvoiceBill> getRightRvList() {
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
    public void onContentItemClick(View view, RecyclerView.ViewHolder holder, int position, InvoiceBill data) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("parcelable_bean", data);
        JumpUtil.GotoActivity(this, bundle, ShowInvoiceBillDetailActivity.class);
    }
}
