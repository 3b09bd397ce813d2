/*
 * Shows a list of image beans in a swipeable full-screen pager, with one fragment per image. The
 * static starter puts the beans and the start index into an intent and opens this screen with a
 * shared-element transition from the tapped view. onCreate reads them back, builds the adapter
 * over the list and moves to the index.
 */
package com.sellavio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.seldetia.application.R;
import com.seldetia.application.common.IntentConstant;
import com.seldetia.application.function.other.showimage.CommonImageBean;

import java.util.ArrayList;

/**
 * Pages through images full screen, one PictureSlideFragment each.
 */
public class PicViewerActivity extends AppCompatActivity {

    /**
     * The same name goes on the source view's animation options and on the pager, so the
     * transition pairs the tapped view with the pager.
     */
    private static final String TRANSITION_NAME = "pic_viewer_image";

    /**
     * Opens the images at the tapped one (position counts from 0; the pager keeps it within the
     * images), growing out of sharedView.
     */
    public static void gotoCommonGridShowImageActivity(Activity activity, ArrayList<CommonImageBean> imageBeans,
                                                       View sharedView, int position) {
        Intent intent = new Intent(activity, PicViewerActivity.class);
        intent.putParcelableArrayListExtra("parcelable_bean_array_list", imageBeans);
        intent.putExtra("position", position);
        ActivityCompat.startActivity(activity, intent,
                ActivityOptionsCompat.makeSceneTransitionAnimation(activity, sharedView, TRANSITION_NAME).toBundle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_viewer);
        ViewPager pager = findViewById(R.id.vp_pic);
        ViewCompat.setTransitionName(pager, TRANSITION_NAME);
        ArrayList<CommonImageBean> imageBeans = getIntent().getParcelableArrayListExtra(IntentConstant.PARCELABLE_BEAN_ARRAY_LIST);
        // A missing list becomes an empty one, so getCount returns 0 and the pager shows no page
        // instead of failing.
        ArrayList<CommonImageBean> images = imageBeans == null ? new ArrayList<>() : imageBeans;
        // FragmentStatePagerAdapter keeps only the fragments near the current page and saves the
        // state of the others, so a long list does not hold every image fragment at once.
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return PictureSlideFragment.newInstance(images.get(position));
            }

            @Override
            public int getCount() {
                return images.size();
            }
        });
        // This runs after the adapter is set, because the pager has no pages before that; 0 is
        // used when the extra is absent.
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }
}
