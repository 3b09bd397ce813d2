/*
 * A text view that shows the chosen item's content, with a drop-down arrow beside it. Each tap
 * builds a new dialog with a search field above a ListView that uses the shared adapter. filter()
 * records in shown the data index of each row that passes, and hands those items to the adapter. A
 * tapped row is mapped back through shown to its data index. select then updates the text before
 * the listener is told.
 */
package com.seldetia.application.wiget.spinner

import android.content.Context
import android.support.v7.app.AlertDialog
import android.support.v7.widget.AppCompatTextView
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView

import com.seldetia.application.R
import com.seldetia.application.wiget.spinner.adapter.BaseSpinnerAdapter
import com.seldetia.application.wiget.spinner.mode.SpinnerContentMode
import com.seldetia.application.wiget.spinner.mode.SpinnerFilterMode

/**
 * A drop-down showing the content of its chosen item (the first one until another is picked). A
 * tap opens the list of all items under a search box; typing keeps the items the filter mode lets
 * through. Picking one tells the OnSelectedListener its index in the whole list.
 */
open class SearchSpinner<T>(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
    : AppCompatTextView(context, attrs, defStyleAttr) {

    interface OnSelectedListener<T> {
        fun onSelected(spinner: SearchSpinner<T>, index: Int)
    }

    private var filterMode: SpinnerFilterMode<T>? = null
    private var contentMode: SpinnerContentMode<T>? = null
    private var adapter: BaseSpinnerAdapter<T>? = null
    /**
     * Replaced, along with the adapter, only by setAdapter.
     */
    private var data: List<T> = emptyList()
    private var onSelectedListener: OnSelectedListener<T>? = null

    /** Index of the chosen item in the whole list, -1 while there is none. */
    var selectIndex = -1
        /**
         * Only select() changes it.
         */
        private set

    init {
        setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.vector_drawable_arrowdown, 0)
        // Does nothing until setAdapter has been called.
        setOnClickListener { showList() }
    }

    fun setFilterMode(mode: SpinnerFilterMode<T>) {
        filterMode = mode
    }

    fun setContentMode(mode: SpinnerContentMode<T>) {
        contentMode = mode
    }

    fun setOnSelectedListener(listener: OnSelectedListener<T>) {
        onSelectedListener = listener
    }

    fun setAdapter(adapter: BaseSpinnerAdapter<T>, data: List<T>) {
        this.adapter = adapter
        this.data = data
        // An empty list selects -1 with blank text; otherwise the first item is chosen. The
        // listener is not called here.
        select(if (data.isEmpty()) -1 else 0)
    }

    private fun select(index: Int) {
        selectIndex = index
        // Falls back to toString when no content mode is set or when it returns null.
        text = if (index < 0) "" else contentMode?.getContent(data[index]) ?: data[index].toString()
    }

    private fun showList() {
        val adapter = adapter ?: return
        // indexes in data of the rows shown
        val shown = ArrayList<Int>()
        val search = EditText(context)
        search.setSingleLine()
        search.hint = "搜索"
        val list = ListView(context)
        list.adapter = adapter
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.addView(search)
        layout.addView(list)
        val dialog = AlertDialog.Builder(context).setView(layout).create()
        fun filter(searchText: String) {
            shown.clear()
            // An empty search, or no filter mode, keeps every item. Example: with data [a, b, c]
            // where only b and c pass, shown becomes [1, 2].
            data.indices.filterTo(shown) { searchText.isEmpty() || filterMode?.filter(data[it], searchText) ?: true }
            // The search text lets the adapter choose between its normal and search views.
            adapter.setItems(shown.map { data[it] }, searchText)
        }
        search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                filter(s?.toString() ?: "")
            }
        })
        list.setOnItemClickListener { _, _, position, _ ->
            val index = shown[position]
            // Selects first, so the listener sees the new selectIndex and text.
            select(index)
            dialog.dismiss()
            onSelectedListener?.onSelected(this, index)
        }
        // Fills the list with every item before the dialog is shown.
        filter("")
        dialog.show()
    }
}
