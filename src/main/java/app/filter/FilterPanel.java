/*
 * Fills the effect tray with twenty tiles, index 0 being the eraser, and gives each a touch
 * listener whose gesture detector starts a live effect preview on press. On down,
 * FilterGestureListener starts playback if paused, stores the start position and sets the
 * activity's preview mode to the tile's index. On release or cancel, the touch listener appends a
 * TouchRecord spanning that press, pauses playback if the press started it and resets the preview
 * state. Both halves cast the listener they are given to VideoMainActivity and share its fields
 * and the static lastTouchX.
 */
package app.filter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;

import filter.EffectSelectionListener;

import model.TouchRecord;

import com.garsalio.videoeditor.R;
import com.garsalio.videoeditor.glitchvideomaker.activity.VideoMainActivity;

import labels.FilterLabels;

import org.apache.commons.io.IOUtils;

import java.io.BufferedInputStream;
import java.io.InputStream;

/**
 * Builds the effect button strip of the editor: an "eraser" entry followed
 * by one tile per effect. Each tile carries a press-hold gesture that drives
 * the live preview on the {@link VideoMainActivity}.
 */
public final class FilterPanel {

    /**
     * Set on every press to the touch's x within the tile; it is only logged on release.
     */
    public static float lastTouchX;

    /**
     * Fill {@code host}'s effect-tray container with one button per effect
     * (plus the eraser entry). Must be called after the Activity content
     * view has been inflated.
     */
    public static void populateEffectButtons(Activity host, EffectSelectionListener panelHost) {
        final LinearLayout container = host.findViewById(R.id.buttonEffectContainer);
        container.removeAllViews();
        // Indices run 0 to 19 inclusive, twenty tiles; each index is both the effect number stored
        // in records and the suffix of the raw icon name.
        for (int index = 0; index <= 19; index++) {
            final View button = host.getLayoutInflater()
                    .inflate(R.layout.button_filter, (ViewGroup) null);
            final ImageView image = button.findViewById(R.id.filter_image);
            final ImageView clickButton = button.findViewById(R.id.clickbtn);
            clickButton.setVisibility(View.GONE);
            final TextView text = button.findViewById(R.id.filter_text);
            text.setBackgroundResource(R.drawable.rounded_text);
            // Every tile starts labelled ERASER and only index 0 keeps it, so FilterLabels.names
            // needs at least 20 entries, and its slot 0 is never read here.
            text.setText("ERASER");
            if (index > 0) text.setText(FilterLabels.names[index]);
            // Looks the icon up by name, e.g. iconfilter7 for index 7; if no such raw resource
            // exists, getIdentifier returns 0 and openRawResource throws.
            final InputStream icon = host.getResources().openRawResource(
                    host.getResources().getIdentifier(
                            "iconfilter" + index, "raw", host.getPackageName()));
            image.setImageBitmap(BitmapFactory.decodeStream(new BufferedInputStream(icon)));
            // The stream is closed right after decoding because the decoded bitmap no longer needs
            // it.
            IOUtils.closeQuietly(icon);
            container.addView(button);
            // Each tile gets its own detector and listener, so a press knows which effect index it
            // belongs to.
            final GestureDetector detector = new GestureDetector(host,
                    new FilterGestureListener(panelHost, index, button, clickButton, text));

            button.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // A cancelled touch still commits its record, so an effect span is never left
                    // open.
                    if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        Log.e("bbb", "realeased");
                        clickButton.setVisibility(View.GONE);
                        Log.e("motion event x" + event.getX(), "first x  " + lastTouchX);
                        // The recorded span runs from lastPosition, stored by onDown, to the
                        // current position, and is tagged with the preview mode that press set.
                        VideoMainActivity activity = (VideoMainActivity) panelHost;
                        long position = activity.player.getCurrentPosition();
                        activity.filterUsedList.add(new TouchRecord(
                                activity.previewMode, activity.lastPosition, position));
                        // Playback was only started by this touch, so stop it again
                        if (activity.startedByTouch) {
                            activity.pausePlayers();
                            activity.findViewById(R.id.playButton).setVisibility(View.VISIBLE);
                        }
                        // Mode goes back to index 0, the eraser, and -1 marks the temporary record
                        // as having no open span until the next press fills it.
                        activity.previewMode = 0;
                        activity.touchActive = false;
                        TouchRecord record = activity.filterUsedTemp;
                        record.effectIndex = 0;
                        record.endTime = -1L;
                        record.startTime = -1L;
                        text.setBackgroundResource(R.drawable.rounded_text);
                        return true;
                    }
                    // Other actions go to the detector; because onDown returns true, the tile
                    // keeps receiving the rest of the gesture.
                    return detector.onTouchEvent(event);
                }
            });
        }
    }

    /**
     * Holds the tile's index and views so onDown can start that effect's preview; the other
     * callbacks only log, and all but onLongPress return true to report the event handled.
     */
    public static final class FilterGestureListener extends GestureDetector.SimpleOnGestureListener {

        public EffectSelectionListener host;
        public int index;
        public View view;
        public ImageView thumb;
        public TextView label;

        public FilterGestureListener(EffectSelectionListener host, int index, View view, ImageView thumb, TextView label) {
            super();
            this.host = host;
            this.index = index;
            this.view = view;
            this.thumb = thumb;
            this.label = label;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            Log.d("TAG", "onDown: ");
            lastTouchX = e.getX();
            VideoMainActivity activity = (VideoMainActivity) host;
            // When playback is paused, the press starts it and notes that it did, so release
            // pauses it again; if it was already playing, release leaves it running.
            if (!activity.player.getPlayWhenReady()) {
                // Playback has ended: rewind to the first clip before playing
                if (activity.player.getPlaybackState() == Player.STATE_ENDED) {
                    // After the end there is nothing left to play, so the player seeks to the
                    // first media item's start time; mediaList must not be empty here.
                    activity.player.seekTo(activity.mediaList.get(0).startTime);
                }
                activity.startPlayers();
                activity.startedByTouch = true;
            } else {
                activity.startedByTouch = false;
            }
            long position = activity.player.getCurrentPosition();
            activity.lastPosition = position;
            activity.previewMode = index;
            activity.touchActive = true;
            // The temporary record opens with start and end both at the press position, e.g. 4200
            // ms for a press at 4.2 s, and release later sets both back to -1.
            TouchRecord record = activity.filterUsedTemp;
            record.effectIndex = index;
            record.endTime = position;
            record.startTime = position;
            // thumb is the tile's clickbtn image, hidden at build time and on release, so it shows
            // only while the tile is pressed.
            thumb.setVisibility(View.VISIBLE);
            label.setBackgroundResource(R.drawable.rounded_text_click);
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            Log.i("TAG", "onLongPress: ");
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            Log.i("TAG", "onScroll: ");
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            Log.d("TAG", "onFling: ");
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            Log.i("TAG", "onDoubleTap: ");
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            Log.i("TAG", "onSingleTapConfirmed: ");
            return true;
        }
    }
}
