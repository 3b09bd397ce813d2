/*
 * Tests the consignment-advance audit flow from the main menu through the bill tab, the bill
 * detail and the approve or reject dialog, checking the fake server's consignmentAudits and
 * workflowLogs tables afterwards. openDetail taps a row and builds the detail from the intent the
 * tab recorded, because Robolectric only records started activities and never launches them.
 * answer taps a detail button, fills the opinion in the dialog that opens, optionally ticks the
 * boss-audit box, and confirms. Rows map to bills by position: row 0 is bill Id 1 and row 1 is
 * bill Id 2. The last test starts from the task list of the main screen instead of the menu.
 */
package com.seldetia.application.function.consignment.audit;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.AppTestBase;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.base.manager.FunctionCheckManager;
import com.seldetia.application.bean.consignment.audit.ConsignmentAuditItem;
import com.seldetia.application.function.index.MainActivity;
import com.seldetia.application.function.index.mytask.MyTaskAdapter;
import com.seldetia.application.function.statisticalform.consignment.AuditApprovalProcessActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.stream.Collectors;

import static com.seldetia.application.base.fragment.ListScreens.codes;
import static com.seldetia.application.base.fragment.ListScreens.layout;
import static com.seldetia.application.base.fragment.ListScreens.main;
import static com.seldetia.application.base.fragment.ListScreens.openFromMenu;
import static com.seldetia.application.base.fragment.ListScreens.openTab;
import static com.seldetia.application.base.fragment.ListScreens.row;
import static com.seldetia.application.base.fragment.ListScreens.rows;
import static com.seldetia.application.base.fragment.ListScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ConsignmentAuditTest extends AppTestBase {

    /**
     * The function list is held by a static manager, so it is emptied before every test to keep
     * one test's list from carrying into the next.
     */
    @Before
    public void freshPermissions() {
        FunctionCheckManager.clearServerFunctionList();
    }

    /**
     * Matches the whole text of any TextView under root. "待复核" does not match a view that reads
     * "状态：待复核".
     */
    private static boolean shows(View root, String text) {
        return texts(root).stream().anyMatch(t -> t.getText().toString().equals(text));
    }

    /**
     * Finds the bill by its Id field, not by its position in the table. get() throws if no bill
     * has that Id, which fails the test.
     */
    private JSONObject bill(int id) {
        return (JSONObject) server.table("consignmentAudits").stream()
                .filter(o -> ((JSONObject) o).getIntValue("Id") == id).findFirst().get();
    }

    /** Taps the bill's row in the tab and opens the detail it starts. */
    private static ConsignmentAuditDetailActivity openDetail(BaseTabActivity tab, int position) {
        // The detail is built from the recorded intent so that it gets the same bill extra the app
        // would pass.
        row(tab, true, position).performClick();
        Intent started = shadowOf(tab).getNextStartedActivity();
        return Robolectric.buildActivity(ConsignmentAuditDetailActivity.class, started).setup().get();
    }

    /** Taps the button and answers the dialog it opens with the opinion. */
    private static MaterialDialog answer(Activity detail, int button, String opinion, boolean bossAudit) {
        // The dialog must be the latest one shown, so this relies on the button opening it
        // synchronously.
        detail.findViewById(button).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.opinion)).setText(opinion);
        // The box is ticked before the positive button so the choice goes with the answer. Callers
        // get the dialog back to check the box's visibility or that the dialog stayed open.
        if (bossAudit) {
            dialog.findViewById(R.id.cb).performClick();
        }
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        return dialog;
    }

    @Test
    public void tabListsTheOpenBillsFromTheServer() {
        BaseTabActivity tab = openFromMenu("寄售垫资审核");

        // The codes come in server order, which fixes the row-to-Id mapping the other tests rely
        // on.
        assertEquals(Arrays.asList("JS20240506001", "JS20240507002", "JS20240508003"), codes(tab));
        View first = row(tab, true, 0);
        assertTrue(shows(first, "第一人民医院") && shows(first, "待复核") && shows(first, "查看"));
        // The third row's status text is drawn in the red colour resource; the test compares
        // colour values, not the text.
        int stopped = ((TextView) row(tab, false, 2)).getCurrentTextColor();
        assertEquals(tab.getResources().getColor(R.color.red_ff1819), stopped);
    }

    @Test
    public void billOpensItsDetail() {
        ConsignmentAuditDetailActivity detail = openDetail(openFromMenu("寄售垫资审核"), 1);
        RecyclerView cards = detail.findViewById(R.id.rvDetail);
        // The detail's cards exist as views only after a layout pass, so it runs before shows
        // searches them.
        layout(detail);

        assertEquals("寄售垫资单据审核", detail.getTitle().toString());
        // The amount appears with thousands separators and two decimals, 180000 becoming
        // "180,000.00 元".
        assertTrue(shows(cards, "JS20240507002") && shows(cards, "心内业务") && shows(cards, "180,000.00 元"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tvApproved).getVisibility());
    }

    @Test
    public void approveAndRejectChangeTheBillAndReloadTheList() {
        BaseTabActivity tab = openFromMenu("寄售垫资审核");
        ConsignmentAuditDetailActivity detail = openDetail(tab, 1);
        // Approving bill 2 with an empty opinion is accepted; only a reject needs an opinion, as
        // the last test but one shows.
        answer(detail, R.id.tvApproved, "", false);
        await(detail::isFinishing);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertEquals("待复核", bill(2).getString("WfStatusName"));

        detail = openDetail(tab, 0);
        answer(detail, R.id.tvDisapproved, "额度不足", false);
        await(detail::isFinishing);
        // Rejecting drops bill 1's WfStatus from 2 (its start value, see the refusal test) to 0.
        assertEquals(0, bill(1).getIntValue("WfStatus"));
        // The newest workflow log is the last row of the table; it records the opinion, module
        // type 10 and the bill's Id.
        JSONObject log = (JSONObject) server.table("workflowLogs").get(server.table("workflowLogs").size() - 1);
        assertEquals("额度不足", log.getString("Opinion"));
        assertEquals(10, log.getIntValue("ModuleType"));
        assertEquals(1, log.getIntValue("BillId"));

        // After the detail closes the tab reloads: the rejected bill 1 leaves the list, while the
        // approved bill 2 stays because it is still awaiting review.
        await(() -> rows(tab) == 2);
        layout(tab);
        assertEquals(Arrays.asList("JS20240507002", "JS20240508003"), codes(tab));
    }

    @Test
    public void bossAuditBoxEndsTheFlowAndShowsOnlyAtItsSteps() {
        BaseTabActivity tab = openFromMenu("寄售垫资审核");
        ConsignmentAuditDetailActivity detail = openDetail(tab, 1);
        // Opening the dialog for bill 2 without answering it is enough to see that the boss-audit
        // box is hidden at that step.
        detail.findViewById(R.id.tvApproved).performClick();
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.cb).getVisibility());

        detail = openDetail(tab, 0);
        MaterialDialog dialog = answer(detail, R.id.tvApproved, "同意", true);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.cb).getVisibility());
        await(detail::isFinishing);
        // With the box ticked, approving bill 1 sets WfStatus to 5, not to the next review step.
        assertEquals(5, bill(1).getIntValue("WfStatus"));
    }

    @Test
    public void lookAndProcessShowTheWorkflowRecord() {
        BaseTabActivity tab = openFromMenu("寄售垫资审核");
        // The row's process link and the detail's right header item are two routes to the same
        // workflow screen; both intents go through the same checks below.
        row(tab, true, 0).findViewById(R.id.tvProcess).performClick();
        Intent fromRow = shadowOf(tab).getNextStartedActivity();
        ConsignmentAuditDetailActivity detail = openDetail(tab, 0);
        detail.findViewById(R.id.tv_right_item).performClick();
        Intent fromDetail = shadowOf(detail).getNextStartedActivity();

        for (Intent intent : Arrays.asList(fromRow, fromDetail)) {
            AuditApprovalProcessActivity process = Robolectric.buildActivity(AuditApprovalProcessActivity.class, intent).setup().get();
            RecyclerView logs = process.findViewById(R.id.rv_process);
            // The log list fills in later, so the test waits before laying out and counting.
            await(() -> logs.getAdapter().getItemCount() > 0);
            layout(process);
            assertEquals("寄售垫资单据流程", process.getTitle().toString());
            assertEquals(1, logs.getAdapter().getItemCount());
            // The log line has two spaces between the action and the user name, and shows must
            // match it exactly.
            assertTrue(shows(logs, "提交  测试用户"));
        }
    }

    @Test
    public void rejectWithoutOpinionIsRefused() {
        ConsignmentAuditDetailActivity detail = openDetail(openFromMenu("寄售垫资审核"), 0);
        // An empty opinion on reject is refused: the toast shows, the dialog stays open, the
        // detail does not finish, and bill 1 keeps WfStatus 2.
        MaterialDialog dialog = answer(detail, R.id.tvDisapproved, "", false);

        assertEquals("不通过必须填写审核意见!", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertFalse(detail.isFinishing());
        assertEquals(2, bill(1).getIntValue("WfStatus"));
    }

    @Test
    public void taskOpensItsBillAndLeavesOnceActedOn() {
        MainActivity main = main();
        RecyclerView tasks = main.findViewById(R.id.rv_task);
        // The task rows exist only once the adapter has data and a layout pass has run, hence the
        // wait and then the layout before the click.
        await(() -> !((MyTaskAdapter) tasks.getAdapter()).getData().isEmpty());
        layout(main);
        tasks.getChildAt(0).findViewById(R.id.ll_task).performClick();
        // The task starts its screen through the application, so the started intent is read from
        // the application's shadow and not from the main activity's.
        await(() -> shadowOf(main.getApplication()).peekNextStartedActivity() != null);

        // The tab opened for the task at once starts the detail of the task's bill, which the
        // parcelable extra shows to be the first bill.
        BaseTabActivity tab = openTab(shadowOf(main.getApplication()).getNextStartedActivity());
        Intent started = shadowOf(tab).getNextStartedActivity();
        assertEquals(ConsignmentAuditDetailActivity.class.getName(), started.getComponent().getClassName());
        ConsignmentAuditItem item = started.getParcelableExtra("parcelable_bean");
        assertEquals("JS20240506001", item.Code);

        ConsignmentAuditDetailActivity detail = Robolectric.buildActivity(ConsignmentAuditDetailActivity.class, started).setup().get();
        answer(detail, R.id.tvApproved, "", false);
        await(detail::isFinishing);
        // A fresh main screen reloads the tasks; once the bill is approved only the two tasks of
        // other bills are left.
        MyTaskAdapter left = (MyTaskAdapter) ((RecyclerView) main().findViewById(R.id.rv_task)).getAdapter();
        await(() -> !left.getData().isEmpty());
        assertEquals(Arrays.asList("SY20240506002", "HX20240507003"), left.getData().stream().map(t -> t.BillCode).collect(Collectors.toList()));
    }
}
