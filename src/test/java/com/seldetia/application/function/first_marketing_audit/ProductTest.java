/*
 * Walks both lists under the product menu item. Tab 0 bills are passed through DataReviewActivity
 * and tab 1 bills are approved from ProductBaseInfoActivity. Each test then checks the stored
 * WfStatusName and that the list reloads empty.
 */
package com.seldetia.application.function.first_marketing_audit;

import com.afollestad.materialdialogs.DialogAction;
import com.seldetia.application.R;
import com.seldetia.application.base.fragment.BaseListFragment;
import com.seldetia.application.function.first_marketing_audit.data_review.DataReviewActivity;
import com.seldetia.application.function.first_marketing_audit.product.base_info.ProductBaseInfoActivity;
import com.seldetia.application.function.statisticalform.consignment.AuditApprovalProcessActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ProductTest extends FirstMarketingTestBase {

    @Test
    public void auditListOpensDetailAndReview() {
        BaseListFragment<?, ?, ?, ?> list = openList("产品首营", 0);
        // Tab 0 starts with exactly one bill, the one this test reviews.
        assertEquals(Collections.singletonList("CP20240506001"), codes(list));

        // The LookProductInfo link inside the row opens the product detail, while a tap on the row
        // itself opens the review screen.
        row(list, 0).findViewWithTag("LookProductInfo").performClick();
        ProductBaseInfoActivity info = next(list.getActivity(), ProductBaseInfoActivity.class);
        // Waits for the 证照信息 line, which appears once the detail has loaded, before the other
        // lines are read.
        await(() -> lines(info).contains("证照信息"));
        assertEquals("产品详情", info.getTitle().toString());
        assertTrue(lines(info).containsAll(Arrays.asList("产品名称：一次性使用无菌注射器", "有效期至：2020-03-01 至 2025-02-28")));

        row(list, 0).performClick();
        DataReviewActivity review = next(list.getActivity(), DataReviewActivity.class);
        await(() -> lines(review).contains("产品名称：一次性使用无菌注射器"));
        review.findViewById(R.id.tvApproval).performClick();
        // Passing is accepted with an empty reason; only refusals need one.
        answerDialog("", DialogAction.POSITIVE);
        await(review::isFinishing);
        assertEquals("待审批", record("firstProducts", 1).getString("WfStatusName"));
        // Waits for the list's loading page to clear after the review closes, so the old rows are
        // not read.
        await(() -> !loading(list));
        assertEquals(Collections.emptyList(), codes(list));
    }

    @Test
    public void approvalListApprovesTheBill() {
        BaseListFragment<?, ?, ?, ?> list = openList("产品首营", 1);
        assertEquals(Collections.singletonList("CP20240507002"), codes(list));

        // On tab 1 a row tap opens the detail screen titled 产品审批明细, not the review screen.
        row(list, 0).performClick();
        ProductBaseInfoActivity detail = next(list.getActivity(), ProductBaseInfoActivity.class);
        await(() -> lines(detail).contains("证照信息"));
        assertEquals("产品审批明细", detail.getTitle().toString());
        assertTrue(lines(detail).containsAll(Arrays.asList("单号：CP20240507002", "查看单据操作记录", "产品名称：医用外科口罩")));

        // The 查看单据操作记录 row starts AuditApprovalProcessActivity with module_type 2; next consumes
        // that intent, and the detail screen stays in use for the approval below.
        clickLine(detail, "查看单据操作记录");
        AuditApprovalProcessActivity record = next(detail, AuditApprovalProcessActivity.class);
        assertEquals(2, record.getIntent().getIntExtra("module_type", 0));

        detail.findViewById(R.id.tvApproval).performClick();
        answerDialog("", DialogAction.POSITIVE);
        await(detail::isFinishing);
        // Approving sets bill 2 to 已审批 and removes it from tab 1.
        assertEquals("已审批", record("firstProducts", 2).getString("WfStatusName"));
        await(() -> !loading(list));
        assertEquals(Collections.emptyList(), codes(list));
    }
}
