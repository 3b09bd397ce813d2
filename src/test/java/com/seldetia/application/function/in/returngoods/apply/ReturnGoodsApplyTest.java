/*
 * Exercises the return-application form, whose single activity class serves both new returns found
 * by a sales bill code and existing bills. Tests type and query a sales code, pick the bill type
 * and reason, and save. They check the saved records, the limits on quantities, and the handling
 * of submitted, unknown and revised sales bills.
 */
package com.seldetia.application.function.in.returngoods.apply;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseCreateActivity;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.function.in.InTestBase;
import com.seldetia.application.util.okhttp.OkHttpUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ReturnGoodsApplyTest extends InTestBase {

    /**
     * Types the sales code into its condition field and taps the search icon beside it, found
     * through the field's parent; each test waits for the lookup's result itself.
     */
    private NewCreateReturnGoodsApplyActivity openNewForm(BaseTabActivity tab, String salesCode) {
        find(tab.getWindow().getDecorView(), "新建").performClick();
        NewCreateReturnGoodsApplyActivity form = next(NewCreateReturnGoodsApplyActivity.class);
        BaseCreateActivity.CreateConditionItem code = condition(form, "销售单号:");
        code.BindTextView.requestFocus();
        code.BindTextView.setText(salesCode);
        ((View) code.BindTextView.getParent()).findViewById(R.id.ivConditionSearch).performClick();
        return form;
    }

    /**
     * Waits for the form's lines, which load after it opens.
     */
    private NewCreateReturnGoodsApplyActivity openBill(BaseTabActivity tab, String code) {
        row(tab, code).performClick();
        NewCreateReturnGoodsApplyActivity form = next(NewCreateReturnGoodsApplyActivity.class);
        await(() -> !leftTexts(form).isEmpty());
        return form;
    }

    @Test
    public void returnOfASalesBillIsCreatedAndOpened() {
        BaseTabActivity tab = openMenu("退货申请");
        assertEquals(Arrays.asList("TH20240405001", "TH20240406002"), leftTexts(tab));
        NewCreateReturnGoodsApplyActivity form = openNewForm(tab, "XS20240401001");
        choose(form, "单据类型:", "销售退货");
        // The sold products appear once the bill type is chosen and the lookup has answered, and
        // the Quantity-tagged view shows 3 for GK-001.
        await(() -> leftTexts(form).equals(Arrays.asList("GK-001", "GK-002")));
        assertEquals("3", ((android.widget.TextView) row(form, "GK-001").findViewWithTag("Quantity")).getText().toString());

        setQuantity(row(form, "GK-001"), "3");
        condition(form, "退货原因:").BindTextView.performClick();
        pickItem("质量退货");
        ((android.widget.EditText) form.findViewById(R.id.etNote)).setText("客户退回");
        click(form, R.id.tv_right_item);
        // Two returns exist at the start, so a third record means the save reached the server; the
        // new bill is read at index 0.
        await(() -> server.table("returnApplies").size() == 3);

        JSONObject bill = server.table("returnApplies").getJSONObject(0);
        assertEquals("质量退货", bill.getString("ReturnedReason"));
        assertEquals("XS20240401001", bill.getString("OriginalSaleCode"));
        assertEquals("客户退回", bill.getString("Note"));
        List<JSONObject> lines = lines("returnApplyDetails", bill.getIntValue("Id"));
        assertEquals(1, lines.size());
        assertEquals(3, lines.get(0).getIntValue("Quantity"));
        // After saving, the form closes and the same class starts again to edit the saved bill;
        // its title tells the two modes apart.
        await(form::isFinishing);
        NewCreateReturnGoodsApplyActivity edit = next(NewCreateReturnGoodsApplyActivity.class);
        assertEquals("退货入库明细修改", edit.getTitle().toString());
    }

    @Test
    public void editedReturnIsSaved() {
        BaseTabActivity tab = openMenu("退货申请");
        NewCreateReturnGoodsApplyActivity form = openBill(tab, "TH20240405001");
        assertEquals("2", ((android.widget.TextView) row(form, "GK-001").findViewById(R.id.cv)).getText().toString());
        // Waits until the shared OkHttp client has no running calls, so the bill date is read only
        // after the form's loads have been answered.
        await(() -> OkHttpUtil.getClient().dispatcher().runningCallsCount() == 0);
        assertEquals("2024-04-05", condition(form, "单据日期:").BindTextView.getText().toString());

        setQuantity(row(form, "GK-002"), "4");
        click(form, R.id.tv_right_item);
        await(form::isFinishing);

        // Bill 1's lines come back in table order: GK-001 unchanged at 2, GK-002 set to 4, and the
        // bill date kept.
        List<JSONObject> lines = lines("returnApplyDetails", 1);
        assertEquals(2, lines.size());
        assertEquals(2, lines.get(0).getIntValue("Quantity"));
        assertEquals(4, lines.get(1).getIntValue("Quantity"));
        assertEquals("2024-04-05", record("returnApplies", 1).getString("BillDate"));
    }

    @Test
    public void changedSalesCodeIsQueriedBeforeSaving() {
        NewCreateReturnGoodsApplyActivity form = openNewForm(openMenu("退货申请"), "XS20240401001");
        await(() -> leftTexts(form).equals(Arrays.asList("GK-001", "GK-002")));
        condition(form, "销售单号:").BindTextView.setText("XS20240402002");
        // The field now holds a code that was never queried, so saving is refused. The toast is
        // read without waiting, so the refusal happens within the click itself.
        click(form, R.id.tv_right_item);
        assertEquals("请先输入正确的销售单号并查询!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void returnIsKeptWithinWhatWasSoldAndOpen() {
        BaseTabActivity tab = openMenu("退货申请");
        NewCreateReturnGoodsApplyActivity form = openBill(tab, "TH20240405001");
        // 6 is more than GK-001 allows, so a toast appears and the cell keeps its 2.
        setQuantity(row(form, "GK-001"), "6");
        awaitToast("超出可填范围");
        assertEquals("2", ((android.widget.TextView) row(form, "GK-001").findViewById(R.id.cv)).getText().toString());

        // The second bill is already submitted, so saving it is refused.
        form = openBill(tab, "TH20240406002");
        click(form, R.id.tv_right_item);
        awaitToast("单据已提交，不能修改");

        // The lookup refuses this sales code with a toast.
        openNewForm(tab, "XS20240410003");
        awaitToast("不存在该销售单或该销售单未完成。");
    }

    @Test
    public void revisedSalesBillAsksBeforeShowingItsLines() {
        NewCreateReturnGoodsApplyActivity form = openNewForm(openMenu("退货申请"), "XS20240402002");
        // The query first raises a dialog that names another bill; the lines stay empty until that
        // dialog is confirmed, and then show only XN-001.
        await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        assertTrue(dialog().getContentView().getText().toString().contains("XD20240403001"));
        assertTrue(leftTexts(form).isEmpty());
        confirm();
        assertEquals(Arrays.asList("XN-001"), leftTexts(form));
    }
}
