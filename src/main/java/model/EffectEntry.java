package model;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * The clip on the timeline. Times are milliseconds: offset is where the clip sits on the timeline,
 * startTime and endTime are the trim points the trim handles move, and duration is the full length.
 */
public final class EffectEntry {
    public final Context context;
    public Uri uri;
    public long offset;
    public long startTime;
    public long endTime;
    public long duration;
    public Bitmap thumbnail;

    public EffectEntry(Context context) {
        this.context = context;
    }

    /**
     * Scales a frame to the 200 px high tiles of the timeline strip, keeping its ratio.
     */
    public Bitmap scaleFrame(Bitmap frame) {
        // Keeps the ratio: a 1920x1080 frame gives width 355 (200*1920/1080 = 355.5, truncated).
        // The width is at least 1, so very tall frames still scale.
        int width = Math.max(1, (int) (200.0f * frame.getWidth() / frame.getHeight()));
        return Bitmap.createScaledBitmap(frame, width, 200, true);
    }
}
