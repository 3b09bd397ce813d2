/*
 * Shows the dispatch bills from the NONESEND endpoint by configuring the shared
 * BaseListTabFragment. This class supplies the endpoint and row type, the right-hand columns, and
 * the fixed left column with its header. It also asks for a reload on every resume and says what a
 * tap does. The tapped InvoiceBill is passed whole, as a Parcelable, to the detail screen.
 */
package com.seldetia.application.function.invoice.dispatching;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.seldetia.application.api.Urls;
import com.seldetia.application.base.fragment.BaseListTabFragment;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.bean.InvoiceBill;
import com.seldetia.application.common.IntentConstant;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.wiget.recyclerview.NestedRecyclerView;

import java.util.ArrayList;

/**
 * The dispatch bills of invoices. A tap opens the invoices of one in
 * ShowInvoiceBillDetailActivity; the list loads again whenever it shows.
 */
public class ShowInvoiceBillListFragment extends BaseListTabFragment<BasePresenter, BaseModel, InvoiceBill> {

    public ShowInvoiceBillListFragment() {
        // Each row is parsed as InvoiceBill, so the fields named in the columns below must exist
        // in that class.
        super(Urls.INVOICE.DISPATCHING.NONESEND, InvoiceBill.class, 0, false);
    }

    @Override
    protected ArrayList<NestedRecyclerView.ItemColumnView> getDefaultItemColumnViews() {
        // The arguments alternate header text and InvoiceBill field name, giving six columns, from
        // hospital through to operator.
        return columns("医院", "PayerName", "公司", "CompanyName", "金额", "Money",
                "状态", "WfStatusName", "开票日期", "InvoiceTime", "操作人", "Operator");
    }

    @Override
    protected boolean isLoadedOnResume() {
        // Reloading on each resume means returning from the detail screen shows the bills as they
        // are now.
        return true;
    }

    @Override
    protected String getLeftHeadText() {
        return "发票号";
    }

    @Override
    protected String getLeftText(InvoiceBill data) {
        // The invoice number fills the fixed left column under the 发票号 header.
        return data.InvoiceNo;
    }

    @Override
    public void onContentItemClick(View view, RecyclerView.ViewHolder holder, int position, InvoiceBill data) {
        Bundle bundle = new Bundle();
        // The detail activity must read the bill under this same key, and InvoiceBill must be
        // Parcelable for putParcelable to accept it.
        bundle.putParcelable(IntentConstant.PARCELABLE_BEAN, data);
        JumpUtil.GotoActivity(this, bundle, ShowInvoiceBillDetailActivity.class);
    }
}
