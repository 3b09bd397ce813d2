package com.seldetia.application.util;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.Target;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.Token;

/**
 * Loads images into views with Glide: app resources and uris, public images (a device path or an
 * open address) and private images (a file the server keeps, asked for by its name with the user's
 * token).
 */
public class Glider {

    /**
     * Where the server gives out a kept file by its name.
     */
    public static final String PRIVATE_IMAGE_PATH = "api/CommAPI/ShowFile?fileName=";

    public static void showLocalResource(int resId, ImageView imageView) {
        Glide.with(imageView.getContext()).load(resId).into(imageView);
    }

    public static void showLocalResource(Context context, Uri uri, Target<GlideDrawable> target) {
        Glide.with(context).load(uri).into(target);
    }

    public static void showPublicImage(Context context, String path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }

    public static void showPublicImage(Context context, String path, Target<GlideDrawable> target) {
        Glide.with(context).load(path).into(target);
    }

    public static void showPrivateImage(Context context, String fileName, ImageView imageView) {
        privateImage(context, fileName).into(imageView);
    }

    public static void showPrivateImage(Context context, String fileName, Target<GlideDrawable> target) {
        privateImage(context, fileName).into(target);
    }

    private static DrawableTypeRequest<GlideUrl> privateImage(Context context, String fileName) {
        GlideUrl url = new GlideUrl(Api.BASEPATH + PRIVATE_IMAGE_PATH + Uri.encode(fileName),
                new LazyHeaders.Builder().addHeader("Authorization", "bearer " + Token.getNowUsingToken()).build());
        return Glide.with(context).load(url);
    }
}
