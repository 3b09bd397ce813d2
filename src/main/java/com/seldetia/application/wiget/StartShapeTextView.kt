/*
 * Draws an optional filled circle or rounded vertical bar to the left of the text. The shape's
 * mode and size come from XML attributes read once during construction, and the shape is set as
 * the start compound drawable. Without a mode attribute, or with a size that is not positive, no
 * shape is added and the text keeps its XML layout. The colour attribute is a colour resource id,
 * falling back to R.color.important_color.
 */
package com.seldetia.application.wiget

import android.content.Context
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.graphics.drawable.PaintDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import android.view.Gravity
import com.blankj.utilcode.util.AdaptScreenUtils
import com.seldetia.application.R

class StartShapeTextView @JvmOverloads constructor(context: Context,attSet:AttributeSet? =null)
    :AppCompatTextView(context,attSet) {
    companion object {
        /**
         * 画圆
         */
        const val MODE_CIRCLE = 0

        /**
         * 画垂直的线
         */
        const val MODE_VERTICAL_LINE = 1
    }

    /***
     * 开始的样式
     */
    private var mStartShapeMode = -1

    /**
     * 形状的颜色
     */
    private var mShapeColor = 0

    /**
     * 形状和文本的padding
     */
    private val mShapePadding = AdaptScreenUtils.pt2Px(24f)

    /**
     * 垂直线的高度
     */
    private var mVerticalLineHeight = 0

    /**
     * 圆的半径
     */
    private var mCircleRadius = 0

    init {

        context.obtainStyledAttributes(attSet,R.styleable.StartShapeTextView).also { ta ->
            if (ta.hasValue(R.styleable.StartShapeTextView_secondShapeMode)) {
                mStartShapeMode = ta.getInt(R.styleable.StartShapeTextView_secondShapeMode, MODE_VERTICAL_LINE)
            }
            if (ta.hasValue(R.styleable.StartShapeTextView_secondVerticalLineHeight)) {
                // Dimensions arrive in pixels and are truncated to Int.
                mVerticalLineHeight = ta.getDimension(R.styleable.StartShapeTextView_secondVerticalLineHeight, 0f).toInt()
            }
            if (ta.hasValue(R.styleable.StartShapeTextView_secondCircleRadius)) {
                mCircleRadius = ta.getDimension(R.styleable.StartShapeTextView_secondCircleRadius, 0f).toInt()
            }
            if (ta.hasValue(R.styleable.StartShapeTextView_secondShapeColor)) {
                // A colour resource id, not a colour; 0 means unset and is resolved to a colour in
                // the handlers.
                mShapeColor = ta.getResourceId(R.styleable.StartShapeTextView_secondShapeColor, 0)
            }
            ta.recycle()
        }

        // -1 means the mode attribute was absent; an unknown mode yields null below.
        if (mStartShapeMode != -1) {
            var drawable:Drawable? = when(mStartShapeMode) {
                MODE_CIRCLE -> handleCircleDrawable()
                MODE_VERTICAL_LINE -> handleVerticalLineDrawable()
                else -> null
            }
            // null when the mode is unknown or its size attribute is missing or not positive;
            // gravity and padding stay untouched then.
            if (null != drawable) {
                setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                compoundDrawablePadding = mShapePadding
                gravity = Gravity.CENTER_VERTICAL
            }
        }

    }

    private fun handleVerticalLineDrawable(): Drawable? {
        if (mVerticalLineHeight > 0) {
            return PaintDrawable().apply {
                setCornerRadius(8f)
                // Bar width is fixed at 12pt in pixels, height comes from the attribute, and
                // corners are rounded by 8px.
                intrinsicWidth = AdaptScreenUtils.pt2Px(12f)
                intrinsicHeight = mVerticalLineHeight
                paint.color = if(mShapeColor != 0) ContextCompat.getColor(context, mShapeColor) else ContextCompat.getColor(context, R.color.important_color)
                paint.style = Paint.Style.FILL
            }
        }
        return null
    }

    /***
     * 处理圆
     */
    private fun handleCircleDrawable(): Drawable?{
        if (mCircleRadius > 0) {
            // A radius of 5px gives a 10×10 intrinsic size, so the oval is a true circle.
            return ShapeDrawable(OvalShape()).apply {
                //设置直径
                intrinsicWidth = mCircleRadius * 2
                intrinsicHeight = mCircleRadius * 2
                paint.color = if(mShapeColor != 0) ContextCompat.getColor(context, mShapeColor) else ContextCompat.getColor(context, R.color.important_color)
                paint.style = Paint.Style.FILL
            }
        }
        return null
    }
}
