/*
 * Drives the 申请 side of temporary-sales bills through the UI: creating a bill, adding, editing,
 * unlocking, re-rating and deleting its lines, batch creation, and the 执行 tab's two actions. Each
 * test opens its screen through TempSalesTestBase and consumes the intents that each click starts,
 * in the order the app starts them. It finds lines by their left-pane product numbers and checks
 * results against the server's tempSales and tempSalesDetails records after awaiting the saves.
 * Refused input is checked through toast and dialog texts.
 */
package com.seldetia.application.function.tempstorage.verification.apply;

import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.R;
import com.seldetia.application.function.edit_rate.EditRateActivity;
import com.seldetia.application.function.tempstorage.verification.TempSalesTestBase;
import com.seldetia.application.wiget.ClickChangeQuantityView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShowTempSalesDetailListActivityTest extends TempSalesTestBase {

    /**
     * Opens tab 0, taps the tab bar's right item, and returns only once every create condition has
     * a ParameterValue.
     */
    private CreateTempSalesActivity openCreate() {
        openTab(0);
        tabs.findViewById(R.id.tv_right_item).performClick();
        CreateTempSalesActivity create = next(CreateTempSalesActivity.class);
        await(() -> create.getCreateConditionList().stream().allMatch(item -> item.ParameterValue != null));
        return create;
    }

    /**
     * Opens bill code from tab 0 and waits until its detail shows exactly rows lines, the count
     * the test expects for that bill.
     */
    private ShowTempSalesDetailListActivity openBill(String code, int rows) {
        View list = openTab(0);
        row(list, code).performClick();
        ShowTempSalesDetailListActivity detail = next(ShowTempSalesDetailListActivity.class);
        await(() -> lefts(root(detail)).size() == rows);
        return detail;
    }

    /**
     * View with id inside the right-pane row of productNo; in these tests R.id.cv is the quantity
     * editor and R.id.tv5 the price editor.
     */
    private static ClickChangeQuantityView editor(ShowTempSalesDetailListActivity detail, String productNo, int id) {
        return row(root(detail), productNo).findViewById(id);
    }

    @Test
    public void newBillTakesUsedStockAndIsSubmitted() {
        CreateTempSalesActivity create = openCreate();
        // btnLeft on the create form starts the detail screen and then the add-lines screen, so
        // they are taken from the queue in that order.
        create.findViewById(R.id.btnLeft).performClick();
        ShowTempSalesDetailListActivity detail = next(ShowTempSalesDetailListActivity.class);
        AddTempSalesDetailActivity add = next(AddTempSalesDetailActivity.class);
        await(create::isFinishing);
        // The bill the form created is expected as record 35, carrying the form's hospital person.
        JSONObject bill = record("tempSales", 35);
        assertEquals("赵医生", bill.getString("HospitalPersonName"));

        await(() -> lefts(root(add)).size() == 3);
        assertEquals(Arrays.asList("GK-101", "GK-102", "GK-103"), lefts(root(add)));
        // Only GK-103 is ticked, so it alone comes back to the detail list, with its quantity
        // preset to 3.
        check(root(add), "GK-103");
        add.findViewById(R.id.btnRight).performClick();
        await(() -> lefts(root(detail)).equals(Collections.singletonList("GK-103")));
        assertEquals("3", editor(detail, "GK-103", R.id.cv).getText().toString());

        // btnCenter submits after one confirmation; WfStatus 1 is the state in which the 审核 tests
        // find their bill.
        detail.findViewById(R.id.btnCenter).performClick();
        press(DialogAction.POSITIVE);
        await(() -> bill.getIntValue("WfStatus") == 1);
        await(detail::isFinishing);
    }

    @Test
    public void editedQuantityAndPriceAreCheckedAndSaved() {
        ShowTempSalesDetailListActivity detail = openBill("HX20240506001", 2);
        // btnLeft is pressed before and after each change. The rule is checked on the later press:
        // 6 is refused with the 1到5 toast and record 11 keeps Quantity 2, while 5 and a price of
        // 110.5 are saved.
        detail.findViewById(R.id.btnLeft).performClick();
        editor(detail, "GK-101", R.id.cv).changeQuantity("6");
        detail.findViewById(R.id.btnLeft).performClick();
        await(() -> "GK-101 数量应在1到5之间".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, record("tempSalesDetails", 11).getIntValue("Quantity"));

        detail.findViewById(R.id.btnLeft).performClick();
        editor(detail, "GK-101", R.id.cv).changeQuantity("5");
        editor(detail, "GK-101", R.id.tv5).changeQuantity("110.5");
        detail.findViewById(R.id.btnLeft).performClick();
        await(() -> record("tempSalesDetails", 11).getIntValue("Quantity") == 5);
        assertEquals(110.5, record("tempSalesDetails", 11).getDoubleValue("UnitPrice"), 0.001);
    }

    @Test
    public void zeroPriceIsRefusedAndALowPriceConfirmed() {
        ShowTempSalesDetailListActivity detail = openBill("HX20240506001", 2);
        detail.findViewById(R.id.btnLeft).performClick();
        // A price of 0 stops btnCenter at once with a toast and no dialog.
        editor(detail, "GK-101", R.id.tv5).changeQuantity("0");
        detail.findViewById(R.id.btnCenter).performClick();
        assertEquals("存在价格为0的明细不能提交,请先删除或者编辑数量!", ShadowToast.getTextOfLatestToast());

        // At 100 the line passes but is under the suggested price, so a second dialog follows the
        // first. Its text is awaited before pressing, because dialog() can still return the first
        // dialog until the second shows.
        editor(detail, "GK-101", R.id.tv5).changeQuantity("100");
        detail.findViewById(R.id.btnRight).performClick();
        press(DialogAction.POSITIVE);
        await(() -> dialog().getContentView() != null
                && "GK-101 单价低于建议价，确认提交？".equals(dialog().getContentView().getText().toString()));
        press(DialogAction.POSITIVE);
        await(() -> record("tempSales", 31).getIntValue("WfStatus") == 1);
        assertEquals(100, record("tempSalesDetails", 11).getIntValue("UnitPrice"));
    }

    @Test
    public void unlockedLineIsCheckedAgain() {
        ShowTempSalesDetailListActivity detail = openBill("HX20240506001", 2);
        // GK-102 starts red; choosing 解锁 from its long-press menu sets record 12's Type to 未锁.
        assertEquals(ContextCompat.getColor(detail, R.color.red), ((TextView) left(root(detail), "GK-102")).getCurrentTextColor());
        longPress(row(root(detail), "GK-102"), "解锁");
        await(() -> "未锁".equals(record("tempSalesDetails", 12).getString("Type")));

        // Picking GK-102 again through SelectProductActivity sets its Type to 选择, while GK-101's
        // record 11 stays 未锁, so only the chosen line changes.
        detail.findViewById(R.id.tv_right_item2).performClick();
        SelectProductActivity select = next(SelectProductActivity.class);
        await(() -> lefts(root(select)).size() == 2);
        check(root(select), "GK-102");
        select.findViewById(R.id.btnRight).performClick();
        await(() -> "选择".equals(record("tempSalesDetails", 12).getString("Type")));
        assertEquals("未锁", record("tempSalesDetails", 11).getString("Type"));
        await(select::isFinishing);
    }

    @Test
    public void ratesTappedAgainLandOnTheSameLine() {
        ShowTempSalesDetailListActivity detail = openBill("HX20240506001", 2);
        TextView taxRate = row(root(detail), "GK-101").findViewById(R.id.tvTaxRate);
        // The tax-rate text carries a ClickableSpan. It is tapped twice, and nextIntent throws
        // away the intent from the first tap, so next() checks that the second tap still opens
        // EditRateActivity for the same line.
        ClickableSpan span = ((Spanned) taxRate.getText()).getSpans(0, taxRate.length(), ClickableSpan.class)[0];
        span.onClick(taxRate);
        nextIntent();
        span.onClick(taxRate);
        EditRateActivity rate = next(EditRateActivity.class);
        await(() -> lefts(root(rate)).size() == 1);
        check(root(rate), "GK-101");
        rate.findViewById(R.id.tv_right_item).performClick();
        // The rate dialog is a DialogFragment found by its tag; entering 9 and 6 and tapping
        // tvFinish writes TaxRate and SalesTaxRate on record 11.
        await(() -> rate.getSupportFragmentManager().findFragmentByTag("EditRateDialog") != null);
        View dialog = ((DialogFragment) rate.getSupportFragmentManager().findFragmentByTag("EditRateDialog")).getView();
        ((EditText) dialog.findViewById(R.id.etTaxRate)).setText("9");
        ((EditText) dialog.findViewById(R.id.etSalesTaxRate)).setText("6");
        dialog.findViewById(R.id.tvFinish).performClick();
        await(() -> record("tempSalesDetails", 11).getIntValue("TaxRate") == 9);
        assertEquals(6, record("tempSalesDetails", 11).getIntValue("SalesTaxRate"));
    }

    @Test
    public void deletedLineLeavesTheBill() {
        ShowTempSalesDetailListActivity detail = openBill("HX20240506001", 2);
        // 删除 asks for confirmation; afterwards the detail shows one line and record 11 is gone.
        longPress(row(root(detail), "GK-101"), "删除");
        press(DialogAction.POSITIVE);
        await(() -> lefts(root(detail)).size() == 1);
        assertEquals(null, record("tempSalesDetails", 11));
    }

    @Test
    public void usedStockOfOtherDepartmentsIsOffered() {
        ShowTempSalesDetailListActivity detail = openBill("HX20240506001", 2);
        detail.findViewById(R.id.tv_right_item).performClick();
        AddTempSalesDetailActivity add = next(AddTempSalesDetailActivity.class);
        await(() -> lefts(root(add)).size() == 3);
        // The preset 3 is the top of the allowed range here, since 4 is refused with the 超出可填范围
        // toast.
        ClickChangeQuantityView quantity = row(root(add), "GK-101").findViewById(R.id.cv);
        assertEquals("3", quantity.getText().toString());
        quantity.changeQuantity("4");
        assertEquals("超出可填范围", ShadowToast.getTextOfLatestToast());

        // The second SpinnerEditText chooses other departments. With its text cleared, the right
        // icon opens a popup list, and clicking position 1 brings in a fourth product, GK-106.
        com.seldetia.application.wiget.SpinnerEditText<?> otherDepts = spinner(add, 1);
        otherDepts.setText("");
        otherDepts.onRightIconClick();
        java.util.List<android.widget.ListView> choices = new java.util.ArrayList<>();
        collect(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(),
                android.widget.ListView.class, choices);
        choices.get(0).performItemClick(null, 1, 1);
        await(() -> lefts(root(add)).size() == 4);
        assertTrue(lefts(root(add)).contains("GK-106"));
    }

    /**
     * Spinner at index in collect order over the add screen, so 1 means the second one.
     */
    private static com.seldetia.application.wiget.SpinnerEditText<?> spinner(AddTempSalesDetailActivity add, int index) {
        java.util.List<com.seldetia.application.wiget.SpinnerEditText> found = new java.util.ArrayList<>();
        collect(root(add), com.seldetia.application.wiget.SpinnerEditText.class, found);
        return found.get(index);
    }

    @Test
    public void executeTabCompletesThenExecutes() {
        // On the 执行 tab, HX20240507002 shows btnCenter only; confirming it moves record 32 to
        // WfStatus 3.
        View list = openTab(3);
        row(list, "HX20240507002").performClick();
        ShowTempSalesOrderListActivity order = next(ShowTempSalesOrderListActivity.class);
        await(() -> lefts(root(order)).size() == 1);
        assertEquals(View.GONE, order.findViewById(R.id.btnRight).getVisibility());
        order.findViewById(R.id.btnCenter).performClick();
        press(DialogAction.POSITIVE);
        await(() -> record("tempSales", 32).getIntValue("WfStatus") == 3);

        // The same tab view serves the second bill: HX20240505004 shows btnRight only, and
        // confirming it moves record 34 to WfStatus 99.
        row(list, "HX20240505004").performClick();
        ShowTempSalesOrderListActivity execute = next(ShowTempSalesOrderListActivity.class);
        await(() -> lefts(root(execute)).size() == 1);
        assertEquals(View.GONE, execute.findViewById(R.id.btnCenter).getVisibility());
        execute.findViewById(R.id.btnRight).performClick();
        press(DialogAction.POSITIVE);
        await(() -> record("tempSales", 34).getIntValue("WfStatus") == 99);
    }

    @Test
    public void batchCreateMakesABillOfTheFoundStock() {
        CreateTempSalesActivity create = openCreate();
        // The batch screen lists three items. Typing 103 in the filter and idling the main looper
        // for 600 ms lets the delayed filtering run, leaving one row.
        create.findViewById(R.id.btnCenter).performClick();
        BatchCreateTemporaryWriteOffDetailActivity batch = next(BatchCreateTemporaryWriteOffDetailActivity.class);
        await(() -> lefts(root(batch)).size() == 3);
        ((AppCompatEditText) batch.findViewById(R.id.etScreenContent)).setText("103");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        await(() -> lefts(root(batch)).size() == 1);

        // The label flipping to 全不选 shows that btnRight selected every row.
        batch.findViewById(R.id.btnRight).performClick();
        assertEquals("全不选", ((TextView) batch.findViewById(R.id.btnRight)).getText().toString());
        // Confirming tv_right_item creates bill 35; its detail record 17 points back to it through
        // SalesApplyItemId and holds GK-103.
        batch.findViewById(R.id.tv_right_item).performClick();
        press(DialogAction.POSITIVE);
        await(() -> record("tempSales", 35) != null);
        await(batch::isFinishing);
        JSONObject line = record("tempSalesDetails", 17);
        assertEquals(35, line.getIntValue("SalesApplyItemId"));
        assertEquals("GK-103", line.getString("ProductNo"));
    }
}
