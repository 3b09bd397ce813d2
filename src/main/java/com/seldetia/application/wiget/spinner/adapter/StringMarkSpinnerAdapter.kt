/*
 * Builds TextView rows for a String spinner: getNormalView shows the item as is, and getSearchView
 * colors the first match of the search text. Both reuse convertView or create a TextView, then
 * apply the same styling.
 */
package com.seldetia.application.wiget.spinner.adapter

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.seldetia.application.wiget.spinner.utils.leftPadding
import com.seldetia.application.wiget.spinner.utils.textColor

class StringMarkSpinnerAdapter : BaseSpinnerAdapter<String>() {

    var matchedColor = Color.RED

    override fun getNormalView(position: Int, convertView: View?, parent: ViewGroup): View {
        // The cast assumes any recycled view is a TextView; another type throws
        // ClassCastException.
        val tv = (convertView ?: TextView(parent.context)) as TextView
        with(tv) {
            text = getItem(position)
            textColor = Color.BLACK
            textSize = 15f
            gravity = Gravity.CENTER_VERTICAL
            leftPadding = 4
        }
        return tv
    }

    override fun getSearchView(position: Int, convertView: View?, parent: ViewGroup, searchText: String): View {
        val tv = (convertView ?: TextView(parent.context)) as TextView
        with(tv){
            // Here this is the index of the first match, or -1; item "apple pie" with search "pie"
            // gives 6, so the span covers 6 until 9.
            with(getItem(position).indexOf(searchText)){
                if (this != -1) {
                    SpannableString(getItem(position)).apply {
                        setSpan(ForegroundColorSpan(matchedColor), this@with, this@with + searchText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    }.also {
                        text = it
                    }
                } else {
                    // Plain text drops any span a recycled view kept from an earlier match.
                    text = getItem(position)
                }
            }
            textColor = Color.BLACK
            textSize = 15f
            gravity = Gravity.CENTER_VERTICAL
            leftPadding = 4
        }
        return tv
    }
}
