// Stand-in for the z2wenfa photo viewer library (com.z2wenfa.photoviewuselib): shows the title
// (extra "title") and, one under another, the images of the ImageFile list in extra
// "parcelable_bean_array_list": files the server keeps, loaded by name with the app's Glider. The
// other extras the callers pass (invoice_bill, id, end_url, payername) serve the library's
// re-upload, which needs a camera and is left out. Views are built in code.
package com.z2wenfa.photoviewuselib;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.seldetia.application.util.Glider;

import java.util.ArrayList;

public class ShowPhotoWithPhotoViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        ArrayList<ImageFile> images = getIntent().getParcelableArrayListExtra("parcelable_bean_array_list");
        if (title != null) {
            setTitle(title);
        }
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics());
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        TextView titleView = new TextView(this);
        titleView.setText(title);
        layout.addView(titleView);
        if (images != null) {
            for (ImageFile image : images) {
                ImageView imageView = new ImageView(this);
                imageView.setAdjustViewBounds(true);
                imageView.setPadding(0, padding, 0, 0);
                layout.addView(imageView, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                Glider.showPrivateImage(this, image.path, new GlideDrawableImageViewTarget(imageView));
            }
        }
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(layout);
        setContentView(scrollView);
    }
}
