/*
 * Extension helpers: a null-or-blank string check, visibility toggles, a size setter, and property
 * access to single padding sides and text colors.
 */
package com.seldetia.application.wiget.spinner.utils

import android.view.View
import android.widget.TextView

/**
 * Whitespace-only counts as empty, so "  " gives true; a non-null String receiver uses the member
 * isEmpty instead.
 */
fun String?.isEmpty(): Boolean{
    if (this == null){
        return true
    }
   return this.trim().length == 0
}

fun View.show(){
    this.visibility = View.VISIBLE
}

fun View.gone(){
    this.visibility = View.GONE
}

fun View.setSize(width: Int, height: Int) {
    with(layoutParams){
        this.width = width
        this.height = height
        // Assigning the params back makes the view request a new layout.
        layoutParams = this
    }
}

/**
 * Each padding setter rereads the other three sides, so only one changes.
 */
var View.leftPadding: Int
    get() = paddingLeft
    set(v) = setPadding(v, paddingTop, paddingRight, paddingBottom)

var View.topPadding: Int
    get() = paddingTop
    set(v) = setPadding(paddingLeft, v, paddingRight, paddingBottom)

var View.rightPadding: Int
    get() = paddingRight
    set(v) = setPadding(paddingLeft, paddingTop, v, paddingBottom)

var View.bottomPadding: Int
    get() = paddingBottom
    set(v) = setPadding(paddingLeft, paddingTop, paddingRight, v)

var TextView.textColor: Int
    get() = currentTextColor
    set(v) = setTextColor(v)

var TextView.hintTextColor: Int
    get() = currentHintTextColor
    set(v) = setHintTextColor(v)
