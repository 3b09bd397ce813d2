/*
 * Displays one image, described by a CommonImageBean, in a view made zoomable by
 * PhotoViewAttacher. newInstance stores the bean as a parcelable argument, and onCreate reads it
 * back. onCreateView picks a source in order: a URI string first, then an existing local file,
 * otherwise a private image by file name. Each source loads through Glider into a target that
 * refreshes the attacher once the drawable arrives.
 */
package com.sellavio;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.seldetia.application.R;
import com.seldetia.application.common.IntentConstant;
import com.seldetia.application.function.other.showimage.CommonImageBean;
import com.seldetia.application.util.Glider;

import java.io.File;

import uk.co.senab.photoview.PhotoViewAttacher;

public class PictureSlideFragment extends Fragment {

    private CommonImageBean commonImageBean;
    private PhotoViewAttacher mAttacher;

    public static PictureSlideFragment newInstance(CommonImageBean commonImageBean) {
        PictureSlideFragment fragment = new PictureSlideFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(IntentConstant.PARCELABLE_BEAN, commonImageBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the arguments set by newInstance; a fragment created any other way has null
        // arguments here.
        commonImageBean = getArguments().getParcelable(IntentConstant.PARCELABLE_BEAN);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_picture_slide, container, false);
        ImageView imgDisplay = fragmentView.findViewById(R.id.iv_main_pic);

        // The attacher is created before loading starts so the target callback below can refresh
        // it.
        mAttacher = new PhotoViewAttacher(imgDisplay);

        GlideDrawableImageViewTarget glideDrawableImageViewTarget = new GlideDrawableImageViewTarget(imgDisplay) {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                super.onResourceReady(resource, animation);
                // update makes the attacher re-measure the drawable that Glide just set, rather
                // than keep the state it took from the still-empty view.
                mAttacher.update();
            }
        };
        // file stays null when no local path is given, and the second branch checks for that
        // before calling exists.
        File file = null;
        if (commonImageBean.LocalPath!=null)
        file = new File(commonImageBean.LocalPath);

        // urlNotFile takes priority even when a local file exists; the local path is used only if
        // the file is on disk, and otherwise FileName is loaded as a private image.
        if (commonImageBean.urlNotFile != null) {

            Uri uri = Uri.parse(commonImageBean.urlNotFile);
            Glider.showLocalResource(getContext(), uri, glideDrawableImageViewTarget);

        } else if (file!=null && file.exists()) {//优先显示本地文件

            Glider.showPublicImage(getContext(), commonImageBean.LocalPath, glideDrawableImageViewTarget);

        } else
            Glider.showPrivateImage(getContext(), commonImageBean.FileName, glideDrawableImageViewTarget);


        return fragmentView;
    }
}
