/*
 * Reads a prepared request JSON from the intent and posts it twice. On open it goes to
 * GET_SALES_DETAIL to preview the resulting invoice lines in a sortable list. On save the same
 * string goes unchanged to SAVE_TAX_DETAIL. initView posts mJson, so initData must already have
 * read it.
 */
package com.seldetia.application.function.invoice.makeInvoice;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.Urls;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.ToolbarActivity;
import com.seldetia.application.function.invoice.releaseInvoice.InvoiceReleaseDetailBean;
import com.seldetia.application.function.invoice.releaseInvoice.InvoiceReleaseDetailSortAdapter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;

import java.util.ArrayList;

/**
 * The invoice lines that the receivables chosen in InvoiceMakeListActivity give (extra "json", the
 * request body built there). Saving makes them an invoice to publish, tells the list to reload
 * (flag 77) and closes.
 */
public class InvoiceMakeDetailActivity extends ToolbarActivity {

    private String mJson;
    private RecyclerView mRecyclerView;

    @Override
    protected int getLayoutResID() {
        return R.layout.act_invoice_release_detail_sort;
    }

    @Override
    protected void initData() {
        super.initData();
        // A missing extra leaves mJson null, and that null is what both requests would then post.
        mJson = getIntent().getStringExtra("json");
    }

    @Override
    public void initView() {
        setTitle("开票明细");
        mRecyclerView = findViewById(R.id.rcv_content);
        // The layout manager is set before the adapter arrives in the asynchronous callback, so
        // the rows can be laid out as soon as it is attached.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        TextView save = findViewById(R.id.tv_release);
        save.setText("生成开票明细");
        save.setOnClickListener(v -> save());
        Api.postJsonStrForBean(Urls.INVOICE.INVOICEMAKE.GET_SALES_DETAIL, mJson, new MVPApiListener<InvoiceReleaseDetailBean>() {
            @Override
            public void onSuccess(InvoiceReleaseDetailBean result) {
                // The rows are copied into a fresh ArrayList because the adapter takes that type.
                // A null rows field from the server yields an empty list instead of a null adapter
                // input.
                ArrayList<InvoiceReleaseDetailBean.RowsBean> rows = new ArrayList<>();
                if (result.getRows() != null) {
                    rows.addAll(result.getRows());
                }
                mRecyclerView.setAdapter(new InvoiceReleaseDetailSortAdapter(rows, InvoiceMakeDetailActivity.this));
            }

            @Override
            public void onFail(ErrorResult result) {
                // On failure no adapter is set, so the list stays empty and only the server's
                // message is shown.
                msgToast(result.getErrorMsg());
            }
        }, InvoiceReleaseDetailBean.class);
    }

    private void save() {
        // The progress dialog is shown before posting so the user sees the save is under way while
        // the request runs.
        showProgressDialog();
        Api.postJsonStr(Urls.INVOICE.INVOICEMAKE.SAVE_TAX_DETAIL, mJson, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                msgToast(result.getMsg());
                // The reload event and finish happen only on success. A failure leaves this screen
                // open with the server's message, so saving can be tried again.
                RxBus.getInstance().post(new UpdateListAction(77));
                finish();
            }

            @Override
            public void onFail(ErrorResult result) {
                msgToast(result.getErrorMsg());
            }
        }, BaseSuccessResult.class);
    }
}
