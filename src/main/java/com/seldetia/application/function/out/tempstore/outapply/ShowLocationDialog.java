/*
 * Builds a MaterialDialog with one formatted line per store location of the given bean, showing
 * location name and quantity, or a no-location message when there are none. The builder is kept so
 * that show() can display it later.
 */
package com.seldetia.application.function.out.tempstore.outapply;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.seldetia.application.R;
import com.seldetia.application.bean.ShowLocationBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The store locations of a product and the quantity at each.
 */
public class ShowLocationDialog {

    private final MaterialDialog.Builder mBuilder;

    public ShowLocationDialog(Context context, ShowLocationBean showLocationBean) {
        List<String> lines = new ArrayList<>();
        // A null rows list is treated like an empty one, so the dialog falls back to the
        // no-location text instead of failing.
        if (showLocationBean.rows != null) {
            for (ShowLocationBean.RowsBean row : showLocationBean.rows) {
                lines.add(context.getString(R.string.out_location_line, row.StoreLocationName, row.Quantity));
            }
        }
        mBuilder = new MaterialDialog.Builder(context)
                .title(R.string.out_store_location)
                .positiveText(R.string.confirm);
        // The dialog uses either content or items, never both. Without this branch, an empty
        // result would show only a title and a button.
        if (lines.isEmpty()) {
            mBuilder.content(R.string.out_no_location);
        } else {
            mBuilder.items(lines);
        }
    }

    public void show() {
        mBuilder.show();
    }
}
