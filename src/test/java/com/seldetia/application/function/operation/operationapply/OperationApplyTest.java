/*
 * Walks one operation apply from creation to revoke through the screens OperationScreens opens,
 * checking the server tables at each step. The created bill and its lines are read back from
 * operationApplies and operationApplyDetails, and lineQuantity() finds a line by bill id and
 * product id.
 */
package com.seldetia.application.function.operation.operationapply;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.afollestad.materialdialogs.DialogAction;
import com.seldetia.application.AppTestBase;
import com.seldetia.application.R;
import com.seldetia.application.wiget.ClickChangeQuantityView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static com.seldetia.application.function.operation.OperationScreens.click;
import static com.seldetia.application.function.operation.OperationScreens.dialogButton;
import static com.seldetia.application.function.operation.OperationScreens.fromMenu;
import static com.seldetia.application.function.operation.OperationScreens.list;
import static com.seldetia.application.function.operation.OperationScreens.open;
import static com.seldetia.application.function.operation.OperationScreens.row;
import static com.seldetia.application.function.operation.OperationScreens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class OperationApplyTest extends AppTestBase {

    private JSONObject bill(int id) {
        for (Object o : server.table("operationApplies")) {
            if (((JSONObject) o).getIntValue("Id") == id) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /**
     * Returns 0 when no line of that bill and product exists, so a missing line and a zero
     * quantity read the same.
     */
    private int lineQuantity(int billId, int productId) {
        for (Object o : server.table("operationApplyDetails")) {
            JSONObject line = (JSONObject) o;
            if (line.getIntValue("OperationApplyItemId") == billId && line.getIntValue("ProductId") == productId) {
                return line.getIntValue("Quantity");
            }
        }
        return 0;
    }

    @Test
    public void applyIsCreatedGetsLinesIsCommittedAndRevoked() {
        Activity tabs = fromMenu("跟台申请");
        // Waits until the list has at least two rows before the create screen is opened.
        row(tabs, 1);
        click(tabs, R.id.tv_right_item);
        Activity create = open(started());
        // the template's products are listed, to be the new bill's lines
        row(create, 1);
        // and the users of the chosen service and company, which come one request after another
        await(() -> ((AdapterView<?>) create.findViewById(R.id.sp_service_user)).getCount() > 0
                && ((AdapterView<?>) create.findViewById(R.id.sp_staff)).getCount() > 0);
        // btnRight creates the bill, and the detail screen it starts is opened next.
        click(create, R.id.btnRight);

        Activity detail = open(started());
        JSONArray bills = server.table("operationApplies");
        // The new bill is the table's last entry, with Id 3 after the two bills already there.
        JSONObject created = bills.getJSONObject(bills.size() - 1);
        assertEquals(3, created.getIntValue("Id"));
        assertEquals("kefu1", created.getString("ServiceUserName"));
        // StaffUserName is stored as a number, in line with the model test, where a non-numeric
        // staff name makes create throw NumberFormatException.
        assertEquals(701, created.getIntValue("StaffUserName"));
        assertEquals("髋关节置换", created.getString("TemplateName"));
        // The template's product 901 becomes the bill's line with quantity 1.
        assertEquals(1, lineQuantity(3, 901));

        // opened with its right item clicked: the add-lines screen, which closes the create screen
        Activity add = open(started());
        assertTrue(create.isFinishing());
        // btnCenter fills the add screen's rows; row 2 is given a quantity of 2, and btnRight adds
        // it.
        click(add, R.id.btnCenter);
        ((ClickChangeQuantityView) row(add, 2).findViewById(R.id.cv)).changeQuantity("2");
        click(add, R.id.btnRight);
        // The new line for product 903 reaches the server, and the detail list grows to three
        // lines.
        await(() -> lineQuantity(3, 903) == 2);
        await(() -> list(detail).getItemCount() == 3);
        // a tapped line shows where its product lies in the store
        row(detail, 0).performClick();
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.rcy_pop_show_location) != null);
        // The location dialog for that product lists two places.
        assertEquals(2, ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rcy_pop_show_location)).getAdapter().getItemCount());

        // a changed quantity goes with the commit
        ((ClickChangeQuantityView) row(detail, 0).findViewById(R.id.cv)).changeQuantity("4");
        click(detail, R.id.btnCenter);
        // The commit asks for confirmation; after it, WfStatus becomes 1, the server line holds 4
        // and the detail screen closes.
        dialogButton(DialogAction.POSITIVE);
        // created is read again on each poll, so the wait sees the status written to that row.
        await(() -> created.getIntValue("WfStatus") == 1);
        assertEquals(4, lineQuantity(3, 901));
        assertTrue(detail.isFinishing());

        // the list reloaded: the committed bill opens with revoke
        await(() -> list(tabs).getItemCount() == 3);
        // Row 2 of the reloaded list is the new bill; btnRight on its screen revokes it after
        // confirmation, putting WfStatus back to 0 and adding the revoke as the last log entry.
        row(tabs, 2).performClick();
        Activity committed = open(started());
        click(committed, R.id.btnRight);
        dialogButton(DialogAction.POSITIVE);
        await(() -> created.getIntValue("WfStatus") == 0);
        assertEquals("撤回", server.table("workflowLogs").getJSONObject(server.table("workflowLogs").size() - 1).getString("OperateName"));
    }
}
