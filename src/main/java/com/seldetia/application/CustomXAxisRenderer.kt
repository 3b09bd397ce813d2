/*
 * Draws chart X-axis labels as several stacked lines: drawLabel turns the formatted label into a
 * list with StringUtil.stringToList and draws each entry at the same x, one text height lower than
 * the one before.
 */
package com.seldetia.application

import android.graphics.Canvas

import com.blankj.utilcode.util.AdaptScreenUtils
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.renderer.XAxisRenderer
import com.github.mikephil.charting.utils.MPPointF
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.utils.ViewPortHandler
import com.seldetia.application.util.common.StringUtil

/**
 * @Description: 自定义X轴标签渲染器
 */
class CustomXAxisRenderer(
    viewPortHandler: ViewPortHandler,
    xAxis: XAxis,
    trans: Transformer
) : XAxisRenderer(viewPortHandler, xAxis, trans) {
    override fun drawLabel(
        c: Canvas,
        formattedLabel: String,
        x: Float,
        y: Float,
        anchor: MPPointF,
        angleDegrees: Float
    ) {
        val stringToList = StringUtil.stringToList(formattedLabel)
        // The text size is reset on every call, so it replaces any size set on the axis; this same
        // size is also the spacing between lines.
        mAxisLabelPaint.textSize = AdaptScreenUtils.pt2Px(24F).toFloat()
        for (j in stringToList.indices) {
            // Entry j sits j text heights below y; if pt2Px(24) gave 30 px, the third entry (j =
            // 2) would be drawn 60 px lower. An empty list draws nothing.
            val line = mAxisLabelPaint.textSize * j
            // Every entry is drawn with the same anchor and rotation as a single-line label would
            // use.
            Utils.drawXAxisValue(c, stringToList[j], x, y + line, mAxisLabelPaint, anchor, angleDegrees)
        }
    }
}
