/*
 * Lists the invoices made from receivables through the shared BaseListTabFragment, configuring the
 * endpoint, columns, left column and tap action. A tap passes the invoice's GuidString and publish
 * status to the detail screen as plain strings.
 */
package com.seldetia.application.function.invoice.releaseInvoice;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.seldetia.application.api.Urls;
import com.seldetia.application.base.fragment.BaseListTabFragment;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.wiget.recyclerview.NestedRecyclerView;

import java.util.ArrayList;

/**
 * The invoices to publish and the published ones. A tap opens the lines of one in
 * InvoiceReleaseDetailActivity; the list loads again whenever it shows.
 */
public class InvoiceReleaseListFragment extends BaseListTabFragment<BasePresenter, BaseModel, InvoiceRelease> {

    public InvoiceReleaseListFragment() {
        // Each row is parsed as InvoiceRelease, whose public fields carry the names used in the
        // columns below.
        super(Urls.INVOICE.INVOICERELEASE.GET_INVOICE_RELEASE_LIST, InvoiceRelease.class, 0, false);
    }

    @Override
    protected ArrayList<NestedRecyclerView.ItemColumnView> getDefaultItemColumnViews() {
        // The arguments alternate header text and InvoiceRelease field name, giving six columns.
        return columns("发布状态", "IsPublish", "公司", "CompanyName", "合计金额", "TotalAmount",
                "发票备注", "InvoiceNote", "创建人", "UserName", "创建时间", "CreateTime");
    }

    @Override
    protected boolean isLoadedOnResume() {
        return true;
    }

    @Override
    protected String getLeftHeadText() {
        return "开票单位";
    }

    @Override
    protected String getLeftText(InvoiceRelease data) {
        // The payer name fills the fixed left column under the 开票单位 header.
        return data.PayerName;
    }

    @Override
    public void onContentItemClick(View view, RecyclerView.ViewHolder holder, int position, InvoiceRelease data) {
        Bundle bundle = new Bundle();
        // GuidString names the invoice whose lines the detail screen loads. IsPublish is passed as
        // the text the server gave, "未发布" or "已发布", not as a number.
        bundle.putString("strGuidString", data.GuidString);
        bundle.putString("IsPublish", data.IsPublish);
        JumpUtil.GotoActivity(this, bundle, InvoiceReleaseDetailActivity.class);
    }
}
