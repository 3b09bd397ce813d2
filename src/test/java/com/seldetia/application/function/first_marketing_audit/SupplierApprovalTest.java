/*
 * Covers approval of supplier bills. An approval from tab 1 sends a bill on to 待主数据审批, and one
 * from tab 2 finishes it as 已审批. Screens built straight from an intent check the reason rule, a
 * bill whose status has moved on, a screen with no bill, and the partner list. approvalScreen
 * skips the menu and list by passing only a bill id and a page type as extras.
 */
package com.seldetia.application.function.first_marketing_audit;

import android.content.Intent;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.seldetia.application.R;
import com.seldetia.application.base.fragment.BaseListFragment;
import com.seldetia.application.bean.first_marketing_audit.supplier.SupplierItemBean;
import com.seldetia.application.function.first_marketing_audit.supplier.approval.SupplierApprovalActivity;
import com.seldetia.application.function.first_marketing_audit.supplier.producer_customer.ProducerAndCustomerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class SupplierApprovalTest extends FirstMarketingTestBase {

    /**
     * Only Id is set on the bean; its other fields keep their defaults, and page_type 2 is the
     * type every caller here passes.
     */
    private SupplierApprovalActivity approvalScreen(long id, int pageType) {
        SupplierItemBean bean = new SupplierItemBean();
        bean.Id = id;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SupplierApprovalActivity.class)
                .putExtra("parcelable_bean", bean).putExtra("page_type", pageType);
        return Robolectric.buildActivity(SupplierApprovalActivity.class, intent).setup().get();
    }

    @Test
    public void approvedBillGoesOnToMasterDataApproval() {
        BaseListFragment<?, ?, ?, ?> list = openList("供应商首营", 1);
        // Tab 1 lists one bill, SY20240507003, the one approved here.
        assertEquals(Collections.singletonList("SY20240507003"), codes(list));

        row(list, 0).performClick();
        SupplierApprovalActivity detail = next(list.getActivity(), SupplierApprovalActivity.class);
        assertEquals("供货者审批明细", detail.getTitle().toString());
        // This screen shows its data in fixed views such as tvName and tvBusNoDate, read right
        // after next returns with no wait.
        assertEquals("安达医疗器械有限公司", ((TextView) detail.findViewById(R.id.tvName)).getText().toString());
        assertEquals("2019-06-01 至 2024-05-31", ((TextView) detail.findViewById(R.id.tvBusNoDate)).getText().toString());
        detail.findViewById(R.id.tvApproval).performClick();
        answerDialog("", DialogAction.POSITIVE);

        await(detail::isFinishing);
        assertEquals("审批成功", ShadowToast.getTextOfLatestToast());
        // Approving here does not end the bill: its status becomes 待主数据审批 rather than 已审批.
        assertEquals("待主数据审批", record("firstAgents", 2).getString("WfStatusName"));
        await(() -> !loading(list));
        assertEquals(Collections.emptyList(), codes(list));
    }

    @Test
    public void masterDataApprovalFinishesTheBill() {
        BaseListFragment<?, ?, ?, ?> list = openList("供应商首营", 2);
        assertEquals(Collections.singletonList("SY20240508004"), codes(list));

        row(list, 0).performClick();
        SupplierApprovalActivity detail = next(list.getActivity(), SupplierApprovalActivity.class);
        // The tab 2 detail has its own title, and approving there sets bill 3 to 已审批.
        assertEquals("财务总监审批明细", detail.getTitle().toString());
        detail.findViewById(R.id.tvApproval).performClick();
        answerDialog("", DialogAction.POSITIVE);

        await(detail::isFinishing);
        assertEquals("已审批", record("firstAgents", 3).getString("WfStatusName"));
        await(() -> !loading(list));
        assertEquals(Collections.emptyList(), codes(list));
    }

    @Test
    public void notApprovingNeedsAReason() throws InterruptedException {
        SupplierApprovalActivity detail = approvalScreen(2, 2);
        detail.findViewById(R.id.tvApproval).performClick();
        answerDialog("", DialogAction.NEGATIVE);
        assertEquals("不批准必须填写原因!", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());
        // The refused attempt leaves WfStatus at 2.
        assertEquals(2, record("firstAgents", 2).getIntValue("WfStatus"));

        tapAgain(detail.findViewById(R.id.tvApproval));
        answerDialog("资质不全", DialogAction.NEGATIVE);
        await(detail::isFinishing);
        assertEquals("已退回", record("firstAgents", 2).getString("WfStatusName"));
        // The log keeps the refusal's OperateName as well as the typed reason.
        assertEquals("审批不通过", lastLog().getString("OperateName"));
        assertEquals("资质不全", lastLog().getString("Opinion"));
    }

    @Test
    public void approvingABillNoLongerWaitingIsRefused() {
        // Bill 1 is opened as a page type 2 approval while its WfStatus is 1; the approval is
        // refused with a toast, the screen stays open and WfStatus stays 1.
        SupplierApprovalActivity detail = approvalScreen(1, 2);
        detail.findViewById(R.id.tvApproval).performClick();
        answerDialog("", DialogAction.POSITIVE);

        // The toast does not show at once, so the test waits for any toast before comparing its
        // text.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("单据状态已改变，请刷新后再试", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());
        assertEquals(1, record("firstAgents", 1).getIntValue("WfStatus"));
    }

    @Test
    public void screenWithoutABillOffersNoApproval() {
        // No extras at all: tapping tvApproval opens no dialog, so ShadowDialog.getLatestDialog
        // returns null.
        SupplierApprovalActivity detail = Robolectric.buildActivity(SupplierApprovalActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SupplierApprovalActivity.class)).setup().get();
        detail.findViewById(R.id.tvApproval).performClick();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void producersAndCustomersOfTheSupplier() {
        SupplierApprovalActivity detail = approvalScreen(2, 2);
        // tv_right_item on the approval screen opens the supplier's producers and customers.
        detail.findViewById(R.id.tv_right_item).performClick();

        ProducerAndCustomerActivity partners = next(detail, ProducerAndCustomerActivity.class);
        // Waits for exactly two rows, then checks both in order.
        await(() -> lines(partners).size() == 2);
        assertEquals(Arrays.asList("厂家：康泰生产厂", "客户：第一人民医院"), lines(partners));
    }
}
