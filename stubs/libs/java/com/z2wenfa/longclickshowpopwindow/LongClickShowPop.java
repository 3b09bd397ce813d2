// Stand-in for the z2wenfa long-click popup library (com.z2wenfa.longclickshowpopwindow): a popup
// listing the given entries one under another, shown below the long-clicked view. Tapping an
// entry closes the popup and runs the entry's action. Views are built in code.
package com.z2wenfa.longclickshowpopwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

public class LongClickShowPop extends PopupWindow {

    public LongClickShowPop(Context context, List<LongClickFunction> functions) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        for (final LongClickFunction function : functions) {
            TextView item = new TextView(context);
            item.setText(function.name);
            item.setTextColor(Color.BLACK);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            item.setGravity(Gravity.CENTER);
            item.setPadding(padding * 2, padding, padding * 2, padding);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (function.listener != null) {
                        function.listener.onClick(v);
                    }
                }
            });
            layout.addView(item, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Shows pop below view.
     */
    public static void showPopWindows(LongClickShowPop pop, View view) {
        pop.showAsDropDown(view);
    }
}
