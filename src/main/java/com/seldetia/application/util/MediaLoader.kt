/*
 * Loads images into an ImageView through Glide for the album picker. The AlbumFile overload passes
 * the file's path to the URL overload.
 */
package com.seldetia.application.util

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.seldetia.application.R
import com.yanzhenjie.album.AlbumFile
import com.yanzhenjie.album.AlbumLoader

class MediaLoader : AlbumLoader {
    override fun load(imageView: ImageView?, albumFile: AlbumFile?) {
        load(imageView, albumFile?.path)
    }

    override fun load(imageView: ImageView?, url: String?) {
        if (imageView != null) {
            // A null or empty URL, or a null view, loads nothing and leaves the view unchanged. A
            // transparent colour is shown while the image loads and if loading fails.
            if (url != null && url.isNotEmpty()) {
                Glide.with(imageView.context)
                        .load(url)
                        .crossFade()
                        .error(R.color.transparent2)
                        .placeholder(R.color.transparent2)
                        .into(imageView)
            }
        }
    }
}
