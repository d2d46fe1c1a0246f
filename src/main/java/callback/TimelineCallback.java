package callback;

import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * The players that a scrub of the timeline pauses, seeks and resumes: the video and, once music
 * is chosen, the music player.
 */
public final class TimelineCallback {
    public final SimpleExoPlayer player;
    /**
     * Null until something assigns it, as when no music is chosen; the video player is fixed at
     * construction.
     */
    public SimpleExoPlayer extraPlayer;
    public boolean wasPlaying;

    public TimelineCallback(SimpleExoPlayer player) {
        this.player = player;
    }
}
