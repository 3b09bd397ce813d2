/*
 * Checks the purchaser menu item. On tab 0 the row's links open the purchaser detail, the business
 * range and the review screen. On tab 1 a rejection without a reason is refused, and one that
 * carries a reason is accepted.
 */
package com.seldetia.application.function.first_marketing_audit;

import com.afollestad.materialdialogs.DialogAction;
import com.seldetia.application.R;
import com.seldetia.application.base.fragment.BaseListFragment;
import com.seldetia.application.function.first_marketing_audit.data_review.DataReviewActivity;
import com.seldetia.application.function.first_marketing_audit.purchase.base_info.PurchaseBaseInfoActivity;
import com.seldetia.application.function.first_marketing_audit.range.ProductionManagementRangeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PurchaseTest extends FirstMarketingTestBase {

    @Test
    public void auditListOpensDetailScopeAndReview() {
        BaseListFragment<?, ?, ?, ?> list = openList("采购方首营", 0);
        assertEquals(Collections.singletonList("GH20240506001"), codes(list));

        // Each tagged link in the row starts its own screen, and next consumes each start before
        // the following tap.
        row(list, 0).findViewWithTag("LookPurchaseInfo").performClick();
        PurchaseBaseInfoActivity info = next(list.getActivity(), PurchaseBaseInfoActivity.class);
        await(() -> lines(info).contains("证照信息"));
        assertEquals("购货者详情", info.getTitle().toString());
        assertTrue(lines(info).containsAll(Arrays.asList("购货者名称：第一人民医院", "有效期限：2019-01-01 至 2029-12-31")));

        row(list, 0).findViewWithTag("LookRange").performClick();
        ProductionManagementRangeActivity range = next(list.getActivity(), ProductionManagementRangeActivity.class);
        await(() -> lines(range).contains("变更后"));
        // Only one code follows 变更后 and none follows 变更前, so the before list of this bill is
        // empty.
        assertEquals(Arrays.asList("变更前", "变更后", "6815：注射穿刺器械"), lines(range));

        row(list, 0).performClick();
        DataReviewActivity review = next(list.getActivity(), DataReviewActivity.class);
        // A purchaser bill opens the review with ModuleType 3, where a supplier bill opens it with
        // 1.
        assertEquals(3, review.getIntent().getIntExtra("ModuleType", 0));
        await(() -> lines(review).contains("购货者名称：第一人民医院"));
    }

    @Test
    public void approvalListRejectsWithAReason() throws InterruptedException {
        BaseListFragment<?, ?, ?, ?> list = openList("采购方首营", 1);
        assertEquals(Collections.singletonList("GH20240507002"), codes(list));

        row(list, 0).performClick();
        PurchaseBaseInfoActivity detail = next(list.getActivity(), PurchaseBaseInfoActivity.class);
        await(() -> lines(detail).contains("证照信息"));
        assertEquals("购货者审批明细", detail.getTitle().toString());
        detail.findViewById(R.id.tvApproval).performClick();
        // NEGATIVE with an empty reason only shows the toast below; the screen stays open.
        answerDialog("", DialogAction.NEGATIVE);
        assertEquals("不批准必须填写原因!", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());

        // The second tap follows the first at once, so tapAgain waits out the double-tap guard
        // first.
        tapAgain(detail.findViewById(R.id.tvApproval));
        answerDialog("许可证过期", DialogAction.NEGATIVE);
        await(detail::isFinishing);
        // The rejection sets bill 2 to 已退回 and stores the typed reason as the last log's Opinion.
        assertEquals("已退回", record("firstPurchases", 2).getString("WfStatusName"));
        assertEquals("许可证过期", lastLog().getString("Opinion"));
        await(() -> !loading(list));
        assertEquals(Collections.emptyList(), codes(list));
    }
}
