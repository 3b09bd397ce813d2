package com.seldetia.application.function.invoice.dispatching;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.seldetia.application.R;
import com.seldetia.application.function.invoice.InvoiceTestBase;
import com.seldetia.application.wiget.recyclerview.NestedRecyclerView;
import com.z2wenfa.photolib.SendPhotoActivity;
import com.z2wenfa.photoviewuselib.ShowPhotoWithPhotoViewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class ShowInvoiceBillDetailActivityTest extends InvoiceTestBase {

    /** Row 0 of the list is a bill to send, row 1 one sent already. */
    private ShowInvoiceBillDetailActivity openBill(int row, int invoices) {
        ShowInvoiceBillDetailActivity detail = open(ShowInvoiceBillDetailActivity.class, openFromList("发票配送", row));
        await(() -> rows(detail) == invoices);
        return detail;
    }

    private static int rows(ShowInvoiceBillDetailActivity detail) {
        return find(detail.getWindow().getDecorView(), NestedRecyclerView.class).get(0).getItemCount();
    }

    @Test
    public void sendsTheCheckedInvoices() {
        ShowInvoiceBillDetailActivity detail = openBill(0, 3);
        detail.findViewById(R.id.btnCenter).performClick();
        assertEquals("请先选中要送达的发票!", ShadowToast.getTextOfLatestToast());

        detail.findViewById(R.id.btnLeft).performClick();
        detail.findViewById(R.id.btnCenter).performClick();

        Intent send = nextStarted();
        assertEquals(SendPhotoActivity.class.getName(), send.getComponent().getClassName());
        assertEquals(SendPhotoActivity.KIND_SEND_INVOICE, send.getStringExtra(SendPhotoActivity.EXTRA_KIND));
        assertEquals(Arrays.asList("11", "13"), send.getStringArrayListExtra(SendPhotoActivity.EXTRA_IDS));
        assertEquals("api/v2/SClientFinance/OutNew/EndSendInvoice", send.getStringExtra(SendPhotoActivity.EXTRA_END_URL));
    }

    @Test
    public void uploadsTheSettlementProofOfTheCheckedInvoices() {
        ShowInvoiceBillDetailActivity detail = openBill(0, 3);
        detail.findViewById(R.id.btnRight).performClick();
        assertEquals("至少选择一张发票号！！！", ShadowToast.getTextOfLatestToast());

        detail.findViewById(R.id.btnLeft).performClick();
        detail.findViewById(R.id.btnRight).performClick();

        Intent upload = nextStarted();
        assertEquals(SendPhotoActivity.KIND_UPDATE_INVOICE_PROVER, upload.getStringExtra(SendPhotoActivity.EXTRA_KIND));
        assertEquals(Arrays.asList("11", "12", "13"), upload.getStringArrayListExtra(SendPhotoActivity.EXTRA_IDS));
    }

    @Test
    public void voidFilterShowsWhatItsLabelSays() {
        ShowInvoiceBillDetailActivity detail = openBill(0, 3);
        TextView filter = detail.findViewById(R.id.tv_right_item);
        assertEquals("不含作废", filter.getText().toString());

        filter.performClick();
        assertEquals(2, rows(detail));
        assertEquals("含作废", filter.getText().toString());

        detail.onReload(null);
        await(() -> rows(detail) == 3);
        filter.performClick();
        assertEquals(3, rows(detail));
        assertEquals("不含作废", filter.getText().toString());
    }

    @Test
    public void tappingASentInvoiceShowsItsPhoto() {
        ShowInvoiceBillDetailActivity detail = openBill(1, 1);
        layout(detail.getWindow().getDecorView());
        NestedRecyclerView<?, ?> list = find(detail.getWindow().getDecorView(), NestedRecyclerView.class).get(0);
        for (RecyclerView rv : find(list, RecyclerView.class)) {
            if (rv.getAdapter() == list.getRightRvAdapter()) {
                rv.getChildAt(0).findViewById(R.id.Money).performClick();
            }
        }

        Intent photo = nextStarted();
        assertEquals(ShowPhotoWithPhotoViewActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals(1, photo.getParcelableArrayListExtra("parcelable_bean_array_list").size());
    }
}
