/*
 * Binds each AdvanceProfitBean to a row of item_layout_advance_profit. convert fills the left
 * title, the four profit amounts and a "合计风险收益" line, all through the rmb placeholder string. It
 * also builds a styled "合计收益" line with SpanUtils. The constructor flag controls the right title.
 * The two colors are looked up once per adapter, not on every bind.
 */
package com.seldetia.application.adapter.consignment.overview.advance_profit

import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatTextView

import com.blankj.utilcode.util.AdaptScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.Utils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.seldetia.application.R
import com.seldetia.application.bean.consignment.overview.AdvanceProfitBean

/**
 * @Description 预投收益
 */
class AdvanceProfitAdapter @JvmOverloads constructor(data: List<AdvanceProfitBean>?, private val isShowRightTitle: Boolean = false): BaseQuickAdapter<AdvanceProfitBean, BaseViewHolder>(R.layout.item_layout_advance_profit, data) {

    /**
     * The application context is used so the colors can be looked up at construction, before any
     * view exists.
     */
    private val blackColor = ContextCompat.getColor(Utils.getApp(), R.color.font_202020)
    private val importantColor = ContextCompat.getColor(Utils.getApp(), R.color.important_color)

    override fun convert(viewHolder: BaseViewHolder, item: AdvanceProfitBean) {
        // addOnClickListener makes taps on advanceProfitContainer reach the adapter's item-child
        // click listener instead of being handled here.
        viewHolder.setText(R.id.tvLeftTitle, item.typeTitle)
            .setText(R.id.tvBasicGrossProfitValue, StringUtils.getString(R.string.rmb_symbol_placeholder, item.getBasicGrossProfit()))
            .setText(R.id.tvAdvanceInterestValue, StringUtils.getString(R.string.rmb_symbol_placeholder, item.getAdvanceInterest()))
            .setText(R.id.tvPrepaymentInterestValue, StringUtils.getString(R.string.rmb_symbol_placeholder, item.getPrepaymentInterest()))
            .setText(R.id.tvOverdueInterestValue, StringUtils.getString(R.string.rmb_symbol_placeholder, item.getOverdueInterest()))
            .setText(R.id.tvTotalRiskIncomeValue, "合计风险收益 ${StringUtils.getString(R.string.rmb_symbol_placeholder, item.getTotalRiskIncome())}")
            .setVisible(R.id.tvRightTitle, isShowRightTitle)
            .addOnClickListener(R.id.advanceProfitContainer)

        // Each SpanUtils style applies to the piece appended just before it. "合计收益" is black at 44
        // pt, followed by a 25 pt gap. The currency symbol uses importantColor at the default
        // size, and the amount uses importantColor at 60 pt. create() puts the result on
        // tvTotalIncomeValue.
        SpanUtils.with(viewHolder.getView<AppCompatTextView>(R.id.tvTotalIncomeValue))
            .append("合计收益")
            .setFontSize(AdaptScreenUtils.pt2Px(44F))
            .setForegroundColor(blackColor)
            .appendSpace(AdaptScreenUtils.pt2Px(25F))
            .append(StringUtils.getString(R.string.rmb_symbol))
            .setForegroundColor(importantColor)
            .append(item.getTotalIncome())
            .setForegroundColor(importantColor)
            .setFontSize(AdaptScreenUtils.pt2Px(60F))
            .create()

    }
}
