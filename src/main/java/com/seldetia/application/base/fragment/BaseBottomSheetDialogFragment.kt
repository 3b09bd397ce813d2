/*
 * Shows a bottom sheet dialog in a transparent style that opens fully expanded. Its height is the
 * display height minus a top offset, which stays uncovered. In onStart the code hides the soft
 * keyboard, finds the sheet's container view, sets its height and expands it through its
 * BottomSheetBehavior. That behavior is then available to subclasses.
 */
package com.seldetia.application.base.fragment

import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.BottomSheetDialog
import android.support.design.widget.BottomSheetDialogFragment
import android.support.design.widget.CoordinatorLayout
import android.view.WindowManager
import android.widget.FrameLayout

import com.blankj.utilcode.util.ScreenUtils
import com.seldetia.application.R

/**
 * @Description: 底部弹出窗基类
 *
 * 弹出后展开，高度为屏幕高度减去 mTopOffset（mTopOffset：需要顶部露出的高度）
 */

open class BaseBottomSheetDialogFragment : BottomSheetDialogFragment() {

    /**
     * Pixels left uncovered above the sheet, read by the height getter during onStart, so
     * setTopOffset must be called before the dialog starts; e.g. display height 1920 with offset
     * 200 gives a 1720-pixel sheet.
     */
    private var mTopOffset = 0
    /**
     * Assigned only in onStart, and only when the sheet container is found, so it can stay
     * uninitialized; getBehavior guards against that.
     */
    private lateinit var mBehavior: BottomSheetBehavior<FrameLayout>

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Without a context the default dialog is used, without the transparent style.
        return if (context == null) {
            super.onCreateDialog(savedInstanceState)
        } else {
            BottomSheetDialog(context!!, R.style.TransparentBottomSheetStyle)
        }
    }

    override fun onStart() {
        super.onStart()
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        // Only a BottomSheetDialog holds the design_bottom_sheet container; any other dialog skips
        // resizing and expanding.
        if (dialog is BottomSheetDialog) {
            val bottomSheet = (dialog as BottomSheetDialog).delegate
                .findViewById<FrameLayout>(android.support.design.R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                if (bottomSheet.layoutParams is CoordinatorLayout.LayoutParams) {
                    (bottomSheet.layoutParams as CoordinatorLayout.LayoutParams).height = height
                }

                mBehavior = BottomSheetBehavior.from(bottomSheet)
                // Expanding opens the sheet at its full set height instead of its peek height.
                mBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    //Dialog的高度
    private val height: Int get() {
        // Without a context this screen height is returned as is, with no offset subtracted.
        var height = ScreenUtils.getScreenHeight()
        if (context != null) {
            val wm = context!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val point = Point()
            wm.defaultDisplay.getSize(point)
            height = point.y - mTopOffset
        }
        return height
    }

    fun setTopOffset(topOffset: Int) {
        this.mTopOffset = topOffset
    }

    protected fun getBehavior(): BottomSheetBehavior<FrameLayout>? {
        // Returns null until onStart has found the sheet container.
        return if (this::mBehavior.isInitialized) mBehavior else null
    }
}
