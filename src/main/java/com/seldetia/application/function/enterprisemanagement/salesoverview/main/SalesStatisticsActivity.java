/*
 * Shows sales and refund totals and four grouped bar charts for a chosen month range. Two labels
 * open year-month pickers that write into the presenter. The query button first rejects a start
 * month later than the end month, then calls loadData, which shows a loader and asks the presenter
 * to fetch; the presenter answers through getDataSuccess or showMsg. The content and no-data
 * layouts sit in ViewStubs that are inflated on first need and followed by a fresh field
 * injection, so fields inside them stay null until then, which is why several views are
 * null-checked. Each chart pairs a sales bar and a refund bar per row, and the grouping arithmetic
 * places row i between x = i and i + 1 so the axis labels and the marker map back to the row by
 * index.
 */
package com.seldetia.application.function.enterprisemanagement.salesoverview.main;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.DefaultAxisValueFormatter;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.seldetia.application.CustomXAxisRenderer;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.ToolbarActivity;
import com.seldetia.application.bean.enterprisemanagement.salesoverview.SalesDataBean;
import com.seldetia.application.bean.enterprisemanagement.salesoverview.SalesStatisticsBean;
import com.seldetia.application.function.enterprisemanagement.salesoverview.SalesOverviewContract;
import com.seldetia.application.function.enterprisemanagement.salesoverview.datalist.SalesDataListActivity;
import com.seldetia.application.util.common.StringUtil;
import com.seldetia.application.util.rxjava.ClickTransformer;
import com.seldetia.application.wiget.StartShapeTextView;
import com.seldetia.application.wiget.TimePickerDialog;
import com.seldetia.application.wiget.chart.XYMarkerView;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Typed with SalesStatisticsBean, so getDataSuccess receives the whole statistics response, and
 * mPresenter holds the month range that every query and the look-more links use.
 */
public class SalesStatisticsActivity extends ToolbarActivity<SalesStatisticsPresenter, SalesStatisticsModel>
        implements SalesOverviewContract.View<SalesStatisticsBean> {
    /**
     * 开始时间
     */
    @ViewInject(R.id.tvStartDate)
    private AppCompatTextView mTvStartDate;
    /**
     * 结束日期
     */
    @ViewInject(R.id.tvEndDate)
    private AppCompatTextView mTvEndDate;
    /**
     * 查询
     */
    @ViewInject(R.id.tvQuery)
    private AppCompatTextView mTvQuery;
    /**
     * 销售总金额
     */
    @ViewInject(R.id.tvSalesTotalMoney)
    private AppCompatTextView mTvSalesTotalMoney;
    /**
     * 退回总金额
     */
    @ViewInject(R.id.tvBackTotalMoney)
    private AppCompatTextView mTvBackTotalMoney;
    /**
     * 图表的父容器
     */
    @ViewInject(R.id.llChartContainer)
    private LinearLayoutCompat mLlChartContainer;
    /**
     * 时间范围控件父容器
     */
    @ViewInject(R.id.llDateRange)
    private LinearLayoutCompat mLlDateRangeContainer;
    /**
     * 暂无数据
     */
    @ViewInject(R.id.llNoDataContainer)
    private LinearLayoutCompat mLlNoDataContainer;
    /**
     * loading动画
     */
    @ViewInject(R.id.pbLoadingView)
    private ProgressBar mLoadingView;
    /**
     * 内容主体的占位符
     */
    @ViewInject(R.id.vsContent)
    private ViewStub mVsContent;
    /**
     * 没有内容的占位符
     */
    @ViewInject(R.id.vsNoDataView)
    private ViewStub mVsNoDataView;
    /**
     * 销售统计的内容
     */
    @ViewInject(R.id.nsvSalesStatisticsContent)
    private NestedScrollView mSalesStatisticsContent;
    /**
     * 集团总览/分公司总览的标题
     */
    @ViewInject(R.id.tvGroupOverview)
    private StartShapeTextView mTvGroupOverview;

    @Override
    protected int getLayoutResID() {
        return R.layout.act_sales_statistics;
    }

    /**
     * The date labels are filled from the presenter before the events are wired, so each picker
     * opens on the shown month and the first fetch uses the same default months the user sees.
     */
    @Override
    protected void initView() {
        setTitle("销售数据");

        mTvStartDate.setText(mPresenter.getStartDate());
        mTvEndDate.setText(mPresenter.getEndDate());

        initEvent();

        loadData();
    }

    /**
     * 获取数据
     */
    private void loadData() {
        //初始化的时候,可能是loading, 可能是nodata, 可能是content,也可能是error
        if (mLlNoDataContainer != null && mLlNoDataContainer.getVisibility() != View.GONE) {
            // A no-data layout left by an earlier empty result is hidden while the new request
            // runs.
            mLlNoDataContainer.setVisibility(View.GONE);
        }
        // mSalesStatisticsContent becomes non-null only after an earlier success inflated the
        // content stub, so a repeat query shows a dialog over the old charts, while the very first
        // load uses the inline progress bar.
        if (mSalesStatisticsContent != null) {
            showProgressDialog();
        } else {
            if (mLoadingView != null && mLoadingView.getVisibility() != View.VISIBLE) {
                mLoadingView.setVisibility(View.VISIBLE);
            }
        }
        // The answer comes back through getDataSuccess or showMsg, which hide the loading
        // indicators again.
        mPresenter.getData();
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        // 设置开始日期点击时间
        setDateClick(mTvStartDate);
        // 设置结束日期点击时间
        setDateClick(mTvEndDate);

        // 设置查询点击事件
        addDisposable(RxView.clicks(mTvQuery)
                .compose(new ClickTransformer<>())
                .filter(aVoid -> {
                    // Plain string comparison works because both values are "yyyy-MM" with the
                    // year first and two-digit months, so character order follows calendar order;
                    // a start month of 10 against an end month of 09 in the same year compares
                    // positive, the toast is shown and loadData does not run.
                    int compareDate = mPresenter.getStartDate().compareTo(mPresenter.getEndDate());
                    if (compareDate > 0) {
                        msgToastLong("开始日期不能大于结束日期");
                        return false;
                    }
                    return true;
                })
                .subscribe(aVoid -> loadData()));
    }

    /**
     * 设置日期时间选择窗的点击事件
     */
    private void setDateClick(TextView textView) {
        // One builder per label is created up front and reused on every click. Only the first two
        // fields are enabled, matching the "yyyy-MM" text it writes back, and the current moment
        // is passed as its end date.
        TimePickerDialog.Builder builder = new TimePickerDialog.Builder(this)
                .setShowWhat(new boolean[]{true, true, false, false, false, false})
                .setEndDate(Calendar.getInstance())
                .setDefaultSimpleDateFormat(TimeUtils.getSafeDateFormat("yyyy-MM"))
                .setOnTimeSelectListener((date, v) -> {
                    // The picked date is reduced to year and month and written both to the label
                    // and to the presenter field chosen by the label's view id; a label with any
                    // other id only gets its text changed.
                    String time = TimeUtils.date2String(date, "yyyy-MM");
                    textView.setText(time);
                    if (textView.getId() == R.id.tvStartDate) {
                        mPresenter.setStartDate(time);
                    } else if (textView.getId() == R.id.tvEndDate) {
                        mPresenter.setEndDate(time);
                    }
                });
        addDisposable(RxView.clicks(textView)
                .compose(new ClickTransformer<>())
                .subscribe(aVoid -> {
                    // The picker opens on the month currently shown: text ending in "-03" becomes
                    // calendar.set(year, 2, 1, 0, 0, 0), since Calendar months start at 0. If the
                    // text does not split or parse, the exception is swallowed and the calendar
                    // keeps the current time.
                    String showDate = textView.getText().toString();
                    Calendar calendar = Calendar.getInstance();
                    try {
                        String[] split = showDate.split("-");
                        // 以当前显示的年月作为选择窗的初始日期
                        calendar.set(Integer.parseInt(split[0]), Integer.parseInt(split[1]) - 1, 1, 0,
                                0, 0);
                    } catch (Exception ignored) {

                    }
                    // setCurrDate runs on each click because the builder is shared across clicks
                    // and the label may have changed since the last pick.
                    builder.setCurrDate(calendar)
                            .show();
                }));
    }

    /**
     * 创建图表
     *
     * @param data     数据
     * @param category 类型
     */
    private void generateBarChartView(List<SalesDataBean> data, String category) {
        // A null list is treated as empty, so the section with its title and look-more link is
        // still added.
        if (data == null) {
            data = new ArrayList<>();
        }
        //取出 view
        final View view = LayoutInflater.from(this)
                .inflate(R.layout.layout_sales_statistics_chart, mLlChartContainer, false);
        // 添加数据
        AppCompatTextView tvTitle = view.findViewById(R.id.tvTitle);
        tvTitle.setText(category);

        //查看更多
        AppCompatTextView tvLookMore = view.findViewById(R.id.tvLookMore);
        // The presenter's dates are read when the link is tapped, not when the chart was built,
        // and the category title is passed on to the list screen.
        tvLookMore.setOnClickListener(v -> SalesDataListActivity.jump(mPresenter.getStartDate(),
                mPresenter.getEndDate(), category));

        //chart
        BarChart barChart = view.findViewById(R.id.barChart);
        initBarChart(data, barChart);
        List<IBarDataSet> barDataSets = generateBarData(data);

        BarData barData = new BarData(barDataSets);

        //根据类型确定组间距
        float groupSpace;
        // Only the "业务属性" category gets the narrower group space, which makes its bars wider.
        switch (category) {
            case "业务属性":
                groupSpace = 0.12F;
                break;
            default:
                groupSpace = 0.4F;
                break;
        }
        //数据显示的宽度
        float barWidth = (1F - groupSpace) / 2;
        //再减去柱间距
        barWidth -= 0.085F;
        // Widths are chosen so that one group spans exactly one x unit. With groupSpace 0.4 the
        // bar width is 0.3 − 0.085 = 0.215, and 0.4 + 2 × (0.215 + 0.085) = 1.0. With 0.12 it is
        // 0.355, and 0.12 + 2 × 0.44 = 1.0.
        barData.setBarWidth(barWidth);
        // Starting at 0 puts group i on [i, i + 1]. In the 0.4 layout the bar centres land at i +
        // 0.2 + 0.0425 + 0.1075 = i + 0.35 and i + 0.65, which are the fractions the marker
        // listener tests for.
        barData.groupBars(0F, groupSpace, 0.085F);

        barChart.setData(barData);
        // 添加到父容器中
        mLlChartContainer.addView(view);
    }

    /**
     * 生成bar data
     *
     * @param salesDataBeanList salesDataBeanList
     * @return 数据
     */
    private List<IBarDataSet> generateBarData(List<SalesDataBean> salesDataBeanList) {
        //创建两组数据, x 轴相同 两组数据只对应一个x坐标,x坐标为序列
        ArrayList<BarEntry> salesVolumeEntities = new ArrayList<>();
        ArrayList<BarEntry> refundsVolumeEntities = new ArrayList<>();

        int size = salesDataBeanList.size();
        for (int i = 0; i < size; i++) {
            // x is the list index, so labels and the marker stay aligned with typeTitle by index.
            float x = i;
            try {
                SalesDataBean salesData = salesDataBeanList.get(i);
                // A row whose sales value fails to parse gets bars of 0 in both sets. A failing
                // refund value zeroes only the refund bar.
                float salesCount = Float.parseFloat(salesData.salesVolume);
                salesVolumeEntities.add(new BarEntry(x, salesCount));
                float refundsCount = Float.parseFloat(salesData.refundVolume);
                refundsVolumeEntities.add(new BarEntry(x, refundsCount));
            } catch (NumberFormatException e) {
                // groupBars places entries by their order in the set, so every row keeps one entry
                // in each set.
                if (salesVolumeEntities.size() == i) salesVolumeEntities.add(new BarEntry(x, 0F));
                refundsVolumeEntities.add(new BarEntry(x, 0F));
            }
        }

        List<IBarDataSet> barDataSets = new ArrayList<>();
        // The sales set is added before the refund set, and groupBars lays sets out in list order,
        // so sales is always the left bar of each pair and refunds the right one.
        BarDataSet salesDataSet = new BarDataSet(salesVolumeEntities, getStringByRes(R.string.sales_volume));
        initBarDataSet(salesDataSet, R.color.blue7AB8FB);
        barDataSets.add(salesDataSet);

        BarDataSet refundsDataSet = new BarDataSet(refundsVolumeEntities, getStringByRes(R.string.refund_volume));
        initBarDataSet(refundsDataSet, R.color.originFFB94F);
        barDataSets.add(refundsDataSet);
        return barDataSets;
    }

    /**
     * 初始化图表样式
     *
     * @param barChart 图表
     */
    private void initBarChart(List<SalesDataBean> salesDataBeanList, BarChart barChart) {
        /**图表*/
        //暂无数据提示
        barChart.setNoDataText("暂无数据");
        barChart.setNoDataTextColor(ContextCompat.getColor(this, R.color.important_color));
        //图表背景颜色
        barChart.setBackgroundColor(Color.WHITE);
        //是否启用绘制背景,如果启用，则必须设置背景颜色，默认关闭
        barChart.setDrawGridBackground(false);
        //设置启用或禁用绘制图表边框的线（底部和顶部的线）。
        barChart.setDrawBorders(false);
        barChart.setDrawBarShadow(false);

        // 设置动画效果（y轴的数据形成动画）
        barChart.animateY(400, Easing.EasingOption.Linear);
        // Both animations run for 400 ms with linear easing, so the bars grow upward and are
        // revealed along x at the same time.
        barChart.animateX(400, Easing.EasingOption.Linear);
        /**缩放*/
        //禁用双击缩放
        barChart.setDoubleTapToZoomEnabled(false);

        /**x轴使用自定义渲染器*/
        CustomXAxisRenderer customXAxisRenderer = new CustomXAxisRenderer(barChart.getViewPortHandler(),
                barChart.getXAxis(), barChart.getTransformer(YAxis.AxisDependency.LEFT));
        barChart.setXAxisRenderer(customXAxisRenderer);
        // With scaling off, the fixed 0–5 x range set below always shows all five slots at once.
        barChart.setScaleEnabled(false);
        /*
         *点击时显示的标记内容
         */
        //自定义 markerView
        XYMarkerView xyMarkerView = new XYMarkerView(this, null, null);
        // The listener maps a tapped bar back to its row: casting e.getX() drops the fraction, so
        // a bar centred at 2.65 belongs to row 2. Rows outside the list fall back to the bar's y
        // value.
        xyMarkerView.setOnRefreshContentListener((e, highlight, dataSetIndex) -> {
            //e.getX 可以理解为当前所处数据的index
            int index = (int) e.getX();
            String x = String.valueOf(e.getX());
            String text;
            if (index < 0 || index >= salesDataBeanList.size()) {
                text = StringUtil.num2thousand00(String.valueOf(e.getY()));
            } else {
                // The fraction picks the set: .35 is the sales bar and .65 the refund bar in the
                // 0.4 layout, and the row's original string is formatted rather than the parsed
                // float. In the "业务属性" chart the centres sit at .28 and .72, so those bars show
                // their y value instead.
                if (x.contains(".35")) {
                    text = StringUtil.num2thousand00(salesDataBeanList.get(index).salesVolume);
                } else if (x.contains(".65")) {
                    text = StringUtil.num2thousand00(salesDataBeanList.get(index).refundVolume);
                } else {
                    text = StringUtil.num2thousand00(String.valueOf(e.getY()));
                }
            }
            return text;
        });

        barChart.setMarker(xyMarkerView);

        /**组件*/
        //右下角的标签,这里关掉
        barChart.getDescription().setEnabled(false);
        //x轴文本可能有多行,按最大行数给底部留出空间
        int maxLines = 0;
        for (SalesDataBean salesData : salesDataBeanList) {
            maxLines = Math.max(maxLines, StringUtil.stringToList(salesData.typeTitle).size());
        }
        // The line count comes from the size of StringUtil.stringToList(typeTitle). The offset
        // grows by 5 per extra line: a longest title of 3 lines gives 10, and a single line gives
        // 0.
        barChart.setExtraBottomOffset((maxLines - 1) * 5F);
        /**XAxis*/
        int fontColor = ContextCompat.getColor(this, R.color.font_202020);
        XAxis xAxis = barChart.getXAxis();
        //设置X轴显示位置
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        //将X轴的值居中显示
        xAxis.setCenterAxisLabels(true);
        //设置X轴显示内容
        xAxis.setValueFormatter(new IndexAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // With centred labels over the 0–5 axis, labels fall between grid lines, at for
                // example 0.5 and 1.5. Casting those to int gives rows 0 and 1, and slots past the
                // list end stay blank.
                int position = (int) value;
                String text;
                if (position < 0 || position >= salesDataBeanList.size()) {
                    text = "";
                } else {
                    text = salesDataBeanList.get(position).typeTitle;
                }
                return text;
            }
        });
        //不绘制x轴网格线
        xAxis.setDrawGridLines(false);
        // One unit per slot over 0–5 gives room for five groups, each as wide as one bar group. A
        // list with fewer rows leaves the remaining slots empty.
        xAxis.setAxisMinimum(0);
        xAxis.setAxisMaximum(5);
        xAxis.setLabelCount(5);

        xAxis.setTextColor(fontColor);
        xAxis.setTextSize(10F);
        /**左边的 Y 轴*/

        YAxis leftAxis = barChart.getAxisLeft();

        leftAxis.setTextColor(fontColor);
        leftAxis.setTextSize(10F);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        //自定义格式
        leftAxis.setValueFormatter(new DefaultAxisValueFormatter(0) {
            // Values are shown in whole units of ten thousand, rounded half up: 125000 becomes
            // (int) (12.5 + 0.5) = 13, and 124000 becomes 12.
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // 转换成整万元,四舍五入
                return String.valueOf((int) (value / 10000 + 0.5F));
            }
        });
        leftAxis.enableGridDashedLine(2F, 5F, 0F);
        /**右边的 Y 轴*/
        barChart.getAxisRight().setEnabled(false);

        /**关于 legend*/
        Legend legend = barChart.getLegend();
        legend.setForm(Legend.LegendForm.SQUARE);
        legend.setTextSize(11F);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
    }

    /**
     * 设置barDataSet格式
     *
     * @param barDataSet        barDataSet
     * @param fillColorResource 颜色
     */
    private void initBarDataSet(BarDataSet barDataSet, int fillColorResource) {

        // 设置柱状图颜色
        barDataSet.setColor(ContextCompat.getColor(this, fillColorResource));
        //表单 forms 的线宽
        barDataSet.setFormLineWidth(1F);
        //forms 的大小
        barDataSet.setFormSize(15F);

        //不显示内容
        barDataSet.setDrawValues(false);
        // A highlight alpha of 0 draws the tapped bar's highlight fully transparent, so a tap only
        // brings up the marker.
        barDataSet.setHighLightAlpha(0);
    }

    @Override
    public void getDataSuccess(SalesStatisticsBean response) {
        // A response whose total sales text is exactly "0.00" is treated like a null response and
        // shows the no-data layout.
        if (response != null && !StringUtils.equals("0.00", response.getTotalSalesAmount())) {
            // This call comes first because it inflates the content stub and reinjects the fields
            // that the following lines write to.
            showContentView();

            //标题
            List<String> companyList = response.getCompanyList();
            if (!companyList.isEmpty()) {
                // Only the first company decides the title: "集团" in any letter case gives the
                // group title and anything else the branch title. An empty list leaves the
                // previous text.
                if (StringUtils.equalsIgnoreCase(companyList.get(0), "集团")) {
                    mTvGroupOverview.setText("集团总览");
                } else {
                    mTvGroupOverview.setText("分公司总览");
                }
            }

            // 判断是否有上次的数据
            if (mLlChartContainer.getChildCount() > 0) {
                mLlChartContainer.removeAllViews();
            }

            mTvSalesTotalMoney.setText(getStringByRes(R.string.rmb_symbol_placeholder, response.getTotalSalesAmount()));
            mTvBackTotalMoney.setText(getStringByRes(R.string.rmb_symbol_placeholder, response.getTotalReceiveAmount()));

            // 按数据类型创建图表
            generateBarChartView(response.getCompanyTop5(), "分公司");
            generateBarChartView(response.getHospitalTop5(), "客户");
            generateBarChartView(response.getServiceAttributesTop5(), "业务属性");
            generateBarChartView(response.getServiceTop5(), "业务单元");
        } else {
            showNoDataView();
        }

        // Both loaders that loadData may have shown are cleared here: the inline bar and its
        // animation, and the progress dialog.
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
            Animation animation = mLoadingView.getAnimation();
            if (animation != null) {
                animation.cancel();
            }
        }

        dismissProgressDialog();
    }

    /**
     * 显示内容视图
     */
    private void showContentView() {
        // A ViewStub can be inflated only once, so a null content field marks that it has not been
        // inflated yet. The injection that follows binds the fields inside the new layout.
        if (mSalesStatisticsContent == null) {
            mVsContent.inflate();
            x.view().inject(this);
        }
        // The date range row is made visible in both the content and the no-data state, so the
        // months can still be changed after an empty result.
        if (mLlDateRangeContainer != null && mLlDateRangeContainer.getVisibility() != View.VISIBLE) {
            mLlDateRangeContainer.setVisibility(View.VISIBLE);
        }
        if (mSalesStatisticsContent != null && mSalesStatisticsContent.getVisibility() != View.VISIBLE) {
            mSalesStatisticsContent.setVisibility(View.VISIBLE);
        }
        if (mLlNoDataContainer != null && mLlNoDataContainer.getVisibility() != View.GONE) {
            mLlNoDataContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 显示没有数据视图
     */
    private void showNoDataView() {
        // The no-data stub follows the same pattern: mLlNoDataContainer stays null until this
        // first inflation and reinjection.
        if (mLlNoDataContainer == null) {
            mVsNoDataView.inflate();
            x.view().inject(this);
        }
        if (mLlDateRangeContainer != null && mLlDateRangeContainer.getVisibility() != View.VISIBLE) {
            mLlDateRangeContainer.setVisibility(View.VISIBLE);
        }
        if (mLlNoDataContainer != null && mLlNoDataContainer.getVisibility() != View.VISIBLE) {
            mLlNoDataContainer.setVisibility(View.VISIBLE);
        }
        // Hiding the earlier content keeps a previous result from showing alongside the no-data
        // message.
        if (mSalesStatisticsContent != null && mSalesStatisticsContent.getVisibility() != View.GONE) {
            mSalesStatisticsContent.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMsg(String msg) {
        // The presenter calls this on request failure with the error text; the inline progress bar
        // and its animation are stopped before the toast.
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
            Animation animation = mLoadingView.getAnimation();
            if (animation != null) {
                animation.cancel();
            }
        }
        msgToast(msg);
    }
}
