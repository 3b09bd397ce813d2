/*
 * Tests the temp-store transfer ("暂存转移") and stock import ("实时库存导入") bills, both of which open in
 * ShowTempStoreTransferDetailActivity from a list of two bills. openBill keeps the list in mList
 * so reopen and later list checks can use it; openAdjust goes from a transfer line to
 * AdjustVerifyDetailActivity, where each holder's used count is edited; deleteLine removes a line
 * through the long-press popup and a confirmation. The tests check the server tables after save,
 * submit, revoke and execute.
 */
package com.seldetia.application.function.tempstorage.transfer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.function.out.OutTestBase;
import com.seldetia.application.function.tempstorage.transfer.apply.ShowTempStoreTransferDetailActivity;
import com.seldetia.application.function.tempstorage.transfer.verify.AdjustVerifyDetailActivity;
import com.seldetia.application.util.okhttp.OkHttpUtil;
import com.seldetia.application.wiget.ClickChangeQuantityView;
import com.seldetia.application.wiget.SpinnerEditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TransferTest extends OutTestBase {

    /**
     * Set by openBill; reopen and the list assertions read it.
     */
    private BaseTabActivity mList;

    private ShowTempStoreTransferDetailActivity openTransfer(String code, int lines) {
        return openBill("暂存转移", code, lines);
    }

    private ShowTempStoreTransferDetailActivity openBill(String menu, String code, int lines) {
        mList = openMenuTab(menu);
        // Both menus list two bills before any test acts.
        await(() -> rowCount(mList) == 2);
        row(mList, code).performClick();
        ShowTempStoreTransferDetailActivity detail = open(nextStarted(), ShowTempStoreTransferDetailActivity.class);
        await(() -> rowCount(detail) == lines);
        return detail;
    }

    private static void confirm() {
        await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }

    private static void deleteLine(ShowTempStoreTransferDetailActivity detail, String text) {
        // The popup's first child is the delete action.
        row(detail, text).performLongClick();
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
                .getChildAt(0).performClick();
        // Clearing earlier toasts lets the await below see only the delete's answer.
        ShadowToast.reset();
        confirm();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    private ShowTempStoreTransferDetailActivity reopen(String code, int lines) {
        row(mList, code).performClick();
        ShowTempStoreTransferDetailActivity detail = open(nextStarted(), ShowTempStoreTransferDetailActivity.class);
        await(() -> rowCount(detail) == lines);
        return detail;
    }

    private AdjustVerifyDetailActivity openAdjust(ShowTempStoreTransferDetailActivity detail, String productNo, int holders) {
        row(detail, productNo).performClick();
        AdjustVerifyDetailActivity adjust = open(nextStarted(), AdjustVerifyDetailActivity.class);
        await(() -> rowCount(adjust) == holders);
        return adjust;
    }

    @Test
    public void transferIsAdjustedCommittedAndRevoked() {
        // a holder of the product at another hospital is not part of the line
        server.table("tempStoreHolders").add(JSONObject.parseObject("{\"Id\": 9, \"HospitalId\": 102, \"ProductId\": 1, \"Mark\": 0, \"UsedCount\": 4}"));
        ShowTempStoreTransferDetailActivity detail = openTransfer("ZY1001", 2);
        // ZY1001's GK-001 line starts at quantity 3 and lists only two holders.
        assertEquals("3", cell(row(detail, "GK-001"), "Quantity"));
        AdjustVerifyDetailActivity adjust = openAdjust(detail, "GK-001", 2);
        ((ClickChangeQuantityView) row(adjust, "周医生").findViewById(R.id.used)).changeQuantity("2");
        adjust.findViewById(R.id.btnRight).performClick();
        await(() -> record("tempChangeDetails", 1).getIntValue("Quantity") == 5);
        assertEquals(2, record("tempStoreHolders", 2).getIntValue("UsedCount"));
        await(() -> cell(row(detail, "GK-001"), "Quantity").equals("5"));

        // Submitting sets the change to "已提交" on the server and in the list.
        detail.findViewById(R.id.btnCenter).performClick();
        confirm();
        await(detail::isFinishing);
        JSONObject change = record("tempChanges", 1);
        assertEquals("已提交", change.getString("WfStatusName"));
        await(() -> cell(row(mList, "ZY1001"), "WfStatusName").equals("已提交"));

        row(mList, "ZY1001").performClick();
        ShowTempStoreTransferDetailActivity submitted = open(nextStarted(), ShowTempStoreTransferDetailActivity.class);
        // The submitted bill hides its submit button, and its right button revokes, which sets
        // WfStatus to 0 and logs "撤销" last.
        assertEquals(View.GONE, submitted.findViewById(R.id.btnCenter).getVisibility());
        submitted.findViewById(R.id.btnRight).performClick();
        confirm();
        await(submitted::isFinishing);
        assertEquals(0, record("tempChanges", 1).getIntValue("WfStatus"));
        assertEquals("撤销", server.table("workflowLogs").getJSONObject(server.table("workflowLogs").size() - 1).getString("OperateName"));
    }

    @Test
    public void usedQuantityStopsAtWhatTheHolderHasFree() {
        AdjustVerifyDetailActivity adjust = openAdjust(openTransfer("ZY1001", 2), "GK-001", 2);
        ClickChangeQuantityView used = row(adjust, "赵医生").findViewById(R.id.used);
        // 4 is over what 赵医生 has free and is refused; 1 is accepted and saved to both the holder
        // and the change detail.
        used.changeQuantity("4");
        assertEquals("超出可填范围", ShadowToast.getTextOfLatestToast());
        used.changeQuantity("1");
        adjust.findViewById(R.id.btnRight).performClick();
        await(() -> record("tempStoreHolders", 1).getIntValue("UsedCount") == 1);
        assertEquals(1, record("tempChangeDetails", 1).getIntValue("Quantity"));
        // the save's answer reloads the list; that reload ends before the filter asks for its own
        await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast())
                && OkHttpUtil.getClient().dispatcher().runningCallsCount() == 0);

        // the holder filter keeps one doctor's rows
        SpinnerEditText<?> doctors = adjust.findViewById(R.id.spinner_edittext);
        doctors.onRightIconClick();
        ViewGroup popup = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup content may be the ListView itself or hold it as its first child.
        ListView choices = popup instanceof ListView ? (ListView) popup : (ListView) popup.getChildAt(0);
        // Choosing the first doctor leaves one row, with lot L2401.
        choices.performItemClick(null, 0, 0);
        await(() -> rowCount(adjust) == 1);
        assertTrue(cell(row(adjust, "赵医生"), "LotNo").equals("L2401"));
    }

    @Test
    public void linesAreDeletedAndAnEmptyTransferIsNotCommitted() {
        ShowTempStoreTransferDetailActivity detail = openTransfer("ZY1001", 2);
        // After both lines of ZY1001 are deleted, one row remains in the details table.
        for (String productNo : new String[]{"GK-001", "GB-010"}) {
            deleteLine(detail, productNo);
        }
        await(() -> server.table("tempChangeDetails").size() == 1);
        // Submitting then is refused with "明细为空不能提交", and the change stays at WfStatus 0.
        detail.findViewById(R.id.btnCenter).performClick();
        confirm();
        assertEquals("明细为空不能提交", ShadowToast.getTextOfLatestToast());
        assertEquals(0, record("tempChanges", 1).getIntValue("WfStatus"));
    }

    @Test
    public void stockImportIsAnalysedCommittedRevokedAndExecuted() {
        ShowTempStoreTransferDetailActivity detail = openBill("实时库存导入", "DR1001", 3);
        // The left button analyses the barcodes: two resolve, one lot L2401 and one 接骨板, and one
        // is not found.
        detail.findViewById(R.id.btnLeft).performClick();
        await(() -> cell(row(detail, "6901000000011"), "LotNo").equals("L2401"));
        assertEquals("解析成功2条，未找到1条", ShadowToast.getTextOfLatestToast());
        assertEquals("接骨板", cell(row(detail, "6901000000101"), "ProductName"));
        // The unresolved line is deleted, leaving three rows in the import details table and two
        // lines shown.
        deleteLine(detail, "6909999999999");
        await(() -> server.table("tempImportDetails").size() == 3);
        assertEquals(2, rowCount(detail));

        detail.findViewById(R.id.btnCenter).performClick();
        confirm();
        await(detail::isFinishing);
        // Submitting sets the import's WfStatus to 1, shown in the list as "已提交".
        assertEquals(1, record("tempImports", 1).getIntValue("WfStatus"));
        await(() -> cell(row(mList, "DR1001"), "WfStatusName").equals("已提交"));

        // submitted: the read-only audit view, which only revokes
        ShowTempStoreTransferDetailActivity submitted = reopen("DR1001", 2);
        // The submitted view hides the analyse button; revoking returns the import to "未提交".
        assertEquals(View.GONE, submitted.findViewById(R.id.btnLeft).getVisibility());
        submitted.findViewById(R.id.btnRight).performClick();
        confirm();
        await(submitted::isFinishing);
        assertEquals("未提交", record("tempImports", 1).getString("WfStatusName"));

        // an audited import is executed into the temp stock
        ShowTempStoreTransferDetailActivity audited = reopen("DR1002", 1);
        audited.findViewById(R.id.btnCenter).performClick();
        confirm();
        await(audited::isFinishing);
        // Executing DR1002 sets WfStatus 99 and appends a temp-stock row for barcode 6901000000012
        // at hospital 101 with quantity 4.
        assertEquals(99, record("tempImports", 2).getIntValue("WfStatus"));
        JSONObject stock = server.table("tempStocks").getJSONObject(server.table("tempStocks").size() - 1);
        assertEquals("6901000000012 101 4", stock.getString("BarCode") + " " + stock.getIntValue("HospitalId") + " " + stock.getIntValue("Quantity"));
    }

    @Test
    public void anImportWithAnUnresolvedBarcodeIsNotCommitted() {
        ShowTempStoreTransferDetailActivity detail = openBill("实时库存导入", "DR1001", 3);
        // Submitting before analysis is refused with a toast naming the unresolved barcode, and
        // WfStatus stays 0.
        detail.findViewById(R.id.btnCenter).performClick();
        confirm();
        await(() -> "条码6901000000011未解析，不能提交".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, record("tempImports", 1).getIntValue("WfStatus"));
    }
}
