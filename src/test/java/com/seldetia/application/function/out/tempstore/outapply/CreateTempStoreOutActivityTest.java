/*
 * Drives the "暂存出库申请" screens against the test server's tables: opening the list, creating a bill
 * through CreateTempStoreOutActivity, and adding products on whichever screen the chosen create
 * button leads to. create keeps the list in mList so a test can later check its rows, search runs
 * the product query and awaits a row count, and newBill reads the last row of "tempOutApplies" as
 * the bill just made. Each test ends by checking what the server tables and the visible rows hold
 * after a save.
 */
package com.seldetia.application.function.out.tempstore.outapply;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseCreateActivity;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.function.out.OutTestBase;
import com.seldetia.application.wiget.ClickChangeQuantityView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CreateTempStoreOutActivityTest extends OutTestBase {

    /**
     * Set by create or by a test directly; assertions on list rows read it, so it must be set
     * before them.
     */
    private BaseTabActivity mList;

    /**
     * Creates a bill from the list's 新建 with the button of that id; the list then opens the
     * bill's products on the screen returned.
     */
    private <T extends Activity> T create(int buttonId, Class<T> productScreen) {
        mList = openMenuTab("暂存出库申请");
        // The list shows its one existing bill before 新建 is pressed.
        await(() -> rowCount(mList) == 1);
        mList.findViewById(R.id.tv_right_item).performClick();
        CreateTempStoreOutActivity create = open(nextStarted(), CreateTempStoreOutActivity.class);
        // The form fills its rows asynchronously, so the button is pressed only once every row
        // except those tagged -5 has a value.
        await(() -> create.getCreateConditionList().stream().allMatch(item -> item.TagId == -5 || item.ParameterValue != null));
        create.findViewById(buttonId).performClick();
        T products = open(nextStarted(), productScreen);
        // Handing over to the product screen must also finish the create screen.
        assertTrue(create.isFinishing());
        return products;
    }

    private static void search(Activity products, int rows) {
        products.findViewById(R.id.btnCenter).performClick();
        await(() -> rowCount(products) == rows);
    }

    private JSONObject newBill() {
        JSONArray bills = server.table("tempOutApplies");
        // Takes the newest row as the last element; with an empty table the index is -1 and the
        // lookup fails.
        return bills.getJSONObject(bills.size() - 1);
    }

    @Test
    public void quickApplyCreatesBillWithProducts() {
        AddTempStoreOutApplyDetailActivity products = create(R.id.btnLeft, AddTempStoreOutApplyDetailActivity.class);
        JSONObject bill = newBill();
        // With one bill already in the table, the new bill is expected to get Id 2.
        assertEquals(2, bill.getIntValue("Id"));
        assertEquals("第一人民医院", bill.getString("HospitalName"));
        assertEquals("未提交", bill.getString("WfStatusName"));

        search(products, 3);
        ((ClickChangeQuantityView) row(products, "GK-001").findViewById(R.id.cv)).changeQuantity("3");
        products.findViewById(R.id.btnRight).performClick();
        // The details table held one row before, so the saved line is the second, read back at
        // index 1 with Quantity 3.
        await(() -> server.table("tempOutDetails").size() == 2);
        assertEquals(3, server.table("tempOutDetails").getJSONObject(1).getIntValue("Quantity"));
        // The list then holds two bills, the new one found by its Code and showing the quantity 3.
        await(() -> rowCount(mList) == 2 && cell(row(mList, bill.getString("Code")), "Quantity").equals("3"));
    }

    @Test
    public void suggestedApplyOffersProductsBelowTheirBase() {
        AddSelectedProductActivity products = create(R.id.btnCenter, AddSelectedProductActivity.class);
        search(products, 2);
        View row = row(products, "GK-001");
        // The row shows a base of "10/4" and an advised count of 8, the same 8 entered as quantity
        // below.
        assertEquals("10/4", ((TextView) row.findViewById(R.id.BaseQty)).getText().toString());
        assertEquals("8", ((TextView) row.findViewById(R.id.adviseBookedCount)).getText().toString());

        row.findViewById(R.id.storecount).performClick();
        // The dialog appears before its items arrive, so both are awaited before the first item, a
        // location with its quantity, is read.
        await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getItems() != null);
        assertEquals("A-01-01 数量: 30", ((MaterialDialog) ShadowDialog.getLatestDialog()).getItems().get(0).toString());

        ((ClickChangeQuantityView) row.findViewById(R.id.cv)).changeQuantity("8");
        products.findViewById(R.id.btnRight).performClick();
        await(() -> server.table("tempOutDetails").size() == 2);
        // The saved detail points back to the new bill through StoreOutApplyItemId.
        assertEquals(newBill().getIntValue("Id"), server.table("tempOutDetails").getJSONObject(1).getIntValue("StoreOutApplyItemId"));
    }

    @Test
    public void applyQuantityIsLimitedByFreeStock() {
        mList = openMenuTab("暂存出库申请");
        await(() -> rowCount(mList) == 1);
        // Opens the existing bill rather than creating one.
        row(mList, "ZCCK20240508001").performClick();
        AddTempStoreOutApplyDetailActivity products = open(nextStarted(), AddTempStoreOutApplyDetailActivity.class);
        search(products, 3);
        ClickChangeQuantityView quantity = row(products, "GK-002").findViewById(R.id.cv);
        // GK-002 already carries quantity 2 in this bill.
        assertEquals("2", quantity.getText().toString());

        // 21 is refused with the toast "超出可填范围" while 20 is then accepted, so 20 is this product's
        // limit.
        quantity.changeQuantity("21");
        assertEquals("超出可填范围", ShadowToast.getTextOfLatestToast());
        quantity.changeQuantity("20");
        products.findViewById(R.id.btnRight).performClick();
        // The saved 20 must land on detail record 1 of "tempOutDetails".
        await(() -> record("tempOutDetails", 1).getIntValue("Quantity") == 20);
    }

    @Test
    public void createNeedsItsTempStoreUnit() {
        // With the hospitals table emptied, the form below is awaited only for its rows tagged -2.
        server.table("hospitals").clear();
        mList = openMenuTab("暂存出库申请");
        await(() -> rowCount(mList) == 1);
        mList.findViewById(R.id.tv_right_item).performClick();
        CreateTempStoreOutActivity create = open(nextStarted(), CreateTempStoreOutActivity.class);
        await(() -> create.getCreateConditionList().stream().filter(item -> item.TagId == -2).allMatch(item -> item.ParameterValue != null));
        create.findViewById(R.id.btnLeft).performClick();
        // Pressing create then only shows "请选择暂存单位", and the bills table keeps its single row.
        await(() -> "请选择暂存单位".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.table("tempOutApplies").size());
    }
}
