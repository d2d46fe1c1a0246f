package com.garsalio.videoeditor.glitchvideomaker.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import n3.f_2;

/**
 * Listener attached to each thumbnail load. It acts only when a loaded bitmap arrives and does
 * nothing on the other callback.
 */
public final class ThumbnailLoadListener implements f_2<Bitmap> {

    public final ImageView imageView;

    public ThumbnailLoadListener(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public final void c(Object obj) {
        Bitmap bitmap = (Bitmap) obj;
        // The background turns white behind the loaded bitmap. The bitmap itself is not used here.
        imageView.setBackgroundColor(Color.WHITE);
    }

    @Override
    public final void d() {
    }
}
