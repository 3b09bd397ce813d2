package com.seldetia.application.wiget.spinner.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

/**
 * The rows of a SearchSpinner's list: the items left after the search, drawn by getNormalView while
 * nothing is typed and by getSearchView (which may mark the typed text) otherwise.
 */
abstract class BaseSpinnerAdapter<T> : BaseAdapter() {

    private var items: List<T> = emptyList()
    private var searchText = ""

    internal fun setItems(items: List<T>, searchText: String) {
        this.items = items
        this.searchText = searchText
        notifyDataSetChanged()
    }

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): T = items[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
            if (searchText.isEmpty()) getNormalView(position, convertView, parent)
            else getSearchView(position, convertView, parent, searchText)

    abstract fun getNormalView(position: Int, convertView: View?, parent: ViewGroup): View

    abstract fun getSearchView(position: Int, convertView: View?, parent: ViewGroup, searchText: String): View
}
