/*
 * Sets up a SearchSpinner for plain String items, installing a filter and a content mode in the
 * constructor so callers need not supply either.
 */
package com.seldetia.application.wiget.spinner

import android.content.Context
import android.util.AttributeSet

import com.seldetia.application.wiget.spinner.mode.SpinnerContentMode
import com.seldetia.application.wiget.spinner.mode.SpinnerFilterMode

class StringSearchSpinner : SearchSpinner<String> {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
            : super(context, attrs, defStyleAttr)
    {
        setFilterMode(object : SpinnerFilterMode<String> {
            override fun filter(data: String, searchText: String): Boolean {
                // Case-sensitive substring test: "Banana" matches "an" but not "AN", and an empty
                // search text matches every item.
                return data.contains(searchText)
            }
        })
        setContentMode(object : SpinnerContentMode<String> {
            override fun getContent(data: String): String {
                return data
            }
        })
    }
}
