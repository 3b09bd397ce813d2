// Stand-in for the z2wenfa long-click popup library (com.z2wenfa.longclickshowpopwindow): one
// entry of the popup menu, a label and the action run when it is tapped.
package com.z2wenfa.longclickshowpopwindow;

import android.view.View;

public class LongClickFunction {

    final int id;
    final String name;
    final View.OnClickListener listener;

    public LongClickFunction(int id, String name, View.OnClickListener listener) {
        this.id = id;
        this.name = name;
        this.listener = listener;
    }
}
