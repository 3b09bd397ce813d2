/*
 * Tests the screen listing a sales-out bill's lines, reached from the menu's list. openBill()
 * opens the list, waits for its two bills, taps the one with the given code and waits for its
 * lines, keeping the list screen in mList for later checks. The tests edit prices and quantities,
 * add and delete lines, submit and withdraw, and use the rate editor. The tax rate cell opens that
 * editor through a clickable span, and its checked rows get new rates from a dialog. Results are
 * read back from the server records and from the screens' cells and toasts.
 */
package com.seldetia.application.function.out.sales.outapply;

import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.function.edit_rate.EditRateActivity;
import com.seldetia.application.function.out.OutTestBase;
import com.seldetia.application.wiget.CheckBoxTextView;
import com.seldetia.application.wiget.ClickChangeQuantityView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShowSalesDetailListActivityTest extends OutTestBase {

    /**
     * The sales-out list screen; the first test reads the submitted bill's status and total from
     * it.
     */
    private BaseTabActivity mList;

    /**
     * The lines of the bill of that code, opened from the sales-out list of the menu.
     */
    private ShowSalesDetailListActivity openBill(String code, int lines) {
        mList = openMenuTab("销售出库申请");
        await(() -> rowCount(mList) == 2);
        row(mList, code).performClick();
        ShowSalesDetailListActivity detail = open(nextStarted(), ShowSalesDetailListActivity.class);
        await(() -> rowCount(detail) == lines);
        return detail;
    }

    /**
     * Finds a view in the right-pane row whose left cell shows that product number.
     */
    private static ClickChangeQuantityView field(ShowSalesDetailListActivity detail, String productNo, int id) {
        return row(detail, productNo).findViewById(id);
    }

    /**
     * Taps the positive button of the dialog shown last; a dialog of any other class fails the
     * cast.
     */
    private static void confirm() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }

    @Test
    public void linesAreEditedAddedAndSubmitted() {
        ShowSalesDetailListActivity detail = openBill("XS20240506001", 2);
        // The figures fit line one at 3 × 120 = 360 and the other line at 1 × 560: 4 units and
        // 920.00.
        assertEquals("合计总数:4\t总金额:920.00\t", ((TextView) detail.findViewById(R.id.totalView)).getText().toString());

        // The first btnLeft tap switches the lines to editing, and the second one saves them to
        // the server.
        detail.findViewById(R.id.btnLeft).performClick();
        field(detail, "GK-001", R.id.cv_price).changeQuantity("130");
        field(detail, "GK-001", R.id.cv).changeQuantity("5");
        detail.findViewById(R.id.btnLeft).performClick();
        await(() -> record("salesDetails", 1).getIntValue("Quantity") == 5);
        assertEquals(130.0, record("salesDetails", 1).getDoubleValue("Price"), 0);

        detail.findViewById(R.id.tv_right_item).performClick();
        // The right title item opens the add screen; btnCenter fills its rows, and btnRight adds
        // GK-003 with quantity 2, after which the bill shows three lines.
        AddSalesDetailActivity add = open(nextStarted(), AddSalesDetailActivity.class);
        add.findViewById(R.id.btnCenter).performClick();
        await(() -> rowCount(add) == 3);
        ((ClickChangeQuantityView) row(add, "GK-003").findViewById(R.id.cv)).changeQuantity("2");
        add.findViewById(R.id.btnRight).performClick();
        await(() -> rowCount(detail) == 3);
        assertEquals("2", ((TextView) field(detail, "GK-003", R.id.cv)).getText().toString());

        // Submitting needs a confirmation; after it the screen closes, the bill's WfStatus is 1
        // and the list shows the new status.
        detail.findViewById(R.id.btnRight).performClick();
        confirm();
        await(detail::isFinishing);
        assertEquals(1, record("salesApplies", 1).getIntValue("WfStatus"));
        await(() -> cell(row(mList, "XS20240506001"), "WfStatusName").equals("已提交"));
        // 3010.00 is 5 × 130 + 560 = 1210 for the edited lines plus 1800 for the two added units.
        assertEquals("3010.00", cell(row(mList, "XS20240506001"), "TotalPrice"));
    }

    @Test
    public void rateCellOpensTheRateEditor() {
        ShowSalesDetailListActivity detail = openBill("XS20240506001", 2);
        TextView taxRate = row(detail, "GK-002").findViewById(R.id.tvTaxRate);
        ((Spanned) taxRate.getText()).getSpans(0, taxRate.length(), ClickableSpan.class)[0].onClick(taxRate);
        // The editor is built through a controller so the test can pause and stop it later.
        ActivityController<EditRateActivity> controller =
                Robolectric.buildActivity(EditRateActivity.class, nextStarted()).setup();
        EditRateActivity rate = controller.get();
        await(() -> rowCount(rate) == 2);
        ((CheckBoxTextView) pane(rate, 0).getChildAt(1)).setChecked(true);

        enterRates(rate, "9", "6");
        await(() -> record("salesDetails", 2).getIntValue("TaxRate") == 9);
        assertEquals(6, record("salesDetails", 2).getIntValue("SalesTaxRate"));
        assertEquals(13, record("salesDetails", 1).getIntValue("TaxRate"));

        // Once the editor is paused and stopped, the detail row shows the new sales rate.
        controller.pause().stop();
        await(() -> ((TextView) row(detail, "GK-002").findViewById(R.id.tvSalesTaxRate)).getText().toString().equals("6"));
    }

    /** Opens the rate dialog for the checked rows, types both rates and taps finish. */
    private static void enterRates(EditRateActivity rate, String taxRate, String salesTaxRate) {
        rate.findViewById(R.id.tv_right_item).performClick();
        // The dialog fragment is added later, so the test waits for its tag before reading its
        // view.
        await(() -> rate.getSupportFragmentManager().findFragmentByTag("EditRateDialog") != null);
        View dialog = ((DialogFragment) rate.getSupportFragmentManager().findFragmentByTag("EditRateDialog")).getView();
        ((EditText) dialog.findViewById(R.id.etTaxRate)).setText(taxRate);
        ((EditText) dialog.findViewById(R.id.etSalesTaxRate)).setText(salesTaxRate);
        dialog.findViewById(R.id.tvFinish).performClick();
    }

    /**
     * The rate editor that the tax rate of the bill's first line opens.
     */
    private static EditRateActivity openRateEditor(ShowSalesDetailListActivity detail) {
        // Takes the first right-pane row, unlike rateCellOpensTheRateEditor, which picks the row
        // by product number.
        TextView taxRate = pane(detail, 1).getChildAt(0).findViewById(R.id.tvTaxRate);
        ((Spanned) taxRate.getText()).getSpans(0, taxRate.length(), ClickableSpan.class)[0].onClick(taxRate);
        return open(nextStarted(), EditRateActivity.class);
    }

    @Test
    public void refusedRateIsNotShown() {
        // This bill is already submitted, so saving rates is refused with a toast.
        ShowSalesDetailListActivity detail = openBill("XS20240507002", 1);
        EditRateActivity rate = openRateEditor(detail);
        await(() -> rowCount(rate) == 1);
        ((CheckBoxTextView) pane(rate, 0).getChildAt(0)).setChecked(true);
        enterRates(rate, "9", "6");
        await(() -> "单据已提交，不能修改".equals(ShadowToast.getTextOfLatestToast()));

        ((CheckBoxTextView) rate.findViewById(R.id.checkbox)).setChecked(true);
        // After the checkbox is ticked the line still shows 13, so the refused 9 was not kept on
        // screen.
        assertEquals("13", cell(pane(rate, 1).getChildAt(0), "TaxRate"));
    }

    @Test
    public void checkedRateRowStaysCheckedWhenScrolledAway() {
        for (int id = 4; id <= 40; id++) {
            JSONObject line = (JSONObject) record("salesDetails", 2).clone();
            line.put("Id", id);
            server.table("salesDetails").add(line);
        }
        ShowSalesDetailListActivity detail = openBill("XS20240506001", 39);
        EditRateActivity rate = openRateEditor(detail);
        await(() -> rowCount(rate) == 39);
        // left is taken before the window is laid out again at 600 pixels high.
        RecyclerView left = pane(rate, 0);
        // a short screen: rows scrolled away are reused for lines further down
        View root = rate.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 600);
        ((CheckBoxTextView) left.getChildAt(0)).setChecked(true);
        // Scrolling down and back reuses row views, so the first row's check must come from its
        // line rather than from the view.
        left.scrollBy(0, 2000);
        left.scrollBy(0, -2000);
        assertTrue(((CheckBoxTextView) left.getChildAt(0)).isChecked());
    }

    @Test
    public void rateMustBeAWholeNumber() {
        ShowSalesDetailListActivity detail = openBill("XS20240506001", 2);
        EditRateActivity rate = openRateEditor(detail);
        // Tapping the right item with no row checked is refused with a toast.
        rate.findViewById(R.id.tv_right_item).performClick();
        assertEquals("请勾选需要修改的明细", ShadowToast.getTextOfLatestToast());

        await(() -> rowCount(rate) == 2);
        ((CheckBoxTextView) pane(rate, 0).getChildAt(0)).setChecked(true);
        enterRates(rate, "13.5", "");
        // Runs the main looper so the toast posted for 13.5 is shown before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("请输入整数税率", ShadowToast.getTextOfLatestToast());
        // The dialog stays open, and the server keeps 13.
        assertTrue(rate.getSupportFragmentManager().findFragmentByTag("EditRateDialog").isAdded());
        assertEquals(13, record("salesDetails", 1).getIntValue("TaxRate"));
    }

    @Test
    public void zeroPriceIsRefused() {
        ShowSalesDetailListActivity detail = openBill("XS20240506001", 2);
        detail.findViewById(R.id.btnLeft).performClick();
        field(detail, "GK-001", R.id.cv_price).changeQuantity("0");
        detail.findViewById(R.id.btnLeft).performClick();

        // The zero price is refused, btnLeft still reads the save text so editing continues, and
        // the server price stays 120.
        assertEquals("销售单价不能为：0", ShadowToast.getTextOfLatestToast());
        assertEquals(detail.getString(R.string.list_save), ((TextView) detail.findViewById(R.id.btnLeft)).getText().toString());
        assertEquals(120.0, record("salesDetails", 1).getDoubleValue("Price"), 0);
    }

    @Test
    public void quantityStaysWithinFreeStock() {
        ShowSalesDetailListActivity detail = openBill("XS20240506001", 2);
        detail.findViewById(R.id.btnLeft).performClick();
        ClickChangeQuantityView quantity = field(detail, "GK-001", R.id.cv);
        // 46 is refused with a toast while 45 is accepted, which fits a free stock of 45 for line
        // one.
        quantity.changeQuantity("46");
        assertEquals("超出可填范围", ShadowToast.getTextOfLatestToast());
        quantity.changeQuantity("0");
        quantity.changeQuantity("45");
        assertEquals("45", quantity.getText().toString());
        // 45 × 120 + 1 × 560 = 5960.00, with 45 + 1 = 46 units.
        assertEquals("合计总数:46\t总金额:5960.00\t", ((TextView) detail.findViewById(R.id.totalView)).getText().toString());
    }

    @Test
    public void discountIsSubmittedOnlyWhenConfirmed() {
        record("salesDetails", 2).put("Price", 500);
        ShowSalesDetailListActivity detail = openBill("XS20240506001", 2);
        detail.findViewById(R.id.btnRight).performClick();
        confirm();
        // The first confirmation leads to a second dialog containing the given text, and the bill
        // stays at status 0 until that dialog is confirmed as well.
        await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString().contains("低于售价"));
        assertEquals(0, record("salesApplies", 1).getIntValue("WfStatus"));

        confirm();
        await(detail::isFinishing);
        assertEquals(1, record("salesApplies", 1).getIntValue("WfStatus"));
    }

    @Test
    public void lineIsDeletedAndSubmittedBillWithdrawn() {
        ShowSalesDetailListActivity detail = openBill("XS20240506001", 2);
        // A long press shows a popup whose first entry deletes the line, after which the server
        // record is gone.
        row(detail, "GK-002").performLongClick();
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
                .getChildAt(0).performClick();
        await(() -> rowCount(detail) == 1);
        assertEquals(null, record("salesDetails", 2));

        ShowSalesDetailListActivity submitted = openBill("XS20240507002", 1);
        // On the submitted bill btnRight is hidden, and btnCenter with a confirmation withdraws
        // the bill to status 0.
        assertEquals(View.GONE, submitted.findViewById(R.id.btnRight).getVisibility());
        submitted.findViewById(R.id.btnCenter).performClick();
        confirm();
        await(() -> record("salesApplies", 2).getIntValue("WfStatus") == 0);
    }
}
