/*
 * Robolectric tests of the play screen, opened on a fixed path with the extras the creations list
 * sends. One test drives playback by hand: it fires the VideoView's prepared and completion
 * callbacks itself, then checks the time labels, the seek bar and the controls' fade. Another
 * presses the four share buttons, first with each app missing and then installed, and tries the
 * three ways out. The rest check the offline receiver and formatTime.
 */
package com.garsalio.videoeditor.creation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.garsalio.videoeditor.AppStartTest;
import com.garsalio.videoeditor.R;
import com.garsalio.videoeditor.glitchvideomaker.activity.MainActivity;
import com.garsalio.videoeditor.glitchvideomaker.activity.VideoPlayActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayTest {
    /**
     * The file need not exist: ShadowMediaPlayer supplies playback data, and the share test only
     * builds a file Uri from this path.
     */
    static final String PATH = "/sdcard/GlitchVideo/v.mp4";

    @After
    public void tearDown() {
        // Removes this test's Application from the static process lifecycle, as MyCreationTest
        // does.
        ProcessLifecycleOwner.get().getLifecycle().removeObserver((LifecycleObserver) RuntimeEnvironment.getApplication());
    }

    /** Opened as the creations list opens it. */
    static VideoPlayActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class)
                .putExtra("pathVideo", PATH).putExtra("key", 1);
        // setup() brings the screen to resumed and visible before any test step runs.
        return Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
    }

    static void idle(long ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

    static String text(VideoPlayActivity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    @Test
    public void playsPausesSeeksAndFollowsPlayback() throws Exception {
        VideoPlayActivity a = open();
        // The view with id save shows the video's path as its text.
        assertEquals(PATH, text(a, R.id.save));
        // The host's part: the VideoView's player prepares the file and reports its duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(PATH), new ShadowMediaPlayer.MediaInfo(3725000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(PATH);
        // addMediaInfo must come first, because ShadowMediaPlayer rejects a data source it has no
        // info for.
        player.prepare();
        ShadowVideoView video = shadowOf(a.videoView);
        // The VideoView reports this duration when the screen reads it after preparing.
        video.setDuration(3725000);
        video.getOnPreparedListener().onPrepared(player);
        assertEquals("00:00", text(a, R.id.tvStartDuration));
        // 3725000 ms is past an hour, so the label gains an hour field: 01:02:05.
        assertEquals("01:02:05", text(a, R.id.tvEndDuration));
        SeekBar bar = a.findViewById(R.id.VideoSeekbar);
        // The bar's max is the duration in ms, so its progress equals the playback position.
        assertEquals(3725000, bar.getMax());

        a.findViewById(R.id.ivPlayPause).performClick();
        assertTrue(a.videoView.isPlaying());
        a.videoView.seekTo(65000); // playback moves on
        // Idling 600 ms lets the periodic update read the new position and lets the hide fade
        // finish.
        idle(600);
        assertEquals(View.INVISIBLE, a.controlsView.getVisibility());
        assertEquals("01:05", text(a, R.id.tvStartDuration));
        assertEquals(65000, bar.getProgress());

        touch(bar, MotionEvent.ACTION_DOWN);
        touch(bar, MotionEvent.ACTION_UP);
        // A tap at the bar's middle aims near half of 3725000, about 1862500, which is well past
        // 65000; on release the video seeks to that value.
        assertTrue(bar.getProgress() > 65000);
        assertEquals(bar.getProgress(), a.videoView.getCurrentPosition());

        // A tap on the video pauses playback and fades the controls back in.
        a.videoView.performClick();
        assertFalse(a.videoView.isPlaying());
        idle(600);
        assertEquals(View.VISIBLE, a.controlsView.getVisibility());
        assertEquals("01:05", text(a, R.id.tvStartDuration)); // no ticks while paused

        // ClickVideo resumes playback.
        a.findViewById(R.id.ClickVideo).performClick();
        assertTrue(a.videoView.isPlaying());
        video.getOnCompletionListener().onCompletion(player);
        // On completion the start label is set to the full duration.
        assertEquals("01:02:05", text(a, R.id.tvStartDuration));
        assertEquals("01:02:05", text(a, R.id.tvEndDuration));
    }

    static void touch(View v, int action) {
        long t = SystemClock.uptimeMillis();
        // Builds a touch at the view's centre, with down time equal to event time.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, v.getWidth() / 2f, v.getHeight() / 2f, 0));
    }

    @Test
    public void sharesToInstalledAppsOrTheirStorePageAndLeaves() {
        VideoPlayActivity a = open();
        // The three arrays line up by index: button id, name used in the toast, and package.
        int[] ids = {R.id.twitter, R.id.insta, R.id.whattsapp, R.id.facebook};
        String[] names = {"Twitter", "Instagram", "WhatsApp", "Facebook"};
        String[] pkgs = {"com.twitter.android", "com.instagram.android", "com.whatsapp", "com.facebook.katana"};
        for (int i = 0; i < 4; i++) {
            a.findViewById(ids[i]).performClick();
            // With no launcher activity for the package, the screen shows a toast and opens the
            // store page.
            assertEquals(names[i] + " have not been installed...", ShadowToast.getTextOfLatestToast());
            assertEquals(Uri.parse("market://details?id=" + pkgs[i]), shadowOf(a).getNextStartedActivity().getData());

            ComponentName app = new ComponentName(pkgs[i], pkgs[i] + ".Main");
            IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
            launcher.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(a.getPackageManager()).addActivityIfNotPresent(app);
            // Registering a launcher activity for the package makes the screen treat the app as
            // installed.
            shadowOf(a.getPackageManager()).addIntentFilterForActivity(app, launcher);
            a.findViewById(ids[i]).performClick();
            Intent chooser = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            // The send intent is tied to that one package inside the chooser.
            assertEquals(pkgs[i], send.getPackage());
            assertEquals(Uri.fromFile(new File(PATH)), send.getParcelableExtra(Intent.EXTRA_STREAM));
        }

        a.findViewById(R.id.back).performClick();
        assertTrue(a.isFinishing());
        // The back button only finishes the screen; the home button and the system back key both
        // start MainActivity.
        assertNull(shadowOf(a).getNextStartedActivity());
        // A new screen is opened for each exit, because the previous one is already finishing.
        a = open();
        a.findViewById(R.id.homebtn).performClick();
        assertTrue(a.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a = open();
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Both down and up are sent, because the back press is acted on when the key is released.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineADeviceWithoutWifiTakesAConnectivityChange() {
        AppStartTest.offlineWithoutWifi();
        open();
        // Offline, exactly one NetworkChangeReceiver is registered, and delivering the change does
        // not fail.
        assertEquals(1, AppStartTest.connectivityChanges(VideoPlayActivity.NetworkChangeReceiver.class));
    }

    @Test
    public void formatsTimeAsMinutesOrHours() {
        // 999 ms rounds down to 0 s.
        assertEquals("00:00", VideoPlayActivity.formatTime(999));
        // 3599999 is one ms short of an hour, so it stays in mm:ss as 59:59.
        assertEquals("59:59", VideoPlayActivity.formatTime(3599999));
        // At exactly an hour the format switches to hh:mm:ss.
        assertEquals("01:00:00", VideoPlayActivity.formatTime(3600000));
    }
}
