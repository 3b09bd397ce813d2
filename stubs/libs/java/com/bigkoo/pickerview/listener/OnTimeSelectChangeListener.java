// Stand-in for Android-PickerView 4.x: told each time the wheels show a different date.
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {

    void onTimeSelectChanged(Date date);
}
