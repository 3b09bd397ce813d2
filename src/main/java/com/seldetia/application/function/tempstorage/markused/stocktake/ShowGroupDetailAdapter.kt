/*
 * Renders a three-level expandable stocktake detail list. Level-0 rows show a status colour, the
 * product name, the quantity and the status. Level-1 rows show the product number, quantity and
 * specification, and level-2 rows build a vertical list of detail entries. The init block maps
 * each level constant to a layout, and convert switches on the row's view type and casts the item
 * to the matching bean. Clicking a level-0 or level-1 row calls the base adapter's expand or
 * collapse for that row's position.
 */
package com.seldetia.application.function.tempstorage.markused.stocktake

import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.support.v7.widget.CardView
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.Utils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.seldetia.application.R
import com.seldetia.application.bean.temporary_firm_offer.TemporaryDetailLevel0
import com.seldetia.application.bean.temporary_firm_offer.TemporaryDetailLevel1
import com.seldetia.application.bean.temporary_firm_offer.TemporaryDetailLevel2

/**
 * The list starts empty, and rows are supplied later through the base adapter.
 */
class ShowGroupDetailAdapter : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(mutableListOf()) {

    /**
     * Because convert casts by view type, each entity's item type must match the constant
     * registered here for its class.
     */
    init {
        addItemType(Level0, R.layout.item_layout_show_group_detail_level0)
        addItemType(Level1, R.layout.item_layout_show_group_detail_level1)
        addItemType(Level2, R.layout.item_layout_show_group_detail_level2)
    }


    /**
     * Created on first use while binding level-2 rows, so mContext is read then and not at
     * construction.
     */
    private val layoutInflate by lazy {
        LayoutInflater.from(mContext)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity?) {
        if (item == null) return
        when (helper.itemViewType) {
            //该产品的主项目
            Level0 -> {
                item as TemporaryDetailLevel0
                // Status 1 gives yellow, 2 gives green, and any other value gives the red colour
                // resource.
                val color = when (item.type) {
                    1 -> {
                        //已盘点
                        Color.YELLOW
                    }
                    2 -> {
                        //多出的
                        Color.GREEN
                    }
                    else -> {
                        //未盘点的
                        ContextCompat.getColor(Utils.getApp(),R.color.red_ff1819)
                    }
                }
                helper.getView<CardView>(R.id.level0Container).setCardBackgroundColor(color)

                var productName = item.productName
                // The name is split before the first ASCII "(", or before the full-width "（" if
                // there is none. For example, "Gauze(10cm)" shows as "Gauze" over "(10cm)". A
                // bracket at index 0 gives a leading newline.
                var index = productName.indexOf("(")
                if (index == -1) {
                    index = productName.indexOf("（")
                }
                if (index != -1) {
                    productName = productName.substring(0, index) + "\n" + productName.substring(index)
                }
                helper.setText(R.id.tvProductName, productName)
                        .setText(R.id.tvQuantity, String.format(Utils.getApp().getString(R.string.count_how), item.quantity.toString()))
                        .setText(R.id.tvType, String.format(Utils.getApp().getString(R.string.status_how), item.getType()))

                // A new listener replaces the old one on each bind. The position is read at click
                // time, so it stays correct after rows above it expand or collapse.
                helper.itemView.setOnClickListener {
                    val adapterPosition = helper.adapterPosition
                    //判断是否展开
                    if (item.isExpanded) {
                        collapse(adapterPosition)
                    } else {
                        expand(adapterPosition)
                    }
                }
            }
            //该产品的更大单位
            Level1 -> {
                item as TemporaryDetailLevel1
                helper.setText(R.id.tvProductNo, String.format(Utils.getApp().getString(R.string.productNo_how), item.productNo))
                        .setText(R.id.tvQuantity, String.format(Utils.getApp().getString(R.string.count_how), item.quantity.toString()))
                        .setText(R.id.tvSpecification, String.format(Utils.getApp().getString(R.string.specification_how), item.specification))
                // This row uses the same toggle as level 0, and its children are the level-2 rows.
                helper.itemView.setOnClickListener {
                    val adapterPosition = helper.adapterPosition
                    //判断是否展开
                    if (item.isExpanded) {
                        collapse(adapterPosition)
                    } else {
                        expand(adapterPosition)
                    }
                }
            }
            Level2 -> {
                //该商品最小单位的物品信息
                //遍历列表添加到linearLayout中形成一个列表
                item as TemporaryDetailLevel2
                val detailsBeans = item.detailsBeans
                val linearLayout = helper.getView<LinearLayout>(R.id.level2Container)
                // A recycled view still holds the entries from its previous binding, so they are
                // cleared here to keep them from piling up.
                if (linearLayout.childCount > 0) linearLayout.removeAllViews()
                if (detailsBeans.isNotEmpty()) {
                    //添加一条横线分隔
                    linearLayout.addView(View(helper.itemView.context).apply {
                        // The separator is full width and 2 pixels high.
                        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2)
                    })
                    // Each entry is inflated with the container as parent so it gets LinearLayout
                    // params, but it is not attached until addView.
                    detailsBeans.forEachIndexed { index, parent ->
                        val child = layoutInflate.inflate(R.layout.item_show_last_child, linearLayout, false)
                        child.findViewById<TextView>(R.id.barcode).text = parent.BarCode
                        child.findViewById<TextView>(R.id.ValidDate).text = parent.ValidDate
                        child.findViewById<TextView>(R.id.lotNo).text = parent.LotNo
                        child.findViewById<TextView>(R.id.quantity).text = parent.Quantity.toString()
                        linearLayout.addView(child)
                        //添加一条横线分隔
                        if (index != detailsBeans.lastIndex) {
                            linearLayout.addView(
                                    View(helper.itemView.context).apply {
                                        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2)
                                    }
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * These values are the view types passed to addItemType and matched in convert.
     */
    companion object {
        /**
         * 汇总产品的类型
         */
        const val Level0 = 0

        /**
         * 每个产品的最大单位
         */
        const val Level1 = 1

        /**
         * 每个产品的最小单位
         */
        const val Level2 = 2
    }
}
