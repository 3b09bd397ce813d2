package com.seldetia.application.bean

/**
 * 标题和内容
 * @title 标题
 * @content 内容
 */
data class Common2StringBean(val title: String, val content: String?)
