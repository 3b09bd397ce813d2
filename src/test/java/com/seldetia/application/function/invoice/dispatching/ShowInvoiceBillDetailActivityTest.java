/*
 * Drives the dispatching bill detail screen through the shared helpers. Each test opens a bill
 * from the "发票配送" list, where row 0 is a bill of three invoices and row 1 a bill of one, presses
 * toolbar buttons or a row's amount, and then checks toasts or the stub server's records. Sending
 * and uploading go through sendPhotos, so the detail screen can only finish after the photo screen
 * has submitted.
 */
package com.seldetia.application.function.invoice.dispatching;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldetia.application.R;
import com.seldetia.application.function.invoice.InvoiceTestBase;
import com.seldetia.application.wiget.recyclerview.NestedRecyclerView;
import com.yanzhenjie.album.AlbumFile;
import com.z2wenfa.photolib.SendPhotoActivity;
import com.z2wenfa.photoviewuselib.ShowPhotoWithPhotoViewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class ShowInvoiceBillDetailActivityTest extends InvoiceTestBase {

    /** Row 0 of the list is a bill to send, row 1 one sent already. */
    private ShowInvoiceBillDetailActivity openBill(int row, int invoices) {
        ShowInvoiceBillDetailActivity detail = open(ShowInvoiceBillDetailActivity.class, openFromList("发票配送", row));
        // Waits until the bill's rows have loaded (3 for row 0, 1 for row 1) so that no button is
        // pressed on an empty list.
        await(() -> rows(detail) == invoices);
        return detail;
    }

    private static int rows(ShowInvoiceBillDetailActivity detail) {
        return find(detail.getWindow().getDecorView(), NestedRecyclerView.class).get(0).getItemCount();
    }

    private static View rightRow(ShowInvoiceBillDetailActivity detail, int row) {
        // Until the tree is measured and laid out, the RecyclerView has no child views and
        // getChildAt would return null.
        layout(detail.getWindow().getDecorView());
        NestedRecyclerView<?, ?> list = find(detail.getWindow().getDecorView(), NestedRecyclerView.class).get(0);
        for (RecyclerView rv : find(list, RecyclerView.class)) {
            // The nested list holds more than one RecyclerView, and only the one bound to the
            // right-hand adapter holds the rows with the Money field.
            if (rv.getAdapter() == list.getRightRvAdapter()) {
                return rv.getChildAt(row);
            }
        }
        throw new AssertionError("no right list");
    }

    @Test
    public void sendsTheCheckedInvoicesToTheChosenPerson() throws IOException {
        ShowInvoiceBillDetailActivity detail = openBill(0, 3);
        // Nothing is checked yet, so the center button must refuse with a toast instead of
        // starting the photo screen.
        detail.findViewById(R.id.btnCenter).performClick();
        assertEquals("请先选中要送达的发票!", ShadowToast.getTextOfLatestToast());

        detail.findViewById(R.id.btnLeft).performClick();
        detail.findViewById(R.id.btnCenter).performClick();
        sendPhotos(nextStarted(), photo("signed.png", 40), "赵医生");
        await(detail::isFinishing);
        // Only invoices 11 and 13 are expected to take the delivered status and the receiver,
        // while the settlement test below expects all three ids to get the proof.
        for (int id : new int[]{11, 13}) {
            assertEquals("已送达", record("invoices", id).getString("WfStatusName"));
            assertEquals("赵医生", record("invoices", id).getString("TakeOverUser"));
        }
        assertEquals("已送达", record("invoiceBills", 1).getString("WfStatusName"));
    }

    @Test
    public void sendingWithoutAReceiverShowsTheServersMessage() {
        ShowInvoiceBillDetailActivity detail = openBill(0, 3);
        detail.findViewById(R.id.btnLeft).performClick();
        detail.findViewById(R.id.btnCenter).performClick();
        SendPhotoActivity send = open(SendPhotoActivity.class, nextStarted());
        // Submits with neither a photo nor a receiver picked; the expected toast is the server's
        // message, and the photo screen must stay open.
        clickableText(send.getWindow().getDecorView(), "提交").performClick();
        await(() -> "请选择签收人".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(send.isFinishing());
    }

    @Test
    public void uploadsTheSettlementProofOfTheCheckedInvoices() throws IOException {
        ShowInvoiceBillDetailActivity detail = openBill(0, 3);
        detail.findViewById(R.id.btnRight).performClick();
        assertEquals("至少选择一张发票号！！！", ShadowToast.getTextOfLatestToast());

        detail.findViewById(R.id.btnLeft).performClick();
        detail.findViewById(R.id.btnRight).performClick();
        AlbumFile proof = photo("proof.png", 30);
        sendPhotos(nextStarted(), proof, null);
        for (int id : new int[]{11, 12, 13}) {
            // assertKept decodes the file record named by each invoice's SettlementPhoto and
            // compares it with proof.png's bytes.
            assertKept(proof, record("invoices", id).getString("SettlementPhoto"));
        }
    }

    @Test
    public void voidFilterShowsWhatItsLabelSays() {
        ShowInvoiceBillDetailActivity detail = openBill(0, 3);
        TextView filter = detail.findViewById(R.id.tv_right_item);
        // The screen starts with 3 rows and the label 不含作废; one tap leaves 2 rows and swaps the
        // label to 含作废.
        assertEquals("不含作废", filter.getText().toString());

        filter.performClick();
        assertEquals(2, rows(detail));
        assertEquals("含作废", filter.getText().toString());

        // The reload brings back all 3 rows while the label still reads 含作废, so the next tap must
        // keep 3 rows and only flip the label back.
        detail.onReload(null);
        await(() -> rows(detail) == 3);
        filter.performClick();
        assertEquals(3, rows(detail));
        assertEquals("不含作废", filter.getText().toString());
    }

    @Test
    public void tappedVoidedInvoiceActsOnItself() {
        ShowInvoiceBillDetailActivity detail = openBill(0, 3);
        // Row 1 has no photo, so tapping its amount must report that for this row itself.
        rightRow(detail, 1).findViewById(R.id.Money).performClick();
        assertEquals("没有拍照图片", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changedPhotoOpensFromTheAmount() throws IOException {
        ShowInvoiceBillDetailActivity detail = openBill(1, 1);
        detail.findViewById(R.id.btnLeft).performClick();
        detail.findViewById(R.id.btnCenter).performClick();
        sendPhotos(nextStarted(), photo("new.png", 40), null);
        // Waits until the list data no longer holds the old photo path, so the amount is not
        // tapped while it still points at the old file.
        await(() -> !"upload/invoice/00031301.jpg".equals(detail.getRightRvList().get(0).Photo));

        rightRow(detail, 0).findViewById(R.id.Money).performClick();
        ImageView image = find(open(ShowPhotoWithPhotoViewActivity.class, nextStarted()).getWindow().getDecorView(),
                ImageView.class).get(0);
        await(() -> image.getDrawable() != null);
        // The expected width matches the 40 passed to photo for new.png, which tells the new image
        // apart from the old one.
        assertEquals(40, image.getDrawable().getIntrinsicWidth());
    }
}
