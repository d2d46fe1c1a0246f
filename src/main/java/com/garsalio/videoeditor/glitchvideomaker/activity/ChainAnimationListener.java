/*
 * Chains one view animation to another: when the animation it listens to ends, it starts the
 * stored ScaleAnimation on the stored view. Start and repeat events are ignored, so each end
 * triggers the chain once.
 */
package com.garsalio.videoeditor.glitchvideomaker.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public final class ChainAnimationListener implements Animation.AnimationListener {

    public final View view;

    public final ScaleAnimation nextAnimation;

    public ChainAnimationListener(View image, ScaleAnimation next) {
        this.view = image;
        this.nextAnimation = next;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        view.startAnimation(nextAnimation);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
