/*
 * Tests OperationApplyModel against the server tables from AppTestBase. answered() hands the model
 * a listener, waits until either callback has run and reports which one did. The tests then
 * compare the model's lists with the server's rows.
 */
package com.seldetia.application.function.operation.operationapply;

import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.AppTestBase;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.OperationApply;

import org.junit.Test;

import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

public class OperationApplyModelTest extends AppTestBase {

    private final OperationApplyModel model = new OperationApplyModel();

    /**
     * Waits for the call's answer; true when it succeeded.
     */
    @SuppressWarnings("rawtypes")
    private static boolean answered(Consumer<MVPApiListener> call) {
        // A one-element array lets the anonymous listener set the outcome; it stays null until a
        // callback runs, which is what the wait polls for.
        Boolean[] ok = new Boolean[1];
        call.accept(new MVPApiListener<Object>() {
            @Override
            public void onSuccess(Object result) {
                ok[0] = true;
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                ok[0] = false;
            }
        });
        await(() -> ok[0] != null);
        return ok[0];
    }

    private JSONObject serverLine(int id) {
        // Reads row id - 1 of the table, so ids must start at 1 and follow the table's order.
        return server.table("operationApplyDetails").getJSONObject(id - 1);
    }

    @Test
    public void commitSendsZeroQuantitiesButLeavesOutNegativeOnes() {
        OperationApply bill = new OperationApply();
        bill.Id = 1;
        model.initOperationApply(bill);
        answered(l -> model.getOperationApplyDetailListFromServer(l));
        // The first template line is set to 0 and the second to -1 before the commit.
        model.getTemplateDetailList().get(0).Quantity = 0;
        model.getTemplateDetailList().get(1).Quantity = -1;

        assertEquals(true, answered(l -> model.commitOperationApply(1, l)));
        // The zero is sent and stored, while the negative line is not sent and the server keeps
        // its 1.
        assertEquals(0, serverLine(1).getIntValue("Quantity"));
        assertEquals(1, serverLine(2).getIntValue("Quantity"));
    }

    @Test
    public void createNeedsANumericStaffBeforeAnyRequest() {
        model.getCreateOperationApplyParameter().CompanyId = 1;
        model.getCreateOperationApplyParameter().ServiceId = 11;
        model.getCreateOperationApplyParameter().ServiceUserName = "kefu1";
        model.getCreateOperationApplyParameter().StaffUserName = "周配送";

        // A staff name that is not a number makes the create call throw before any request, so the
        // table still holds its two bills.
        assertThrows(NumberFormatException.class, () -> model.createOperationApply(null));
        assertEquals(2, server.table("operationApplies").size());
    }

    @Test
    public void deleteDropsABillFromTheListOnlyWhenTheServerAgrees() {
        answered(l -> model.getOperationApplyListFromServer(l));

        // The refused delete of bill 2 leaves both bills listed; the accepted delete of bill 1
        // removes only that bill.
        assertEquals(false, answered(l -> model.delOperationApply(2, l)));
        assertEquals(2, model.getOperationApplyList().size());
        assertEquals(true, answered(l -> model.delOperationApply(1, l)));
        assertEquals(1, model.getOperationApplyList().size());
        assertEquals(2, model.getOperationApplyList().get(0).Id);
    }
}
