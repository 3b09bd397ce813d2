/*
 * Tests the TempStoreBack apply screens. ShowTempStoreApplyDetailListActivity serves as a bill's
 * detail, and when started with jump_type TYPE_ADD, as its scan-add screen, where codes typed into
 * a dialog add lines. Hand-adding goes through its own screen. Creating, submitting, revoking and
 * deleting bills and lines are checked against the server's tempBackApplies and tempBackDetails
 * tables and its workflow log.
 */
package com.seldetia.application.function.in.tempstoreback.apply;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.bean.TempStoreBackItem;
import com.seldetia.application.function.in.InTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TempStoreBackApplyTest extends InTestBase {

    /**
     * Only takes the started screen; callers wait for its lines or buttons themselves.
     */
    private ShowTempStoreApplyDetailListActivity openBill(BaseTabActivity tab, String code) {
        row(tab, code).performClick();
        return next(ShowTempStoreApplyDetailListActivity.class);
    }

    /**
     * The center button is tapped only once it shows its scan-add label, which appears after the
     * detail loads; it starts the same class in its add mode.
     */
    private ShowTempStoreApplyDetailListActivity openScanAdd(BaseTabActivity tab, String code) {
        ShowTempStoreApplyDetailListActivity detail = openBill(tab, code);
        await(() -> "扫码新增".equals(text(detail, R.id.btnCenter)));
        click(detail, R.id.btnCenter);
        return next(ShowTempStoreApplyDetailListActivity.class);
    }

    /**
     * tv_right_item opens a dialog whose custom view holds the opinion field; the code is typed
     * there and confirmed.
     */
    private static void typeCode(ShowTempStoreApplyDetailListActivity add, String code) {
        click(add, R.id.tv_right_item);
        ((EditText) dialog().getCustomView().findViewById(R.id.opinion)).setText(code);
        confirm();
    }

    @Test
    public void createdBillGoesOnToScanAdd() {
        BaseTabActivity tab = openMenu("暂存退回申请");
        assertEquals(Arrays.asList("ZH20240506001", "ZH20240506002", "ZH20240506003"), leftTexts(tab));
        find(tab.getWindow().getDecorView(), "新建").performClick();
        CreateTempStoreBackApplyActivity form = next(CreateTempStoreBackApplyActivity.class);
        choose(form, "单据类型:", "暂存调回");
        await(() -> condition(form, "医院:").ParameterValue != null);
        form.getFinishButton().performClick();
        // Creating the bill brings the table to 5 records, and the new bill is read at index 0.
        await(() -> server.table("tempBackApplies").size() == 5);

        JSONObject bill = server.table("tempBackApplies").getJSONObject(0);
        assertEquals("temp", bill.getString("InTypeCode"));
        assertEquals(101, bill.getIntValue("HospitalId"));
        // The detail starts first, and its parcelable extra carries the new bill's Id.
        ShowTempStoreApplyDetailListActivity detail = next(ShowTempStoreApplyDetailListActivity.class);
        assertEquals(bill.getIntValue("Id"), ((TempStoreBackItem) detail.getIntent().getParcelableExtra("parcelable_bean")).Id);
        // the opened bill goes on to scan-add (a reload of the list may open the bill once more too)
        Intent[] add = new Intent[1];
        // Takes started intents one by one and drops any without jump_type TYPE_ADD until the add
        // screen's intent turns up; the one-element array lets the lambda keep that intent.
        await(() -> {
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null && started.getIntExtra("jump_type", 0) == ShowTempStoreApplyDetailListActivity.TYPE_ADD) {
                add[0] = started;
            }
            return add[0] != null;
        });
        // Building the add screen runs its setup.
        Robolectric.buildActivity(ShowTempStoreApplyDetailListActivity.class, add[0]).setup();
        assertTrue(form.isFinishing());
        // The new bill is not submitted, so its WfStatus is still 0.
        assertEquals(0, bill.getIntValue("WfStatus"));
    }

    @Test
    public void scannedCodeAddsItsLot() {
        BaseTabActivity tab = openMenu("暂存退回申请");
        ShowTempStoreApplyDetailListActivity add = openScanAdd(tab, "ZH20240506003");
        // This code adds a line at once, with lot L2403 and no choice asked, and the scan-add list
        // then shows GK-002.
        typeCode(add, "6901234567891");
        await(() -> lines("tempBackDetails", 3).size() == 1);
        assertEquals("L2403", lines("tempBackDetails", 3).get(0).getString("LotNo"));
        await(() -> leftTexts(add).equals(Collections.singletonList("GK-002")));

        // This code instead opens a dialog listing lots; picking L2402 adds a second line with
        // quantity 1.
        typeCode(add, "6901234567890");
        await(() -> find(dialog().getCustomView(), "L2402") != null);
        clickListItem(dialog().getCustomView(), "L2402");
        await(() -> lines("tempBackDetails", 3).size() == 2);
        JSONObject line = lines("tempBackDetails", 3).get(1);
        assertEquals("L2402", line.getString("LotNo"));
        assertEquals(1, line.getIntValue("Quantity"));
    }

    @Test
    public void unknownCodeIsNotJoinedToTheNextOne() {
        ShowTempStoreApplyDetailListActivity add = openScanAdd(openMenu("暂存退回申请"), "ZH20240506003");
        // After the not-found toast, the next code alone adds exactly one line, so the unknown
        // code's text is not joined to it.
        typeCode(add, "6909999999999");
        awaitToast("未找到该条码的暂存商品");
        typeCode(add, "6901234567891");
        await(() -> lines("tempBackDetails", 3).size() == 1);
    }

    @Test
    public void productsWithoutBarcodeAreAddedByHand() {
        ShowTempStoreApplyDetailListActivity detail = openBill(openMenu("暂存退回申请"), "ZH20240506003");
        // The hand-add label shows once the detail has loaded, and the add screen it opens lists
        // two products.
        await(() -> "手动添加".equals(text(detail, R.id.btnRight)));
        click(detail, R.id.btnRight);
        AddTempStoreBackApplyDetailActivity add = next(AddTempStoreBackApplyDetailActivity.class);
        await(() -> leftTexts(add).size() == 2);

        // GK-002 at 4 is saved as a line with product id 802 and quantity 4, and the detail then
        // lists GK-002.
        setQuantity(row(add, "GK-002"), "4");
        click(add, R.id.btnRight);
        await(add::isFinishing);
        List<JSONObject> lines = lines("tempBackDetails", 3);
        assertEquals(802, lines.get(0).getIntValue("ProductId"));
        assertEquals(4, lines.get(0).getIntValue("Quantity"));
        await(() -> leftTexts(detail).equals(Collections.singletonList("GK-002")));
    }

    @Test
    public void submittedBillIsRevoked() {
        BaseTabActivity tab = openMenu("暂存退回申请");
        ShowTempStoreApplyDetailListActivity detail = openBill(tab, "ZH20240506001");
        await(() -> !leftTexts(detail).isEmpty());
        // tv_right_item submits bill 1 without a confirm dialog and sets its WfStatus to 1.
        click(detail, R.id.tv_right_item);
        await(detail::isFinishing);
        assertEquals(1, record("tempBackApplies", 1).getIntValue("WfStatus"));

        // Bill 2 is already submitted: btnLeft carries the revoke label and submitting is hidden.
        // Revoking sets its WfStatus to 0 and adds a revoke entry at the end of the workflow log.
        ShowTempStoreApplyDetailListActivity submitted = openBill(tab, "ZH20240506002");
        assertEquals("撤回", text(submitted, R.id.btnLeft));
        assertNull(text(submitted, R.id.tv_right_item));
        click(submitted, R.id.btnLeft);
        await(submitted::isFinishing);
        assertEquals(0, record("tempBackApplies", 2).getIntValue("WfStatus"));
        assertEquals("撤回", ((JSONObject) server.table("workflowLogs").get(server.table("workflowLogs").size() - 1)).getString("OperateName"));
    }

    @Test
    public void deletedBillOpensItsNeighbourAndALineIsDeleted() {
        BaseTabActivity tab = openMenu("暂存退回申请");
        // Deleting bill 3 from the list opens bill 2 in its place, only that one screen starts,
        // and bill 2's WfStatus stays 1.
        longPress(row(tab, "ZH20240506003"), "删除");
        confirm();
        await(() -> record("tempBackApplies", 3) == null);
        ShowTempStoreApplyDetailListActivity neighbour = next(ShowTempStoreApplyDetailListActivity.class);
        assertEquals(2, ((TempStoreBackItem) neighbour.getIntent().getParcelableExtra("parcelable_bean")).Id);
        await(() -> !leftTexts(neighbour).isEmpty());
        assertTrue(nothingStarted());
        assertEquals(1, record("tempBackApplies", 2).getIntValue("WfStatus"));

        ShowTempStoreApplyDetailListActivity detail = openBill(tab, "ZH20240506001");
        await(() -> !leftTexts(detail).isEmpty());
        // A line is deleted through its popup and confirm dialog, which leaves bill 1 with no
        // lines and removes detail record 1.
        longPress(row(detail, "GK-001"), "删除");
        confirm();
        await(() -> leftTexts(detail).isEmpty());
        assertNull(record("tempBackDetails", 1));
    }

    @Test
    public void emptyBillAndTooManyAreRefused() {
        BaseTabActivity tab = openMenu("暂存退回申请");
        ShowTempStoreApplyDetailListActivity detail = openBill(tab, "ZH20240506003");
        await(() -> "扫码新增".equals(text(detail, R.id.btnCenter)));
        // Submitting a bill that has no lines is refused, and its WfStatus stays 0.
        click(detail, R.id.tv_right_item);
        awaitToast("明细为空不能提交");
        assertEquals(0, record("tempBackApplies", 3).getIntValue("WfStatus"));

        click(detail, R.id.btnCenter);
        ShowTempStoreApplyDetailListActivity add = next(ShowTempStoreApplyDetailListActivity.class);
        ((Spinner) add.findViewById(R.id.sp_title)).setSelection(1);
        // Spinner item 1 was just selected; laying the screen out applies that selection before
        // the code is typed, and a scanned code then asks for a quantity.
        rows(add.getWindow().getDecorView(), 0);
        typeCode(add, "6901234567891");
        await(() -> dialog().getInputEditText() != null);
        // 11 is above the stored 10, so the line is refused and none is written.
        dialog().getInputEditText().setText("11");
        confirm();
        awaitToast("调回数量超过暂存数量10");
        assertTrue(lines("tempBackDetails", 3).isEmpty());
    }
}
