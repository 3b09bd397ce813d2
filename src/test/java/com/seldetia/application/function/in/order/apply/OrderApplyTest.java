/*
 * Drives the order-application screens against the stub server: the list tab, the create form, the
 * bill detail, the add screen, submitting and revoking, and the refusals of zero quantities and
 * empty bills. Each test checks both what the screens show and the server records the app writes.
 */
package com.seldetia.application.function.in.order.apply;

import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.function.in.InTestBase;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class OrderApplyTest extends InTestBase {

    /**
     * The detail loads its lines only after it opens, so waiting here makes the rows exist for row
     * and setQuantity.
     */
    private ShowOrderApplyDetailActivity openBill(BaseTabActivity tab, String code) {
        row(tab, code).performClick();
        ShowOrderApplyDetailActivity detail = next(ShowOrderApplyDetailActivity.class);
        await(() -> !leftTexts(detail).isEmpty());
        return detail;
    }

    @Test
    public void createdBillOpensItsSuggestedOrder() {
        BaseTabActivity tab = openMenu("订单申请");
        assertEquals(Arrays.asList("DH20240501001", "DH20240502002"), leftTexts(tab));

        find(tab.getWindow().getDecorView(), "新建").performClick();
        CreateOrderApplyActivity form = next(CreateOrderApplyActivity.class);
        choose(form, "单据类型:", "紧急订货");
        choose(form, "发货单位:", "厂家");
        await(() -> condition(form, "厂家:").ParameterValue != null);
        form.getFinishButton().performClick();
        // Two bills are listed at the start, so a third record shows the create call reached the
        // server.
        await(() -> server.table("orderApplies").size() == 3);

        // The new bill is read at index 0, and the list is expected to show its code first.
        JSONObject bill = server.table("orderApplies").getJSONObject(0);
        assertEquals("紧急订货", bill.getString("InTypeName"));
        assertEquals(5, bill.getIntValue("SenderType"));
        assertEquals(301, bill.getIntValue("ProducerId"));
        // After saving, the app starts the detail and then the add screen; both intents are taken
        // in that order, and the detail is only taken, not used.
        next(ShowOrderApplyDetailActivity.class);
        AddOrderDetailActivity add = next(AddOrderDetailActivity.class);
        assertTrue(form.isFinishing());
        assertEquals(bill.getString("Code"), leftTexts(tab).get(0));
        await(() -> !leftTexts(add).isEmpty());
        assertEquals(Collections.singletonList("GK-001"), leftTexts(add));
        assertEquals("10/5", ((android.widget.TextView) row(add, "GK-001").findViewById(R.id.BaseQty)).getText().toString());

        // btnRight saves the suggested lines, and the one product's line is expected with quantity
        // 7.
        click(add, R.id.btnRight);
        await(() -> lines("orderApplyDetails", bill.getIntValue("Id")).size() == 1);
        assertEquals(7, lines("orderApplyDetails", bill.getIntValue("Id")).get(0).getIntValue("Quantity"));
    }

    @Test
    public void quickOrderAddsToTheLines() {
        ShowOrderApplyDetailActivity detail = openBill(openMenu("订单申请"), "DH20240501001");
        click(detail, R.id.tv_right_item2);
        AddOrderDetailActivity add = next(AddOrderDetailActivity.class);
        await(() -> leftTexts(add).size() == 2);

        // GK-002 starts at 20, since zeroQuantityIsNotSaved shows a 30 total with GK-001 at 10.
        // Adding 5 makes its quantity 25 and the total 10 + 25 = 35.
        setQuantity(row(add, "GK-002"), "5");
        click(add, R.id.btnRight);
        awaitToast("添加成功");

        assertEquals(25, record("orderApplyDetails", 2).getIntValue("Quantity"));
        await(() -> "合计总数:35\t到货总数:0\t".equals(text(detail, R.id.totalView)));
    }

    @Test
    public void editedQuantitiesAreSavedAndALineDeleted() {
        ShowOrderApplyDetailActivity detail = openBill(openMenu("订单申请"), "DH20240501001");
        // The first tap on btnLeft turns the lines editable and relabels the button; the second
        // tap saves.
        click(detail, R.id.btnLeft);
        assertEquals("保存", text(detail, R.id.btnLeft));
        setQuantity(row(detail, "GK-001"), "12");
        click(detail, R.id.btnLeft);
        awaitToast("保存成功");
        assertEquals(12, record("orderApplyDetails", 1).getIntValue("Quantity"));

        // Deleting a line goes through the row's popup and then a confirm dialog.
        longPress(row(detail, "GK-002"), "删除");
        confirm();
        await(() -> leftTexts(detail).equals(Collections.singletonList("GK-001")));
        assertNull(record("orderApplyDetails", 2));
    }

    @Test
    public void submittedBillCanOnlyBeRevoked() {
        BaseTabActivity tab = openMenu("订单申请");
        ShowOrderApplyDetailActivity detail = openBill(tab, "DH20240501001");
        // Submitting needs the confirm dialog; the detail then closes, bill 1's WfStatus goes from
        // 0 to 1, and a submit entry ends the workflow log.
        click(detail, R.id.btnCenter);
        confirm();
        await(detail::isFinishing);
        assertEquals(1, record("orderApplies", 1).getIntValue("WfStatus"));
        assertEquals("提交", ((JSONObject) server.table("workflowLogs").get(server.table("workflowLogs").size() - 1)).getString("OperateName"));

        // The list row shows the status in a view tagged WfStatusName. Once the bill is submitted,
        // both submit buttons are hidden, so text returns null for them.
        await(() -> "待审核".equals(((android.widget.TextView) row(tab, "DH20240501001").findViewWithTag("WfStatusName")).getText().toString()));
        detail = openBill(tab, "DH20240501001");
        assertNull(text(detail, R.id.btnCenter));
        assertNull(text(detail, R.id.tv_right_item));
        // btnRight now revokes the bill, setting WfStatus back to 0.
        click(detail, R.id.btnRight);
        confirm();
        await(detail::isFinishing);
        assertEquals(0, record("orderApplies", 1).getIntValue("WfStatus"));
    }

    @Test
    public void zeroQuantityIsNotSaved() {
        ShowOrderApplyDetailActivity detail = openBill(openMenu("订单申请"), "DH20240501001");
        click(detail, R.id.btnLeft);
        // A zero quantity is refused with a toast naming the product, and both the stored 10 and
        // the 30 total stay unchanged.
        setQuantity(row(detail, "GK-001"), "0");
        click(detail, R.id.btnLeft);
        awaitToast("产品GK-001的申请数量必须大于0");

        assertEquals(10, record("orderApplyDetails", 1).getIntValue("Quantity"));
        await(() -> "合计总数:30\t到货总数:0\t".equals(text(detail, R.id.totalView)));
    }

    @Test
    public void emptyBillIsNotSubmitted() {
        // Removes bill 1's lines before the app loads them. next is used directly here, because
        // openBill would wait for lines that never come.
        server.table("orderApplyDetails").removeIf(o -> ((JSONObject) o).getIntValue("StoreInApplyItemId") == 1);
        BaseTabActivity tab = openMenu("订单申请");
        row(tab, "DH20240501001").performClick();
        ShowOrderApplyDetailActivity detail = next(ShowOrderApplyDetailActivity.class);
        click(detail, R.id.btnCenter);
        confirm();

        awaitToast("明细为空不能提交");
        assertEquals(0, record("orderApplies", 1).getIntValue("WfStatus"));
    }
}
