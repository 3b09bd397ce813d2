/*
 * Covers the 审批 tab's detail screen for bill HX20240505004, which has one line. The tests approve
 * it to WfStatus 99 (已完成), and check that a return is refused until an opinion is typed. They also
 * check that the order list's XK button starts the exchange-and-make-up screen with jump_type 3.
 * openBill goes through tab 2 and waits for that single line.
 */
package com.seldetia.application.function.tempstorage.verification.approval;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.R;
import com.seldetia.application.function.tempstorage.verification.TempSalesTestBase;
import com.seldetia.application.function.tempstorage.verification.verify.VerificationExchangeAndMakeUpGoodsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class VerificationApprovalDetailActivityTest extends TempSalesTestBase {

    private VerificationApprovalDetailActivity openBill() {
        View list = openTab(2);
        row(list, "HX20240505004").performClick();
        VerificationApprovalDetailActivity detail = next(VerificationApprovalDetailActivity.class);
        await(() -> lefts(root(detail)).size() == 1);
        return detail;
    }

    @Test
    public void approvingFinishesTheBill() {
        openBill().findViewById(R.id.btnCenter).performClick();
        press(DialogAction.POSITIVE);
        JSONObject bill = bill("HX20240505004");
        await(() -> bill.getIntValue("WfStatus") == 99);
        assertEquals("已完成", bill.getString("WfStatusName"));
    }

    @Test
    public void returningNeedsAnOpinion() {
        openBill().findViewById(R.id.btnCenter).performClick();
        // The dialog stays open after the refused return, so the opinion is typed into the same
        // dialog and NEGATIVE pressed again, which sets WfStatus to 0.
        MaterialDialog approval = dialog();
        approval.getActionButton(DialogAction.NEGATIVE).performClick();
        assertEquals("退回必须填写审批意见!", ShadowToast.getTextOfLatestToast());

        ((TextView) approval.findViewById(R.id.opinion)).setText("金额有误");
        approval.getActionButton(DialogAction.NEGATIVE).performClick();
        await(() -> bill("HX20240505004").getIntValue("WfStatus") == 0);
    }

    @Test
    public void orderListOffersAddedGoods() {
        openBill().findViewById(R.id.tv_right_item).performClick();
        // tv_right_item opens another VerificationApprovalDetailActivity for the same bill, whose
        // tv_right_item2 reads XK.
        VerificationApprovalDetailActivity special = next(VerificationApprovalDetailActivity.class);
        await(() -> lefts(root(special)).size() == 1);
        TextView xk = special.findViewById(R.id.tv_right_item2);
        assertEquals("XK", xk.getText().toString());

        xk.performClick();
        Intent add = nextIntent();
        assertEquals(VerificationExchangeAndMakeUpGoodsActivity.class.getName(), add.getComponent().getClassName());
        // Default 0 in getIntExtra means a missing extra fails the assertion instead of matching.
        assertEquals(3, add.getIntExtra("jump_type", 0));
    }
}
