// Stand-in for Android-PickerView 4.x: receives the chosen date when the picker returns its data.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {

    /** @param v the view passed to show(View), or null */
    void onTimeSelect(Date date, View v);
}
