/*
 * Carries a Long code and a nullable alias as an immutable value; @JvmField exposes both as plain
 * Java fields.
 */
package com.seldetia.application.util.rxbus.action

data class JPushRetryAction(@JvmField val code:Long,@JvmField val alias:String?)
