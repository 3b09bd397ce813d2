/*
 * Exercises the invoice release detail screen opened from the "发票发布" list, where row 0 is an
 * unpublished invoice with three lines and row 1 a published one. Tests reach their actions in
 * three ways: the release button, the right toolbar item with its dialog of steps (nextStep), and
 * a long press on a line with its popup menu (longPress). They then read the stub server's
 * taxPublish and taxDetails tables. Helpers that pick list children lay the window out first,
 * because the rows have no views before that.
 */
package com.seldetia.application.function.invoice.releaseInvoice;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.R;
import com.seldetia.application.function.invoice.InvoiceTestBase;
import com.yanzhenjie.album.AlbumFile;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class InvoiceReleaseDetailActivityTest extends InvoiceTestBase {

    /**
     * The GuidString the tests use to find this invoice's taxPublish record and its taxDetails
     * lines.
     */
    private static final String UNPUBLISHED = "6f1c2a9e-0001-4b7a-9c55-1a2b3c4d5e01";

    /** Row 0 of the list is the unpublished invoice, row 1 the published one. */
    private InvoiceReleaseDetailActivity openInvoice(int row) {
        InvoiceReleaseDetailActivity detail = open(InvoiceReleaseDetailActivity.class, openFromList("发票发布", row));
        ListView right = detail.findViewById(R.id.right_container_listview);
        // The right list gets its adapter only once the detail lines have loaded.
        await(() -> right.getAdapter() != null);
        return detail;
    }

    private static void dialogClick(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /**
     * The right toolbar item opens a dialog of steps, and entryId picks one of them, such as
     * tv_photo, tv_merge, tv_clear_spec or tv_save.
     */
    private static void nextStep(InvoiceReleaseDetailActivity detail, int entryId) {
        detail.findViewById(R.id.tv_right_item).performClick();
        dialogClick(entryId);
    }

    private static void check(InvoiceReleaseDetailActivity detail, int row) {
        // The left list's row views are CheckBoxes, and checking one marks that line for the next
        // step.
        layout(detail.getWindow().getDecorView());
        ListView left = detail.findViewById(R.id.left_container_listview);
        ((CheckBox) left.getChildAt(row)).setChecked(true);
    }

    /** Long-presses the row and taps the popup's entry. */
    private static void longPress(InvoiceReleaseDetailActivity detail, int row, String entry) {
        layout(detail.getWindow().getDecorView());
        ListView right = detail.findViewById(R.id.right_container_listview);
        // Passes row as both the position and the id, then searches the popup window the listener
        // shows for the entry's text.
        right.getOnItemLongClickListener().onItemLongClick(right, right.getChildAt(row), row, row);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (TextView item : find(popup, TextView.class)) {
            if (item.getText().toString().equals(entry)) {
                item.performClick();
                return;
            }
        }
        throw new AssertionError("no entry " + entry);
    }

    /**
     * Keeps the server table's order, so index 0 is the invoice's first line; the split, edit and
     * sort tests rely on that order.
     */
    private List<JSONObject> lines(String guid) {
        List<JSONObject> lines = new ArrayList<>();
        for (Object o : server.table("taxDetails")) {
            if (((JSONObject) o).getString("GuidString").equals(guid)) {
                lines.add((JSONObject) o);
            }
        }
        return lines;
    }

    @Test
    public void nextStepUploadsTheAttachment() throws IOException {
        InvoiceReleaseDetailActivity detail = openInvoice(0);
        nextStep(detail, R.id.tv_photo);
        AlbumFile attachment = photo("attachment.png", 20);
        sendPhotos(nextStarted(), attachment, null);
        // The attachment's bytes must end up in the file record named by the invoice's AttachFile.
        assertKept(attachment, record("taxPublish", "GuidString", UNPUBLISHED).getString("AttachFile"));
    }

    @Test
    public void publishesTheInvoice() {
        InvoiceReleaseDetailActivity detail = openInvoice(0);
        detail.findViewById(R.id.tv_release).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_note)).setText("加急");
        ((CheckBox) dialog.findViewById(R.id.cb_account_sales)).setChecked(true);
        dialogClick(R.id.tv_confirm);
        await(detail::isFinishing);

        // Publishing must mark the invoice 已发布, store the typed note as InvoiceNote and set
        // IsPublish to 1 on its first line.
        JSONObject invoice = record("taxPublish", "GuidString", UNPUBLISHED);
        assertEquals("已发布", invoice.getString("IsPublish"));
        assertEquals("加急", invoice.getString("InvoiceNote"));
        assertEquals(1, lines(UNPUBLISHED).get(0).getIntValue("IsPublish"));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelsThePublication() {
        InvoiceReleaseDetailActivity detail = openInvoice(1);
        TextView release = detail.findViewById(R.id.tv_release);
        // For the published invoice the button reads 取消发布, and confirming turns table entry 1 back
        // to 未发布.
        assertEquals("取消发布", release.getText().toString());
        release.performClick();
        dialogClick(R.id.tv_confirm);
        await(detail::isFinishing);

        assertEquals("未发布", server.table("taxPublish").getJSONObject(1).getString("IsPublish"));
    }

    @Test
    public void mergesTheCheckedLinesIntoANewInvoice() {
        InvoiceReleaseDetailActivity detail = openInvoice(0);
        nextStep(detail, R.id.tv_merge);
        // With nothing checked, the merge step only toasts and the table keeps its 2 invoices.
        assertEquals("勾选后提交", ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.table("taxPublish").size());

        check(detail, 0);
        check(detail, 1);
        nextStep(detail, R.id.tv_merge);
        await(detail::isFinishing);

        JSONArray invoices = server.table("taxPublish");
        assertEquals(3, invoices.size());
        assertEquals("580.00", invoices.getJSONObject(2).getString("TotalAmount"));
        assertEquals(2, lines(invoices.getJSONObject(2).getString("GuidString")).size());
        assertEquals("120.00", invoices.getJSONObject(0).getString("TotalAmount"));
    }

    @Test
    public void splitsALineAndCancelsTheSplit() {
        InvoiceReleaseDetailActivity detail = openInvoice(0);
        longPress(detail, 0, "拆分");
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_quantity)).setText("0.3");
        dialogClick(R.id.tv_confirm);
        // 0.3 is not a multiple of 0.5, so the split is refused and the invoice keeps its 3 lines.
        await(() -> "拆分数量须为0.5的倍数且小于原数量".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, lines(UNPUBLISHED).size());

        longPress(detail, 0, "拆分");
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_quantity)).setText("0.5");
        dialogClick(R.id.tv_confirm);
        ListView right = detail.findViewById(R.id.right_container_listview);
        await(() -> right.getAdapter().getCount() == 4);
        List<JSONObject> lines = lines(UNPUBLISHED);
        assertEquals(1.5, lines.get(0).getDoubleValue("Quantity"), 0);
        assertEquals(300, lines.get(0).getDoubleValue("Amount"), 0);
        assertEquals(1, lines.get(1).getIntValue("OriginId"));
        assertEquals(100, lines.get(1).getDoubleValue("Amount"), 0);

        // The split-off line now sits at row 1; cancelling its split folds it back, restoring
        // quantity 2, amount 400 and 3 lines.
        longPress(detail, 1, "取消拆分");
        await(detail::isFinishing);
        lines = lines(UNPUBLISHED);
        assertEquals(3, lines.size());
        assertEquals(2, lines.get(0).getDoubleValue("Quantity"), 0);
        assertEquals(400, lines.get(0).getDoubleValue("Amount"), 0);
    }

    @Test
    public void editsAndClearsLinesThenSaves() {
        InvoiceReleaseDetailActivity detail = openInvoice(0);
        check(detail, 2);
        nextStep(detail, R.id.tv_clear_spec);
        longPress(detail, 0, "编辑");
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.et_price)).setText("210");
        ((EditText) edit.findViewById(R.id.et_amount)).setText("420");
        dialogClick(R.id.tv_confirm);
        nextStep(detail, R.id.tv_save);
        await(detail::isFinishing);

        List<JSONObject> lines = lines(UNPUBLISHED);
        assertEquals(210, lines.get(0).getDoubleValue("Price"), 0);
        assertEquals("8孔", lines.get(0).getString("Specification"));
        assertEquals("", lines.get(2).getString("Specification"));
        assertEquals("720.00", record("taxPublish", "GuidString", UNPUBLISHED).getString("TotalAmount"));
    }

    @Test
    public void failedLoadLeavesTheToolbarHarmless() {
        // Makes the stub server fail the detail-line request, so the screen opens with no lines
        // loaded.
        server.on("api/v2/Finance/TaxDetailsForApp/GetTaxDetailForPublish", r -> {
            throw new StubServer.Fail("加载失败");
        });
        InvoiceReleaseDetailActivity detail = open(InvoiceReleaseDetailActivity.class, openFromList("发票发布", 0));
        await(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast()));
        // Tapping the title check box and both toolbar items with no data must start no other
        // screen.
        detail.findViewById(R.id.check_box_title).performClick();
        detail.findViewById(R.id.tv_right_item).performClick();
        detail.findViewById(R.id.tv_right_item2).performClick();
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void sortSavesTheNewOrder() {
        InvoiceReleaseDetailActivity detail = openInvoice(0);
        detail.findViewById(R.id.tv_right_item2).performClick();
        InvoiceReleaseDetailSortActivity sort = open(InvoiceReleaseDetailSortActivity.class, nextStarted());
        RecyclerView rows = sort.findViewById(R.id.rcv_content);
        layout(sort.getWindow().getDecorView());
        InvoiceReleaseDetailSortAdapter adapter = (InvoiceReleaseDetailSortAdapter) rows.getAdapter();
        // Dragging position 0 onto position 2 moves the line with Id 1 behind Ids 2 and 3, and
        // tv_release must store that order on the server.
        adapter.onItemDragMoving(rows.findViewHolderForAdapterPosition(0), rows.findViewHolderForAdapterPosition(2));
        sort.findViewById(R.id.tv_release).performClick();
        await(sort::isFinishing);

        List<JSONObject> lines = lines(UNPUBLISHED);
        assertEquals(2, lines.get(0).getIntValue("Id"));
        assertEquals(3, lines.get(1).getIntValue("Id"));
        assertEquals(1, lines.get(2).getIntValue("Id"));
    }
}
