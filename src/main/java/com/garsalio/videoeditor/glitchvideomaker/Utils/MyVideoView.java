/*
 * VideoView that drives the playing screen's controls once a listener is set. start begins
 * progress updates and fades the controls out; pause stops the progress callbacks and fades the
 * controls back in. The listener must be a VideoPlayActivity, since both overrides cast it to one
 * and use its handler, progress runnable and controls view. Without a listener, both behave as in
 * plain VideoView.
 */
package com.garsalio.videoeditor.glitchvideomaker.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.widget.VideoView;

import com.garsalio.videoeditor.glitchvideomaker.activity.VideoPlayActivity;

import listeners.HideControlsListener;
import listeners.ShowControlsListener;

public class MyVideoView extends VideoView {
    public OnPlayPauseListener listener;

    public interface OnPlayPauseListener {

    }

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPlayPauseListner(OnPlayPauseListener onPlayPauseListener) {

        this.listener = onPlayPauseListener;
    }


    @Override
    public void start() {
        super.start();
        if (listener != null) {
            VideoPlayActivity videoPlayActivity = (VideoPlayActivity) listener;
            videoPlayActivity.startProgressUpdates();

            // Alpha goes from 1 to 0 over 500 ms, and fill-after keeps the controls transparent;
            // HideControlsListener then receives the animation's events.
            AlphaAnimation fade_in = new AlphaAnimation(1, 0);
            fade_in.setDuration(500);
            fade_in.setFillAfter(true);
            videoPlayActivity.controlsView.startAnimation(fade_in);
            fade_in.setAnimationListener(new HideControlsListener(videoPlayActivity));


        }
    }

    @Override
    public void pause() {
        super.pause();
        if (listener != null) {
            VideoPlayActivity videoPlayActivity = (VideoPlayActivity) listener;
            // Removing the pending progress runnable stops progress updates while paused; start
            // restarts them.
            if (videoPlayActivity.handler != null && videoPlayActivity.progressUpdater != null) {
                videoPlayActivity.handler.removeCallbacks(videoPlayActivity.progressUpdater);
            }

            // Alpha goes from 0 to 1 over 500 ms and stays there; ShowControlsListener receives
            // the animation's events.
            AlphaAnimation fadeOut = new AlphaAnimation(0, 1);
            fadeOut.setDuration(500);
            fadeOut.setFillAfter(true);
            videoPlayActivity.controlsView.startAnimation(fadeOut);
            fadeOut.setAnimationListener(new ShowControlsListener(videoPlayActivity));

        }
    }
}
