/*
 * Tests the sales statistics screen from the main menu and the data list and keyword search it
 * leads to, reading the fake server's salesRecords table. salesAroundNow in EnterpriseTestBase
 * dates the records so the default range holds records 1 to 5 and not record 6. openStatistics
 * waits until the loading indicator is gone before any reading. Each chart card's more link starts
 * SalesDataListActivity; its search runs through SearchWithHistoryActivity, whose result is handed
 * back to the list by hand. The last test fails a page request by emptying the users table and
 * then restores it for the retry.
 */
package com.seldetia.application.function.enterprisemanagement.salesoverview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.contrarywind.view.WheelView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.seldetia.application.R;
import com.seldetia.application.function.enterprisemanagement.EnterpriseTestBase;
import com.seldetia.application.function.enterprisemanagement.salesoverview.datalist.SalesDataListActivity;
import com.seldetia.application.function.enterprisemanagement.salesoverview.main.SalesStatisticsActivity;
import com.seldetia.application.function.enterprisemanagement.salesoverview.searchwithhistory.SearchWithHistoryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SalesOverviewTest extends EnterpriseTestBase {

    private SalesStatisticsActivity openStatistics() {
        SalesStatisticsActivity activity = open(SalesStatisticsActivity.class, fromMenu("销售统计"));
        // The loading indicator is gone only once the statistics have arrived, so totals and
        // charts are read after that.
        await(() -> activity.findViewById(R.id.pbLoadingView).getVisibility() == View.GONE);
        return activity;
    }

    private static int rows(RecyclerView rv) {
        return ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void statisticsShowTheTotalsAndChartsOfTheRange() {
        salesAroundNow();
        SalesStatisticsActivity activity = openStatistics();

        assertEquals("集团总览", text(activity, R.id.tvGroupOverview));
        // The group total is the sum of the two company bars: 245,000.50 + 81,000.00 = 326,000.50.
        assertEquals("¥326,000.50", text(activity, R.id.tvSalesTotalMoney));
        assertEquals("¥240,000.00", text(activity, R.id.tvBackTotalMoney));
        LinearLayoutCompat charts = activity.findViewById(R.id.llChartContainer);
        // Four chart cards are shown, and the first is the per-company chart.
        assertEquals(4, charts.getChildCount());
        View companies = charts.getChildAt(0);
        assertEquals("分公司", ((TextView) companies.findViewById(R.id.tvTitle)).getText().toString());
        BarChart chart = companies.findViewById(R.id.barChart);
        // The x-axis formatter maps bar index 0 to the first company's name.
        assertEquals("华东医疗器械有限公司", chart.getXAxis().getValueFormatter().getFormattedValue(0F, chart.getXAxis()));
        assertEquals(245000.5F, chart.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0.01F);
        assertEquals(81000F, chart.getData().getDataSetByIndex(0).getEntryForIndex(1).getY(), 0.01F);
        assertEquals(180000F, chart.getData().getDataSetByIndex(1).getEntryForIndex(0).getY(), 0.01F);

        // a tap on the first sales bar shows its amount in the marker
        layout(activity);
        BarEntry first = chart.getData().getDataSetByIndex(0).getEntryForIndex(0);
        // Aiming at half the bar's height puts the tap inside the bar; the left-axis transformer
        // turns that value point into pixels in place.
        float[] point = {first.getX(), first.getY() / 2};
        chart.getTransformer(YAxis.AxisDependency.LEFT).pointValuesToPixel(point);
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, point[0], point[1], 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, point[0], point[1], 0));
        // The marker shows the tapped bar's amount with separators and two decimals, without the
        // currency sign.
        assertEquals("245,000.50", ((TextView) ((View) chart.getMarker()).findViewById(R.id.tvContent)).getText().toString());

        companies.findViewById(R.id.tvLookMore).performClick();
        // The more link passes the card's title and the start date shown on the statistics screen
        // to the data list.
        Intent more = started(SalesDataListActivity.class);
        assertEquals("分公司", more.getStringExtra("title"));
        assertEquals(text(activity, R.id.tvStartDate), more.getStringExtra("StartDate"));
    }

    @Test
    public void aCompanyUserSeesOnlyItsCompany() {
        salesAroundNow();
        // A user tied to company 2 gets the company overview title, and the total falls to that
        // company's own 81,000.00, its bar value above.
        server.currentUser().put("CompanyId", 2);
        SalesStatisticsActivity activity = openStatistics();

        assertEquals("分公司总览", text(activity, R.id.tvGroupOverview));
        assertEquals("¥81,000.00", text(activity, R.id.tvSalesTotalMoney));
        ((LinearLayoutCompat) activity.findViewById(R.id.llChartContainer)).getChildAt(1).findViewById(R.id.tvLookMore).performClick();
        SalesDataListActivity list = open(SalesDataListActivity.class, started(SalesDataListActivity.class));
        RecyclerView rv = list.findViewById(R.id.rv);
        await(() -> rows(rv) == 1);
        assertEquals(Collections.singletonList("眼科医院"), column(list, rv, R.id.tvType));
    }

    @Test
    public void aRangeWithoutSalesShowsNoData() {
        // With no records at all, the no-data view shows and the date range stays visible.
        server.table("salesRecords").clear();
        SalesStatisticsActivity activity = openStatistics();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.llNoDataContainer).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llDateRange).getVisibility());
    }

    @Test
    public void aStartAfterTheEndIsRefused() {
        SalesStatisticsActivity activity = openStatistics();
        activity.findViewById(R.id.tvEndDate).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.year)).setCurrentItem(0);
        picker.findViewById(R.id.tv_confirm_custom_timepicker).performClick();
        assertTrue(text(activity, R.id.tvEndDate).startsWith("1990-"));

        activity.findViewById(R.id.tvQuery).performClick();
        assertEquals("开始日期不能大于结束日期", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dataListPagesTheGroupsAndSearchesByKeyword() {
        salesAroundNow();
        SalesStatisticsActivity statistics = openStatistics();
        LinearLayoutCompat charts = statistics.findViewById(R.id.llChartContainer);
        charts.getChildAt(1).findViewById(R.id.tvLookMore).performClick();
        SalesDataListActivity list = open(SalesDataListActivity.class, started(SalesDataListActivity.class));
        RecyclerView rv = list.findViewById(R.id.rv);
        // The customer list holds three groups ordered by amount: 200,000.00, 81,000.00 and
        // 45,000.50, which add up to the group total of 326,000.50.
        await(() -> rows(rv) == 3);

        assertEquals("客户销售数据", list.getTitle().toString());
        assertEquals(Arrays.asList("第一人民医院", "眼科医院", "中心医院"), column(list, rv, R.id.tvType));
        assertEquals(Arrays.asList("200,000.00", "81,000.00", "45,000.50"), column(list, rv, R.id.tvSalesVolume));

        list.findViewById(R.id.tv_right_item).performClick();
        Intent searchIntent = started(SearchWithHistoryActivity.class);
        // The list asks for search page type 3, and the search screen returns result code 3, which
        // is passed back unchanged.
        assertEquals(3, searchIntent.getIntExtra("page_type", 0));
        SearchWithHistoryActivity search = open(SearchWithHistoryActivity.class, searchIntent);
        ((EditText) search.findViewById(R.id.etKeyword)).setText("眼科");
        search.findViewById(R.id.tvSearch).performClick();
        assertEquals(3, shadowOf(search).getResultCode());
        shadowOf(list).receiveResult(searchIntent, 3, shadowOf(search).getResultIntent());
        await(() -> rows(rv) == 1);
        assertEquals(Collections.singletonList("眼科医院"), column(list, rv, R.id.tvType));

        // the keyword is kept in this type's history, and a keyword without rows is told
        search = open(SearchWithHistoryActivity.class, searchIntent);
        RecyclerView history = search.findViewById(R.id.rv);
        assertEquals(Collections.singletonList("眼科"), column(search, history, R.id.tv));
        ((EditText) search.findViewById(R.id.etKeyword)).setText("牙科");
        search.findViewById(R.id.tvSearch).performClick();
        // A keyword that matches nothing leaves the list to report no data for the current range.
        shadowOf(list).receiveResult(searchIntent, 3, shadowOf(search).getResultIntent());
        await(() -> "当前时间段下暂无数据".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aFailedNextPageIsAskedAgainFromItsFooter() {
        salesAroundNow();
        JSONArray sales = server.table("salesRecords");
        // Each of the 55 copies of the first record gets its own ServiceAttribute so it forms its
        // own row in the service chart's list, pushing that list past the first page of 50.
        for (int i = 0; i < 55; i++) {
            JSONObject rec = (JSONObject) sales.getJSONObject(0).clone();
            rec.put("ServiceAttribute", "属性" + i);
            sales.add(rec);
        }
        LinearLayoutCompat charts = openStatistics().findViewById(R.id.llChartContainer);
        charts.getChildAt(2).findViewById(R.id.tvLookMore).performClick();
        SalesDataListActivity list = open(SalesDataListActivity.class, started(SalesDataListActivity.class));
        RecyclerView rv = list.findViewById(R.id.rv);
        await(() -> rows(rv) == 50);

        // the second page fails (no one signed in), then is asked again from the failure footer
        JSONArray users = (JSONArray) server.table("users").clone();
        server.table("users").clear();
        // Scrolling to row 50 and laying out reaches the end of the first page, which asks for the
        // next page.
        rv.scrollToPosition(50);
        layout(list);
        await(() -> "未登录".equals(ShadowToast.getTextOfLatestToast()));
        layout(list);
        // The failure footer is the last laid-out child of the list.
        TextView footer = (TextView) rv.getChildAt(rv.getChildCount() - 1);
        assertEquals("加载失败，点击重试", footer.getText().toString());
        server.table("users").addAll(users);
        footer.performClick();
        layout(list);
        // After the retry succeeds the list holds 58 rows, 8 more than the first page of 50.
        await(() -> rows(rv) == 58);
    }
}
