/*
 * Covers the 审核 tab's detail screen for bill HX20240507003, which holds two lines. The tests agree
 * to it through a low-price confirmation and return it with a required opinion. They also add and
 * delete goods on its order detail and reach it from a home-screen task. Results are read back
 * from the server's tempSales and tempSalesDetails tables, and from toasts.
 */
package com.seldetia.application.function.tempstorage.verification.verify;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseCreateActivity;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.bean.TempSales;
import com.seldetia.application.function.index.MainActivity;
import com.seldetia.application.function.tempstorage.verification.TempSalesTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class VerificationVerifyDetailActivityTest extends TempSalesTestBase {

    private VerificationVerifyDetailActivity openBill() {
        View list = openTab(1);
        row(list, "HX20240507003").performClick();
        VerificationVerifyDetailActivity detail = next(VerificationVerifyDetailActivity.class);
        await(() -> lefts(root(detail)).size() == 2);
        return detail;
    }

    @Test
    public void agreeingConfirmsTheLowPriceAndPassesTheBillOn() {
        VerificationVerifyDetailActivity detail = openBill();
        // Agreeing asks twice, first in the audit dialog, then in a low-price question about
        // GK-104; the text wait stops the second press from landing on the first dialog.
        detail.findViewById(R.id.btnCenter).performClick();
        press(DialogAction.POSITIVE);
        await(() -> dialog().getContentView() != null
                && "GK-104 单价低于建议价，确认审核？".equals(dialog().getContentView().getText().toString()));
        press(DialogAction.POSITIVE);

        JSONObject bill = bill("HX20240507003");
        await(() -> bill.getIntValue("WfStatus") == 3);
        // Moving to WfStatus 3 also fills WfAuditor with 测试用户.
        assertEquals("测试用户", bill.getString("WfAuditor"));
        await(detail::isFinishing);
    }

    @Test
    public void returningNeedsAnOpinion() {
        VerificationVerifyDetailActivity detail = openBill();
        detail.findViewById(R.id.btnCenter).performClick();
        MaterialDialog audit = dialog();
        audit.getActionButton(DialogAction.NEGATIVE).performClick();
        assertEquals("退回必须填写审核意见!", ShadowToast.getTextOfLatestToast());
        // A refused return leaves the bill at WfStatus 1.
        assertEquals(1, bill("HX20240507003").getIntValue("WfStatus"));

        ((TextView) audit.findViewById(R.id.opinion)).setText("批号不符");
        audit.getActionButton(DialogAction.NEGATIVE).performClick();
        JSONObject bill = bill("HX20240507003");
        await(() -> bill.getIntValue("WfStatus") == 0);
        assertEquals("批号不符", bill.getString("WfOpinion"));
    }

    @Test
    public void orderDetailAddsAndDeletesGoods() {
        VerificationVerifyDetailActivity common = openBill();
        // tv_right_item opens the order-detail view of the same bill, whose tv_right_item then
        // reads HH.
        common.findViewById(R.id.tv_right_item).performClick();
        VerificationVerifyDetailActivity special = next(VerificationVerifyDetailActivity.class);
        await(() -> lefts(root(special)).size() == 2);
        assertEquals("HH", ((TextView) special.findViewById(R.id.tv_right_item)).getText().toString());

        special.findViewById(R.id.tv_right_item2).performClick();
        VerificationExchangeAndMakeUpGoodsActivity add = next(VerificationExchangeAndMakeUpGoodsActivity.class);
        // Conditions 1 and 2 are filled through their bound text views once condition 0 has its
        // value; finishing adds GK-201 as a third line with Type 3.
        await(() -> add.getCreateConditionList().get(0).ParameterValue != null);
        BaseCreateActivity.CreateConditionList conditions = add.getCreateConditionList();
        conditions.get(1).BindTextView.setText("1");
        conditions.get(2).BindTextView.setText("200");
        add.getFinishButton().performClick();
        await(() -> lefts(root(special)).size() == 3);
        assertEquals(Arrays.asList("GK-101", "GK-104", "GK-201"), lefts(root(special)));
        assertEquals("3", cell(row(root(special), "GK-201"), "Type"));

        longPress(row(root(special), "GK-201"), "删除");
        press(DialogAction.POSITIVE);
        await(() -> lefts(root(special)).size() == 2);
        // After GK-201 is deleted, only two detail records point at bill 33 again.
        assertEquals(2, server.table("tempSalesDetails").stream()
                .filter(o -> ((JSONObject) o).getIntValue("SalesApplyItemId") == 33).count());
    }

    @Test
    public void taskOpensItsVerifyBill() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView tasks = main.findViewById(R.id.rv_task);
        await(() -> tasks.getAdapter().getItemCount() > 2);
        View task = null;
        for (int i = 0; task == null; i++) {
            List<TextView> texts = new ArrayList<>();
            // pane(tasks, 0) lays the window out and returns tasks itself, since collect counts
            // the root view; rows are scanned until one contains 临时库存核销待审核.
            collect(pane(tasks, 0).getChildAt(i), TextView.class, texts);
            if (texts.stream().anyMatch(tv -> tv.getText().toString().contains("临时库存核销待审核"))) {
                task = tasks.getChildAt(i);
            }
        }
        task.findViewById(R.id.ll_task).performClick();
        // The task's click starts the tab screen, which is built so that it starts the verify
        // detail in turn; that detail's parcelable_bean must carry the bill's Code.
        Robolectric.buildActivity(BaseTabActivity.class, nextIntent()).setup();
        VerificationVerifyDetailActivity detail = next(VerificationVerifyDetailActivity.class);
        assertEquals("HX20240507003", ((TempSales) detail.getIntent().getParcelableExtra("parcelable_bean")).Code);
    }
}
