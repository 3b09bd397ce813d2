package com.seldetia.application.wiget.spinner.mode

/**
 * The text a SearchSpinner shows for its chosen item.
 */
interface SpinnerContentMode<T> {
    fun getContent(data: T): String
}
