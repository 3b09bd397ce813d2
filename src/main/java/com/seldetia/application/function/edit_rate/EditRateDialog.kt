/*
 * Shows a bottom sheet with two integer fields. On a throttled tap on the finish view, it parses
 * both fields, hands them to the CompleteListener and dismisses itself. While the view exists, a
 * soft-keyboard listener scrolls the window content up by the keyboard height; onDestroyView
 * removes that listener again. The listener comes from getInstance or setCompleteListener and must
 * be set before the tap, otherwise the values are dropped.
 */
package com.seldetia.application.function.edit_rate

import android.os.Bundle
import android.support.v7.widget.AppCompatEditText
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.blankj.utilcode.util.AdaptScreenUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.seldetia.application.R
import com.seldetia.application.base.fragment.BaseBottomSheetDialogFragment
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

/**
 *  编辑税率Dialog
 */
class EditRateDialog : BaseBottomSheetDialogFragment() {

    private var mCompleteListener: CompleteListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        return inflater.inflate(R.layout.layout_dialog_edit_rate, container)
    }

    override fun onStart() {
        // The top offset is the screen height minus 370pt in pixels; for example, a 1920 px screen
        // where 370pt maps to 740 px gives an offset of 1180.
        super.setTopOffset(ScreenUtils.getAppScreenHeight() - AdaptScreenUtils.pt2Px(370f))
        super.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val etTaxRate: AppCompatEditText = view.findViewById(R.id.etTaxRate)
        val etSalesTaxRate: AppCompatEditText = view.findViewById(R.id.etSalesTaxRate)
        val tvFinish: View = view.findViewById(R.id.tvFinish)
        // throttleFirst passes the first tap and drops any further taps within 2 seconds, so taps
        // at 0 s and 1.5 s call complete only once.
        RxView.clicks(tvFinish)
            .throttleFirst(2, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<Any> {
                override fun accept(o: Any) {
                    // Empty, non-numeric or out-of-Int-range text throws NumberFormatException:
                    // nothing is posted and the dialog stays open.
                    var taxRate = 0
                    var salesTaxRate = 0
                    try {
                        // Null text becomes 0 and "12" becomes 12. toInt does not trim, so " 12"
                        // throws. Values are not range-checked, so "-5" is passed on as -5.
                        taxRate = etTaxRate.text?.toString()?.toInt() ?: 0
                        salesTaxRate = etSalesTaxRate.text?.toString()?.toInt() ?: 0
                    } catch (e: NumberFormatException) {
                        LogUtils.e(e)
                        ToastUtils.showShort(getString(R.string.out_rate_invalid))
                        return
                    }
                    // With no listener set, the parsed values go nowhere, but the dialog is still
                    // dismissed.
                    mCompleteListener?.complete(taxRate, salesTaxRate)
                    dismissAllowingStateLoss()
                }
            })

        // 监听键盘打开关闭
        val window = dialog?.window
        if (window != null) {
            KeyboardUtils.registerSoftInputChangedListener(window, object : KeyboardUtils.OnSoftInputChangedListener {
                override fun onSoftInputChanged(height: Int) {
                    // When the keyboard closes, the height is 0, which scrolls the content back to
                    // its original position.
                    window.findViewById<FrameLayout>(android.R.id.content).scrollTo(0, height)
                }
            })
        }
    }

    override fun onDestroyView() {
        // 监听键盘打开关闭，取消监听
        // Before super, which drops the dialog and with it the window.
        val window = dialog?.window
        if (window != null) {
            KeyboardUtils.unregisterSoftInputChangedListener(window)
        }
        super.onDestroyView()
    }

    fun setCompleteListener(completeListener: CompleteListener) {
        mCompleteListener = completeListener
    }

    interface CompleteListener {

        fun complete(taxRate: Int, salesTaxRate: Int)
    }

    companion object {

        @JvmStatic
        fun getInstance(completeListener: CompleteListener? = null): EditRateDialog {
            val dialog = EditRateDialog()
            if (completeListener != null) {
                dialog.setCompleteListener(completeListener)
            }
            return dialog
        }
    }
}
