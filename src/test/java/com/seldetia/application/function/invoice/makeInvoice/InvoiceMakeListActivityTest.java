/*
 * Walks the invoicing flow from the "开票" menu. The list screen loads three receivables on the
 * left, a payer picked in the searchable spinner narrows them, and the checked receivables go to
 * the detail screen, whose release button creates the invoice on the stub server. The second test
 * checks that the detail step refuses an empty selection.
 */
package com.seldetia.application.function.invoice.makeInvoice;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.R;
import com.seldetia.application.function.invoice.InvoiceTestBase;
import com.seldetia.application.wiget.spinner.StringSearchSpinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class InvoiceMakeListActivityTest extends InvoiceTestBase {

    private InvoiceMakeListActivity openList() {
        InvoiceMakeListActivity list = open(InvoiceMakeListActivity.class, clickMenu("开票"));
        ListView left = list.findViewById(R.id.left_container_listview);
        // Every test starts from the full list of 3 receivables.
        await(() -> left.getAdapter() != null && left.getAdapter().getCount() == 3);
        return list;
    }

    @Test
    public void makesAnInvoiceOfTheCheckedReceivables() {
        InvoiceMakeListActivity list = openList();
        ListView left = list.findViewById(R.id.left_container_listview);
        StringSearchSpinner hospitals = list.findViewById(R.id.sp_payer);
        await(() -> hospitals.getSelectIndex() == 0);

        hospitals.performClick();
        Dialog choices = ShadowDialog.getLatestDialog();
        // Typing 第一 into the spinner dialog's search box must leave exactly one choice, which is
        // then clicked as if tapped.
        find(choices.getWindow().getDecorView(), EditText.class).get(0).setText("第一");
        ListView found = find(choices.getWindow().getDecorView(), ListView.class).get(0);
        assertEquals(1, found.getAdapter().getCount());
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        assertEquals("第一人民医院", hospitals.getText().toString());
        // After the right toolbar item is tapped with that payer chosen, the left list must narrow
        // from 3 to 2 receivables.
        list.findViewById(R.id.tv_right_item).performClick();
        await(() -> left.getAdapter().getCount() == 2);

        ((CheckBox) left.getAdapter().getView(0, null, left)).setChecked(true);
        ((RadioButton) list.findViewById(R.id.rb_pno)).setChecked(true);
        // With the first receivable checked and rb_pno set, the detail screen must show exactly
        // one invoice line.
        list.findViewById(R.id.tv_getDetail).performClick();
        InvoiceMakeDetailActivity detail = open(InvoiceMakeDetailActivity.class, nextStarted());
        RecyclerView lines = detail.findViewById(R.id.rcv_content);
        await(() -> lines.getAdapter() != null);
        assertEquals(1, lines.getAdapter().getItemCount());
        detail.findViewById(R.id.tv_release).performClick();
        await(detail::isFinishing);

        // The new invoice is expected at index 2, after the entries already in the table; its
        // detail line is found through the shared GuidString.
        JSONObject invoice = server.table("taxPublish").getJSONObject(2);
        assertEquals("第一人民医院", invoice.getString("PayerName"));
        assertEquals("未发布", invoice.getString("IsPublish"));
        assertEquals("1200.00", invoice.getString("TotalAmount"));
        assertEquals(15, record("taxDetails", "GuidString", invoice.getString("GuidString")).getIntValue("Quantity"));
        // Credit 1 gets InvoiceStatus 1 and drops out of the list, which shrinks from 2 entries to
        // 1.
        assertEquals(1, record("invoiceCredits", "Id", 1).getIntValue("InvoiceStatus"));
        await(() -> left.getAdapter().getCount() == 1);
    }

    @Test
    public void nothingCheckedIsRefused() {
        InvoiceMakeListActivity list = openList();
        list.findViewById(R.id.tv_getDetail).performClick();

        assertEquals("请至少选择一个应收单", ShadowToast.getTextOfLatestToast());
        // Asks the list activity itself, which must have started nothing after the refusal.
        assertNull(shadowOf(list).getNextStartedActivity());
    }
}
