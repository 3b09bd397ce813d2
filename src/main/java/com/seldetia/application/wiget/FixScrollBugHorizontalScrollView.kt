/*
 * A HorizontalScrollView that ignores child requests to be scrolled into view.
 */
package com.seldetia.application.wiget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.HorizontalScrollView

/**
 * 子View请求显示在屏幕上时不自动滚动
 */
open class FixScrollBugHorizontalScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet?=null, defStyleAttr: Int =0)
    :HorizontalScrollView(context, attrs, defStyleAttr) {

    /**
     * Returning false skips the scroll and reports that none happened, so a child gaining focus
     * never shifts the content.
     */
    override fun requestChildRectangleOnScreen(child: View?, rectangle: Rect?, immediate: Boolean): Boolean {
        return false
    }

}
