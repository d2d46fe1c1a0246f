// Stand-in for the GL video preview view: a plain View that keeps the player, the filter and the
// sizes, and only fills itself black (no GL rendering).
package com.garsalio.startpointseekbar.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Size;
import android.view.View;

import com.google.android.exoplayer2.SimpleExoPlayer;

import glfilter.GlFilter;

public class GPUPlayerView extends View {
    public SimpleExoPlayer player;
    public GlFilter glFilter;
    public Size inputSize;
    public Size outputSize;

    public GPUPlayerView(Context context) {
        super(context);
    }

    public GPUPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSimpleExoPlayer(SimpleExoPlayer p) {
        this.player = p;
    }

    public void setGlFilter(GlFilter f) {
        this.glFilter = f;
    }

    public void updatevideoSize(Size input, Size output) {
        this.inputSize = input;
        this.outputSize = output;
    }

    public void onResume() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.BLACK);
    }
}
