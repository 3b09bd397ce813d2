/*
 * Binds each OverdueInterestWithNameBean to a row with its name and a variable number of detail
 * sub-rows. convert first empties llOverdueInfoContainer, because recycled holders keep the
 * children from an earlier item. It then inflates one sub-row per detail, showing its range text,
 * balance and interest. The constructor flag controls the right title, and taps on
 * overdueInfoContainer go to the item-child click listener.
 */
package com.seldetia.application.adapter.consignment.overview.overdue

import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.LinearLayoutCompat
import android.view.LayoutInflater

import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.seldetia.application.R
import com.seldetia.application.bean.consignment.overview.OverdueInterestWithNameBean

/**
 * @Description 逾期利息
 */
class OverdueInfoAdapter @JvmOverloads constructor(data: List<OverdueInterestWithNameBean>?, private val isShowRightTitle: Boolean = false): BaseQuickAdapter<OverdueInterestWithNameBean, BaseViewHolder>(R.layout.item_layout_overdue_info, data) {
    override fun convert(viewHolder: BaseViewHolder, item: OverdueInterestWithNameBean) {
        viewHolder.setText(R.id.tvLeftTitle, item.name)
            .setVisible(R.id.tvRightTitle, isShowRightTitle)
            .addOnClickListener(R.id.overdueInfoContainer)
        val llOverdueInfoContainer = viewHolder.getView<LinearLayoutCompat>(R.id.llOverdueInfoContainer)
        // Without clearing, sub-rows from the item this holder last showed would stay on screen
        // and pile up with the new ones.
        if (llOverdueInfoContainer.childCount > 0) {
            llOverdueInfoContainer.removeAllViews()
        }
        // A null or empty details list leaves the container empty, since it was already cleared
        // above.
        if (item.details.isNullOrEmpty()) return
        item.details?.forEach {
            // 过滤掉欠款和逾期利息为0的数据
            if (StringUtils.equals(it.occupyFundBalance, "0.00") && StringUtils.equals(it.overdueInterest, "0.00")) {
                // return@forEach skips only this detail, like a continue. The match is an exact
                // string check, so "0" or "0.0" would still be shown.
                return@forEach
            }
            // Passing the container with attach set to false gives the sub-row its layout params
            // now; it is attached later by addView.
            val contentView = LayoutInflater.from(viewHolder.itemView.context)
                .inflate(R.layout.layout_consignment_overview_overdue_info, llOverdueInfoContainer, false)
            val tvOverdueDayRange = contentView.findViewById<AppCompatTextView>(R.id.tvOverdueDayRange)
            val tvOverdueMoney = contentView.findViewById<AppCompatTextView>(R.id.tvOverdueMoney)
            val tvOverdueInterest = contentView.findViewById<AppCompatTextView>(R.id.tvOverdueInterest)
            tvOverdueDayRange.text = it.itemName
            // Balance and interest strings go into the placeholder exactly as received, with no
            // formatting.
            tvOverdueMoney.text = StringUtils.getString(R.string.rmb_symbol_placeholder, it.occupyFundBalance)
            tvOverdueInterest.text = StringUtils.getString(R.string.rmb_symbol_placeholder, it.overdueInterest)
            llOverdueInfoContainer.addView(contentView)
        }
    }
}
