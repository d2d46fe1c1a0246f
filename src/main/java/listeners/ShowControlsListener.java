/*
 * Animation listener that makes VideoPlayActivity.controlsView visible only after a fade has
 * finished; the start and repeat callbacks do nothing.
 */
package listeners;

import android.view.View;
import android.view.animation.Animation;

import com.garsalio.videoeditor.glitchvideomaker.activity.VideoPlayActivity;

/**
 * When the controls' fade ends, shows them.
 */
public final class ShowControlsListener implements Animation.AnimationListener {
    public final VideoPlayActivity activity;

    public ShowControlsListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The play test finds VISIBLE only after pausing and idling 600 ms, because visibility
        // changes here at the end of the fade.
        activity.controlsView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
