package com.seldetia.application.wiget.spinner.mode

/**
 * Decides which items a SearchSpinner keeps while the user types a search text.
 */
interface SpinnerFilterMode<T> {
    fun filter(data: T, searchText: String): Boolean
}
