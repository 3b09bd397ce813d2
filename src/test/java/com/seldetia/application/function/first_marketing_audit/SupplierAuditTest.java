/*
 * Covers the review stage of supplier bills and the links from a supplier row. Passing a review
 * moves the bill from tab 0 to tab 1 of the same tab page, and failing a review needs a reason. A
 * task on the main screen opens a tab page that starts the review by itself. The row links open
 * the detail, product category, business range and operation record screens.
 */
package com.seldetia.application.function.first_marketing_audit;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseTabActivity;
import com.seldetia.application.base.fragment.BaseListFragment;
import com.seldetia.application.function.first_marketing_audit.data_review.DataReviewActivity;
import com.seldetia.application.function.first_marketing_audit.range.ProductionManagementRangeActivity;
import com.seldetia.application.function.first_marketing_audit.supplier.base_info.SupplierBaseInfoActivity;
import com.seldetia.application.function.first_marketing_audit.supplier.productCategory.ProductCategoryActivity;
import com.seldetia.application.function.index.MainActivity;
import com.seldetia.application.function.statisticalform.consignment.AuditApprovalProcessActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SupplierAuditTest extends FirstMarketingTestBase {

    @Test
    public void reviewedBillLeavesTheAuditList() {
        // Opens tab 1 first so the approval list exists, then switches the same activity to tab 0,
        // so the test can watch both lists after the review.
        BaseListFragment<?, ?, ?, ?> approval = openList("供应商首营", 1);
        assertEquals(Collections.singletonList("SY20240507003"), codes(approval));
        BaseListFragment<?, ?, ?, ?> list = tab(approval.getActivity(), 0);
        assertEquals(Collections.singletonList("SY20240506002"), codes(list));

        row(list, 0).performClick();
        DataReviewActivity review = next(list.getActivity(), DataReviewActivity.class);
        await(() -> lines(review).contains("供货者名称：康泰生产厂"));
        review.findViewById(R.id.tvApproval).performClick();
        answerDialog("", DialogAction.POSITIVE);

        await(review::isFinishing);
        // Passing shows 审核成功, sets bill 1 to 待审批 and logs 审核通过.
        assertEquals("审核成功", ShadowToast.getTextOfLatestToast());
        assertEquals("待审批", record("firstAgents", 1).getString("WfStatusName"));
        assertEquals("审核通过", lastLog().getString("OperateName"));
        // Both lists reload; the test waits on both so that neither is read mid-load.
        await(() -> !loading(list) && !loading(approval));
        assertEquals(Collections.emptyList(), codes(list));
        // The reviewed bill now shows in tab 1 ahead of the bill that was already there.
        assertEquals(Arrays.asList("SY20240506002", "SY20240507003"), codes(approval));
    }

    @Test
    public void notPassingTheReviewNeedsAReason() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DataReviewActivity.class)
                .putExtra("id", 1).putExtra("ModuleType", 1);
        DataReviewActivity review = Robolectric.buildActivity(DataReviewActivity.class, intent).setup().get();
        // The approve button is not visible at first; the test taps it only once it shows.
        await(() -> review.findViewById(R.id.tvApproval).getVisibility() == View.VISIBLE);

        review.findViewById(R.id.tvApproval).performClick();
        answerDialog("", DialogAction.NEGATIVE);
        // A failed review has its own message, 不通过必须填写原因!, where the approval screens show
        // 不批准必须填写原因!.
        assertEquals("不通过必须填写原因!", ShadowToast.getTextOfLatestToast());
        assertFalse(review.isFinishing());
        assertEquals(1, record("firstAgents", 1).getIntValue("WfStatus"));

        tapAgain(review.findViewById(R.id.tvApproval));
        answerDialog("证照过期", DialogAction.NEGATIVE);
        await(review::isFinishing);
        assertEquals("已退回", record("firstAgents", 1).getString("WfStatusName"));
        assertEquals("证照过期", lastLog().getString("Opinion"));
    }

    @Test
    public void taskOpensItsBillForReview() {
        MainActivity main = startMain();
        RecyclerView tasks = main.findViewById(R.id.rv_task);
        // Needs at least two tasks because index 1 is tapped; the list is laid out by hand so its
        // rows exist.
        await(() -> tasks.getAdapter().getItemCount() > 1);
        tasks.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        tasks.layout(0, 0, 1080, 1920);
        tasks.getChildAt(1).findViewById(R.id.ll_task).performClick();
        await(() -> shadowOf(main.getApplication()).peekNextStartedActivity() != null);
        // The task starts a BaseTabActivity, not a review screen.
        Intent page = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(BaseTabActivity.class.getName(), page.getComponent().getClassName());

        BaseListFragment<?, ?, ?, ?> list = openTabPage(page, 0);
        // Opening tab 0 of that page is enough to start DataReviewActivity with no row tap, and
        // that intent carries id 1 and ModuleType 1.
        DataReviewActivity review = next(list.getActivity(), DataReviewActivity.class);
        assertEquals(1, review.getIntent().getIntExtra("id", 0));
        assertEquals(1, review.getIntent().getIntExtra("ModuleType", 0));
    }

    @Test
    public void linksOpenTheSupplierDetails() {
        BaseListFragment<?, ?, ?, ?> list = openList("供应商首营", 0);

        row(list, 0).findViewWithTag("LookSupplierInfo").performClick();
        SupplierBaseInfoActivity info = next(list.getActivity(), SupplierBaseInfoActivity.class);
        await(() -> lines(info).contains("证照信息"));
        // The validity text holds a line break between its start and end dates; lines keeps it
        // because it only joins texts.
        assertTrue(lines(info).containsAll(Arrays.asList("供货者名称：康泰生产厂", "统一社会信用代码：91110000MA01ABCD1X",
                "有效期限：2020-01-01起\n2025-12-31止")));
        // tvShowCertList shows the certificate names, which lines then joins onto the 证照信息 row
        // with no separator.
        info.findViewById(R.id.tvShowCertList).performClick();
        assertTrue(lines(info).contains("证照信息营业执照医疗器械生产许可证"));

        // next works from the detail screen too, because all these activities share the one
        // application's queue of started intents.
        info.findViewById(R.id.tv_right_item).performClick();
        ProductCategoryActivity category = next(info, ProductCategoryActivity.class);
        await(() -> lines(category).contains("变更后"));
        assertEquals(Arrays.asList("变更前", "变更后", "6815：注射穿刺器械"), lines(category));

        row(list, 0).findViewWithTag("LookRange").performClick();
        ProductionManagementRangeActivity range = next(list.getActivity(), ProductionManagementRangeActivity.class);
        await(() -> lines(range).contains("变更后"));
        // This time the range has codes both before and after the change, each list under its own
        // heading.
        assertEquals(Arrays.asList("变更前", "6815：注射穿刺器械", "变更后", "6815：注射穿刺器械", "6866：医用高分子材料及制品"),
                lines(range));

        row(list, 0).findViewWithTag("OperateRecord").performClick();
        AuditApprovalProcessActivity record = next(list.getActivity(), AuditApprovalProcessActivity.class);
        RecyclerView steps = record.findViewById(R.id.rv_process);
        // Waits for the first step to load, then checks that exactly one step shows.
        await(() -> steps.getAdapter().getItemCount() > 0);
        assertEquals("供货者审核记录", record.getTitle().toString());
        assertEquals(1, steps.getAdapter().getItemCount());
    }
}
