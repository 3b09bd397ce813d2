/*
 * Walks the consignment overview screens from the main menu: this year's advance-income card,
 * previous years, per-company lists, per-company services and hospitals, and the overdue lists.
 * Every list is a RecyclerView with id rv. rows counts adapter data, while titles, tag and periods
 * first lay the activity out and then read its child views, since child views exist only after
 * layout. The drawer filter of tag check boxes takes effect only through confirm, which waits out
 * the confirm button's one-second tap guard. Each deeper screen is built from the intent the
 * previous tap recorded, via started and open from EnterpriseTestBase.
 */
package com.seldetia.application.function.enterprisemanagement.consignmentoverview;

import android.app.Activity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.seldetia.application.R;
import com.seldetia.application.function.enterprisemanagement.EnterpriseTestBase;
import com.seldetia.application.function.enterprisemanagement.consignmentoverview.advance.CompanyAdvanceActivity;
import com.seldetia.application.function.enterprisemanagement.consignmentoverview.advance.PreviousYearAdvanceListActivity;
import com.seldetia.application.function.enterprisemanagement.consignmentoverview.advance.ServiceAndHospitalAdvanceActivity;
import com.seldetia.application.function.enterprisemanagement.consignmentoverview.overdue.CompanyOverdueInfoActivity;
import com.seldetia.application.function.enterprisemanagement.consignmentoverview.overdue.ServiceAndHospitalOverdueInfoActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ConsignmentOverviewTest extends EnterpriseTestBase {

    private static final String EAST = "华东医疗器械有限公司";
    private static final String NORTH = "华北医疗器械有限公司";

    private ConsignmentOverviewActivity openOverview() {
        ConsignmentOverviewActivity overview = open(ConsignmentOverviewActivity.class, fromMenu("寄售总览"));
        // The overview holds one row, this year's card, once it has loaded; tests wait for it
        // before reading titles or tapping.
        await(() -> rows(overview) == 1);
        return overview;
    }

    private CompanyAdvanceActivity openThisYearsCompanies() {
        ConsignmentOverviewActivity overview = openOverview();
        tapRow(overview, 0);
        return open(CompanyAdvanceActivity.class, started(CompanyAdvanceActivity.class));
    }

    /**
     * Counts the adapter's data, so it is right before layout too and is used in waits for a
     * filter result.
     */
    private static int rows(Activity activity) {
        RecyclerView rv = activity.findViewById(R.id.rv);
        return ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
    }

    private static List<String> titles(Activity activity) {
        return column(activity, activity.findViewById(R.id.rv), R.id.tvLeftTitle);
    }

    private static void tapRow(Activity activity, int index) {
        // Lays out first because getChildAt only sees rows that layout has created; the index is
        // the laid-out child index.
        layout(activity);
        ((RecyclerView) activity.findViewById(R.id.rv)).getChildAt(index).performClick();
    }

    private static CheckBox tag(Activity activity, int index) {
        layout(activity);
        return (CheckBox) ((RecyclerView) activity.findViewById(R.id.rvTagList)).getChildAt(index);
    }

    /** The confirm button drops taps within a second of the last one. */
    private static void confirm(Activity activity) throws InterruptedException {
        // Waiting 1100 ms, more than the one second the button ignores, keeps a second confirm in
        // the same test from being dropped.
        Thread.sleep(1100);
        activity.findViewById(R.id.btnConfirm).performClick();
    }

    @Test
    public void overviewShowsThisYearAndOpensItsCompanies() {
        ConsignmentOverviewActivity overview = openOverview();

        // The total income is basic gross profit plus total risk income: 96,000.00 + 8,970.00 =
        // 104,970.00. The total view carries a label before the amount, hence endsWith.
        assertEquals(Collections.singletonList("2024年垫资收益"), titles(overview));
        View card = ((RecyclerView) overview.findViewById(R.id.rv)).getChildAt(0);
        assertEquals("¥96,000.00", ((TextView) card.findViewById(R.id.tvBasicGrossProfitValue)).getText().toString());
        assertEquals("合计风险收益 ¥8,970.00", ((TextView) card.findViewById(R.id.tvTotalRiskIncomeValue)).getText().toString());
        assertTrue(((TextView) card.findViewById(R.id.tvTotalIncomeValue)).getText().toString().endsWith("¥104,970.00"));

        card.performClick();
        CompanyAdvanceActivity companies = open(CompanyAdvanceActivity.class, started(CompanyAdvanceActivity.class));
        assertEquals("2024年垫资收益", companies.getTitle().toString());
        assertEquals(Arrays.asList(EAST, NORTH), titles(companies));
    }

    @Test
    public void previousYearsOpenTheirCompanies() {
        openOverview().findViewById(R.id.tvPreviousYear).performClick();
        PreviousYearAdvanceListActivity years = open(PreviousYearAdvanceListActivity.class, started(PreviousYearAdvanceListActivity.class));

        // Previous years are listed newest first, so row 1 is 2022, whose company list holds only
        // EAST.
        assertEquals(Arrays.asList("2023年垫资收益", "2022年垫资收益"), titles(years));
        tapRow(years, 1);
        CompanyAdvanceActivity companies = open(CompanyAdvanceActivity.class, started(CompanyAdvanceActivity.class));
        assertEquals("2022年垫资收益", companies.getTitle().toString());
        assertEquals(Collections.singletonList(EAST), titles(companies));
    }

    @Test
    public void theDrawerFilterKeepsTheConfirmedTags() throws InterruptedException {
        CompanyAdvanceActivity companies = openThisYearsCompanies();
        // Ticking the first tag and confirming narrows the list to EAST alone.
        tag(companies, 0).performClick();
        confirm(companies);
        await(() -> rows(companies) == 1);
        assertEquals(Collections.singletonList(EAST), titles(companies));

        // closing the drawer without confirming takes back the changes
        DrawerLayout drawer = companies.findViewById(R.id.drawerLayout);
        // The drawer is opened and closed without animation so the state can be checked at once.
        drawer.openDrawer(GravityCompat.END, false);
        tag(companies, 1).performClick();
        drawer.closeDrawer(GravityCompat.END, false);
        // Closing without confirming restores the confirmed tags: tag 0 stays ticked and the
        // unconfirmed tick on tag 1 is undone.
        assertTrue(tag(companies, 0).isChecked());
        assertFalse(tag(companies, 1).isChecked());

        // every tag, like none, shows the whole list
        CheckBox all = companies.findViewById(R.id.cbSelect);
        // Select-all ticks every tag and switches its own label to the invert wording. Confirming
        // every tag gives both companies, the same as no tag.
        all.performClick();
        assertEquals("反选", all.getText().toString());
        assertTrue(tag(companies, 1).isChecked());
        confirm(companies);
        await(() -> rows(companies) == 2);
        // Reset unticks the tags; the list stays at two rows, as every tag already gave the whole
        // list.
        companies.findViewById(R.id.btnReset).performClick();
        assertFalse(tag(companies, 0).isChecked());
        assertEquals(2, rows(companies));
    }

    /** The services and hospitals of this year's first company. */
    private ServiceAndHospitalAdvanceActivity openFirstCompany() throws InterruptedException {
        tapRow(openThisYearsCompanies(), 0);
        return open(ServiceAndHospitalAdvanceActivity.class, started(ServiceAndHospitalAdvanceActivity.class));
    }

    @Test
    public void aCompanyOpensItsServicesAndHospitals() throws InterruptedException {
        ServiceAndHospitalAdvanceActivity detail = openFirstCompany();

        assertEquals(EAST, detail.getTitle().toString());
        // The service tab is chosen on open, and in that mode the reset button is hidden;
        // switching to hospitals shows it.
        assertTrue(((RadioButton) detail.findViewById(R.id.rbService)).isChecked());
        assertEquals(Arrays.asList("骨科业务", "心内业务"), titles(detail));
        assertEquals(View.GONE, detail.findViewById(R.id.btnReset).getVisibility());

        ((RadioButton) detail.findViewById(R.id.rbHospital)).setChecked(true);
        assertEquals(Arrays.asList("第一人民医院", "中心医院"), titles(detail));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btnReset).getVisibility());
        // In hospital mode tag 1 is the second hospital, so confirming leaves that hospital alone.
        tag(detail, 1).performClick();
        confirm(detail);
        await(() -> rows(detail) == 1);
        assertEquals(Collections.singletonList("中心医院"), titles(detail));
    }

    @Test
    public void theShownListStaysWholeUntilTheFilterResultArrives() throws InterruptedException {
        ServiceAndHospitalAdvanceActivity detail = openFirstCompany();
        // Tag 1 in service mode is the second service; the filtered result holds only that one.
        tag(detail, 1).performClick();
        confirm(detail);

        // laid out again before the result: the rows shown are still the whole list
        detail.findViewById(R.id.rv).requestLayout();
        assertEquals(Arrays.asList("骨科业务", "心内业务"), titles(detail));
        await(() -> rows(detail) == 1);
        assertEquals(Collections.singletonList("心内业务"), titles(detail));
    }

    @Test
    public void overdueInfoShowsTheNonZeroPeriodsOfEachCompany() throws InterruptedException {
        openOverview().findViewById(R.id.tvOverdueInfo).performClick();
        CompanyOverdueInfoActivity overdue = open(CompanyOverdueInfoActivity.class, started(CompanyOverdueInfoActivity.class));

        assertEquals(Arrays.asList(EAST, NORTH), titles(overdue));
        // Only periods with an amount appear: the first company has three of the four periods, the
        // second has two.
        assertEquals(Arrays.asList("30天以内", "31-60天", "61-90天"), periods(overdue, 0));
        assertEquals(Arrays.asList("30天以内", "90天以上"), periods(overdue, 1));

        // only the chosen period is kept, and companies without it are left out
        tag(overdue, 1).performClick();
        confirm(overdue);
        await(() -> rows(overdue) == 1);
        assertEquals(Collections.singletonList("31-60天"), periods(overdue, 0));

        // Tapping the company opens its services and hospitals overdue screen, where the second
        // service's only period is 61-90 days.
        tapRow(overdue, 0);
        ServiceAndHospitalOverdueInfoActivity detail = open(ServiceAndHospitalOverdueInfoActivity.class,
                started(ServiceAndHospitalOverdueInfoActivity.class));
        assertEquals(Arrays.asList("骨科业务", "心内业务"), titles(detail));
        assertEquals(Collections.singletonList("61-90天"), periods(detail, 1));
        ((RadioButton) detail.findViewById(R.id.rbHospital)).setChecked(true);
        assertEquals(Arrays.asList("第一人民医院", "中心医院"), titles(detail));
    }

    /**
     * Reads the period label of each line in the row's overdue container; row is the laid-out
     * child index, so the activity is laid out first.
     */
    private static List<String> periods(Activity activity, int row) {
        layout(activity);
        ViewGroup lines = ((RecyclerView) activity.findViewById(R.id.rv)).getChildAt(row).findViewById(R.id.llOverdueInfoContainer);
        String[] out = new String[lines.getChildCount()];
        for (int i = 0; i < out.length; i++) {
            out[i] = ((TextView) lines.getChildAt(i).findViewById(R.id.tvOverdueDayRange)).getText().toString();
        }
        return Arrays.asList(out);
    }
}
