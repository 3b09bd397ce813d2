// Stand-in for Android-PickerView 4.x (wheelview module): told when a wheel's current item changes.
package com.contrarywind.listener;

public interface OnItemSelectedListener {

    void onItemSelected(int index);
}
