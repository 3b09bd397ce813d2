/*
 * A TextView that centres text narrower than the screen and turns wider text into an endlessly
 * repeating single-line marquee. It keeps the marquee running by always claiming focus and
 * ignoring focus loss.
 */
package com.seldetia.application.wiget

import android.content.Context
import android.graphics.Paint
import android.graphics.Rect
import android.support.v7.widget.AppCompatTextView
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import com.blankj.utilcode.util.AdaptScreenUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ScreenUtils
import com.seldetia.application.R

class MarqueeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? =null) :AppCompatTextView(context, attrs) {
    private val mPaint = Paint()
    /**
     * Read once at construction; text is compared with the full screen width, not this view's
     * width or padding.
     */
    private val mScreenWidth = ScreenUtils.getAppScreenWidth().toFloat()
    private var mTextWidth = 0f

    init {
        setTextColor(ColorUtils.getColor(R.color.marquee_text_color))
        AdaptScreenUtils.pt2Px(6f).let { padding ->
            setPadding(padding, paddingTop, padding, paddingBottom)
        }
    }

    /**
     * The fit check runs only here, so new text that leaves the view size unchanged is not
     * re-evaluated.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        text?.let { text ->
            if (text.isNullOrBlank()) {
                return
            }
            mPaint.textSize = textSize
            mPaint.typeface = typeface
            mTextWidth = mPaint.measureText(text.toString())

            // With a 1080px screen, text measuring 1200px scrolls while 900px text is centred.
            if (mTextWidth >= mScreenWidth) {
                setSingleLine()
                ellipsize = TextUtils.TruncateAt.MARQUEE
                isFocusable = true
                isFocusableInTouchMode = true
                marqueeRepeatLimit = -1
                requestFocus()
                gravity = Gravity.NO_GRAVITY
            } else {
                gravity = Gravity.CENTER
            }
        }
    }

    /**
     * @param focused 是否获得焦点，但始终有焦点
     */
    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        // Focus loss is not passed to super, so TextView never sees it and the marquee keeps
        // scrolling.
        if (focused) {
            super.onFocusChanged(focused, direction, previouslyFocusedRect)
        }
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        if (hasWindowFocus) {
            super.onWindowFocusChanged(hasWindowFocus)
        }
    }

    /**
     * TextView runs a marquee only while focused or selected; reporting focus at all times keeps
     * it running even when another view holds real focus.
     */
    override fun isFocused(): Boolean {
        return true
    }
}
