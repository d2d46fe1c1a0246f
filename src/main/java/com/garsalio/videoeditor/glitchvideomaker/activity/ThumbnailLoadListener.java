/*
 * Glide listener for bitmap thumbnails that paints the target ImageView's background white once a
 * bitmap is ready. Both callbacks return false, so Glide still places the bitmap or handles the
 * failure itself. A failed load leaves the background untouched.
 */
package com.garsalio.videoeditor.glitchvideomaker.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class ThumbnailLoadListener implements RequestListener<Bitmap> {

    public final ImageView imageView;

    public ThumbnailLoadListener(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public final boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        imageView.setBackgroundColor(Color.WHITE);
        return false;
    }

    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        return false;
    }
}
