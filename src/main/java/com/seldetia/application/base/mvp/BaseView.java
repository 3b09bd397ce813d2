/*
 * Marker an activity must implement for its presenter to be bound.
 */
package com.seldetia.application.base.mvp;

public interface BaseView {
}
