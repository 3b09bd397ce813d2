/*
 * Lists SalesDataBean rows showing type, sales volume and refund volume, with the volumes
 * formatted by StringUtil.num2thousand00 and row backgrounds alternating by position. A flag set
 * through setShowRefundVolume decides whether the refund column is shown.
 */
package com.seldetia.application.adapter.enterprisemanagement.salesoverview

import android.support.v4.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.seldetia.application.R
import com.seldetia.application.bean.enterprisemanagement.salesoverview.SalesDataBean
import com.seldetia.application.util.common.StringUtil

/**
 * @Description 销售数据列表适配器
 */
class SalesDataListAdapter(list: List<SalesDataBean>): BaseQuickAdapter<SalesDataBean, BaseViewHolder>(R.layout.item_layout_sales_data, list) {

    private var isShowRefundVolume: Boolean = true

    override fun convert(holder: BaseViewHolder, item: SalesDataBean?) {
        item?.apply {
            holder.setText(R.id.tvType, typeTitle)
                .setText(R.id.tvSalesVolume, StringUtil.num2thousand00(salesVolume.toString()))
                .setText(R.id.tvRefundVolume, StringUtil.num2thousand00(refundVolume.toString()))
        }
        // setGone shows the view when the flag is true and hides it with GONE when false, so the
        // column is visible by default. This runs even when item is null.
        holder.setGone(R.id.tvRefundVolume, isShowRefundVolume)

        // 计算背景色,奇数行灰色,偶数行白色
        holder.itemView.apply {
            val whiteColor = ContextCompat.getColor(context, R.color.white)
            val lightColor = ContextCompat.getColor(context, R.color.bg_f4f4f4)
            // Positions 0, 2, 4… get bg_f4f4f4 and positions 1, 3, 5… get white.
            holder.setBackgroundColor(R.id.llItemLayout, if (holder.adapterPosition % 2 == 0) lightColor else whiteColor)
        }
    }

    /**
     *
     * 设置是否需要显示退款量
     */
    fun setShowRefundVolume(isShow: Boolean) {
        isShowRefundVolume = isShow
        // The flag is read only inside convert, so every row must be rebound for a change to
        // appear.
        notifyDataSetChanged()
    }
}
