/*
 * Drives the video editor screen under Robolectric with a three-byte temp clip, whose frames and
 * 10000 ms duration come from ShadowMediaMetadataRetriever, and with a fake media store for audio.
 * Each test gets a freshly built and resumed screen from open() and leaves it through close().
 * Playback updates are driven by hand: tick() sends message 1 to the progress handler, and
 * waitFor() polls while idling the main looper so posted work can run. touch() and drag() fake
 * gestures on the tray tiles and the timeline, and draw() records the timeline's filled rectangles
 * so colours can be checked by position.
 */
package com.garsalio.videoeditor.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.recyclerview.widget.RecyclerView;

import com.garsalio.videoeditor.AppStartTest;
import com.garsalio.videoeditor.R;
import com.garsalio.videoeditor.glitchvideomaker.activity.VideoMainActivity;
import com.garsalio.videoeditor.glitchvideomaker.activity.VideoPlayActivity;
import com.garsalio.videoeditor.glitchvideomaker.customview.GlitchVideoTimelineView;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import glfilter.GlFilter;
import helper.AppStorage;
import labels.FilterLabels;
import model.EffectEntry;
import model.TouchRecord;

/** The editor, started with a 10 s, 200x100 video; the timeline is 320x100 px, 187.5 ms per px. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    /** The media store's audio: one song and one .ac3 file. */
    public static class Media extends ContentProvider {
        /**
         * Ignores the selection, arguments and sort order and answers every query with the same
         * two rows in the caller's projection. The second row lets the music test show that only
         * one of the two files is listed.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(p);
            c.newRow().add("_display_name", "song.mp3").add("artist", "Band").add("_data", "/music/song.mp3");
            c.newRow().add("_display_name", "talk.ac3").add("artist", "Band").add("_data", "/music/talk.ac3");
            return c;
        }
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Temp file whose path is passed as the "uri" extra; the shadow retriever answers for it by
     * path, so its bytes don't matter.
     */
    private File video;
    private ActivityController<VideoMainActivity> controller;
    private VideoMainActivity a;
    /**
     * The first and only entry of the editor's media list, set in open() and trimmed directly by
     * several tests.
     */
    private EffectEntry clip;
    /**
     * Container of the effect, filter and resolution tiles; its child count shows which tool is
     * active.
     */
    private ViewGroup tray;

    @Before
    public void open() throws Exception {
        video = File.createTempFile("clip", ".mp4");
        Files.write(video.toPath(), new byte[]{1, 2, 3});
        Bitmap frame = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        // Registers the same 200x100 frame at times -1, 0 and 1 so the shadow returns it for
        // whichever of these the editor asks for.
        for (long t = -1; t <= 1; t++) ShadowMediaMetadataRetriever.addFrame(video.getPath(), t, frame);
        // A duration of 10000 ms becomes the clip's end time and fixes every time-to-pixel figure
        // in the tests.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "10000");
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        // "media" is the MediaStore authority, so the editor's audio queries reach the Media
        // provider above.
        Robolectric.setupContentProvider(Media.class, "media");
        // setup() runs create, start, resume and visible, so playback has already started when
        // each test begins.
        controller = Robolectric.buildActivity(VideoMainActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                VideoMainActivity.class).putExtra("uri", video.getPath())).setup();
        a = controller.get();
        clip = a.mediaList.get(0);
        tray = a.findViewById(R.id.buttonEffectContainer);
    }

    @After
    public void close() {
        // Leaves the screen so that the process lifecycle (a static) is back to CREATED for the next test.
        controller.pause().stop().destroy();
        // Runs work posted during destroy before the next test builds a new screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        video.delete();
    }

    @Test
    public void openShowsClipStripPlayersTimelineEffectTrayAndTicksFollowThePlayhead() throws Exception {
        assertEquals(1, a.mediaList.size());
        assertEquals(0, clip.startTime);
        assertEquals(10000, clip.endTime);
        // 50 ms per pixel of the strip, 200 px high
        assertEquals(200, clip.thumbnail.getWidth());
        assertEquals(200, clip.thumbnail.getHeight());
        assertSame(a.player, a.videoPreview.player);
        assertTrue(a.player.getPlayWhenReady() && a.audioPlayer.getPlayWhenReady());
        assertFalse(a.musicPlayer.getPlayWhenReady());
        assertSame(a.mediaList, a.timelineView.mediaList);
        assertSame(a.filterUsedList, a.timelineView.filterUsedList);
        assertEquals(GlitchVideoTimelineView.EditMode.EFFECT, a.timelineView.getMode());
        // Effect mode shows 20 tiles, the first labelled ERASER and the last taking its label from
        // FilterLabels.names[19].
        assertEquals(20, tray.getChildCount());
        assertEquals("ERASER", label(0));
        assertEquals(FilterLabels.names[19], label(19));

        a.player.seekTo(4000);
        // The playhead only moves through the periodic update, so this waits until the timeline
        // has followed the seek.
        waitFor(() -> a.timelineView.currentTime == 4000);
        // With the clip trimmed to start at 1000, a tick at 500 pulls the player forward to the
        // trim start.
        clip.startTime = 1000;
        a.player.seekTo(500);
        tick();
        assertEquals(1000, a.player.getCurrentPosition());
        // One ms past the 10000 ms end, the tick pauses both players and shows the play button.
        a.player.seekTo(10001);
        tick();
        assertFalse(a.player.getPlayWhenReady() || a.audioPlayer.getPlayWhenReady());
        assertEquals(View.VISIBLE, a.findViewById(R.id.playButton).getVisibility());
    }

    @Test
    public void tappingThePreviewPausesAndPlaysAndRestartsFromZeroPastTheEnd() {
        View play = a.findViewById(R.id.playButton);
        // Hidden at first because the screen opens already playing.
        assertEquals(View.GONE, play.getVisibility());
        a.videoPreview.performClick();
        assertFalse(a.player.getPlayWhenReady() || a.audioPlayer.getPlayWhenReady());
        assertEquals(View.VISIBLE, play.getVisibility());
        a.player.seekTo(3000);
        a.videoPreview.performClick();
        assertTrue(a.player.getPlayWhenReady() && a.audioPlayer.getPlayWhenReady());
        assertEquals(View.GONE, play.getVisibility());
        assertEquals(3000, a.player.getCurrentPosition());
        a.videoPreview.performClick();
        // When paused past the end, the next tap restarts from 0 instead of resuming at 10001.
        a.player.seekTo(10001);
        a.videoPreview.performClick();
        assertEquals(0, a.player.getCurrentPosition());
        assertTrue(a.player.getPlayWhenReady());
    }

    @Test
    public void bottomBarShowsEachToolsTilesTrimModeAndTheMusicList() {
        // Each tool refills the same tray: 13 filter tiles for rate, 7 for resolution beginning
        // with ORI, none in trim mode, and back to the 20 effect tiles for edit.
        click(R.id.navRate);
        assertEquals(13, tray.getChildCount());
        assertEquals("Filter-12", label(12));
        click(R.id.navResolution);
        assertEquals(7, tray.getChildCount());
        assertEquals("ORI", label(0));
        assertEquals(View.VISIBLE, tray.getVisibility());
        click(R.id.navTrim);
        assertEquals(0, tray.getChildCount());
        assertEquals(GlitchVideoTimelineView.EditMode.TRIM, a.timelineView.getMode());
        click(R.id.navEdit);
        assertEquals(20, tray.getChildCount());
        assertEquals(View.VISIBLE, tray.getVisibility());
        assertEquals(GlitchVideoTimelineView.EditMode.EFFECT, a.timelineView.getMode());
        click(R.id.navAudio);
        assertEquals(View.VISIBLE, a.findViewById(R.id.fragmentAudio).getVisibility());
    }

    @Test
    public void holdingAnEffectTileRecordsItsSpanDrawsItAndPlaybackAppliesIt() {
        // Pauses first so the test can show that pressing a tile resumes playback by itself.
        a.videoPreview.performClick();
        a.player.seekTo(2000);
        View zoom = tray.getChildAt(7);
        touch(zoom, MotionEvent.ACTION_DOWN, 10);
        assertTrue(a.player.getPlayWhenReady());
        // While the tile is held, each tick stretches the pending record's end to the current
        // position and applies effect 7 live.
        a.player.seekTo(3000);
        tick();
        assertEquals(2000, a.filterUsedTemp.startTime);
        assertEquals(3000, a.filterUsedTemp.endTime);
        assertEquals(7, a.glFilter.effectType);
        a.player.seekTo(4000);
        // Release at 4000 commits the span 2000..4000 with tile index 7 and pauses playback.
        touch(zoom, MotionEvent.ACTION_UP, 10);
        TouchRecord r = a.filterUsedList.get(0);
        assertEquals("7:2000-4000", r.effectIndex + ":" + r.startTime + "-" + r.endTime);
        assertFalse(a.player.getPlayWhenReady());
        // With 3000 ms at the centre x 160 and 187.5 ms per px, 2000 ms falls at 160 - 5.33, about
        // 154, and 4000 ms at 160 + 5.33, about 165.
        assertEquals(View.VISIBLE, a.findViewById(R.id.playButton).getVisibility());
        // timeline at 3000: 2000..4000 ms lie at x 154..165, in the bar at 85..95 % of the height
        assertEquals(Color.parseColor(FilterLabels.filterColors[7]), (int) draw().get(new Rect(154, 85, 165, 95)));

        // Plays back over the saved span: at 3000 the record applies effect 7, at 5000 nothing
        // covers it and the type drops to 0.
        a.videoPreview.performClick();
        a.player.seekTo(3000);
        tick();
        assertEquals(7, a.glFilter.effectType);
        a.player.seekTo(5000);
        tick();
        assertEquals(0, a.glFilter.effectType);
    }

    @Test
    public void filterTileSetsFilterIndexAndRatioIndex() {
        click(R.id.navRate);
        // A single rate tile sets both the filter and the ratio index, so tile 4 gives 4 for each.
        tray.getChildAt(4).performClick();
        assertEquals(4, a.glFilter.filterIndex);
        assertEquals(4, a.ratioIndex);
    }

    @Test
    public void oriTileKeepsTheSourceRatioAtHeight720() {
        click(R.id.navResolution);
        tray.getChildAt(0).performClick();
        // The 200x100 source is 2:1, so at height 720 the width is 1440; the scale product of 1
        // means no letterbox.
        assertEquals(new Size(1440, 720), new Size(a.outputWidth, a.outputHeight));
        assertEquals(new Size(1440, 720), a.videoPreview.outputSize);
        assertEquals(1f, a.glFilter.scaleX * a.glFilter.scaleY, 0);
        // The preview fills the 320 px width and keeps 2:1, giving 160 px in height.
        assertEquals(320, a.videoPreview.getLayoutParams().width);
        assertEquals(160, a.videoPreview.getLayoutParams().height);
    }

    @Test
    public void applyResolutionLetterboxesTheOverflowingAxisAndSizesPortraitPreviewByHeight() {
        // Square 720x720 with a 2:1 source: the width fills, so the picture takes 360 of 720 px in
        // height, a scaleY of 0.5.
        a.applyResolution(2);
        assertEquals(new Size(720, 720), a.videoPreview.outputSize);
        assertEquals(1f, a.glFilter.scaleX, 0);
        assertEquals(0.5f, a.glFilter.scaleY, 0);
        // Portrait 720x1280: the 2:1 source fills the 720 width, so it is 360 px high, and
        // 360/1280 = 0.28125; the preview is sized by its 320 px height, so its width is 320 * 720
        // / 1280 = 180.
        a.applyResolution(4);
        assertEquals(new Size(720, 1280), new Size(a.outputWidth, a.outputHeight));
        assertEquals(0.28125f, a.glFilter.scaleY, 1e-6);
        assertEquals(180, a.videoPreview.getLayoutParams().width);
        assertEquals(320, a.videoPreview.getLayoutParams().height);
        // A 1:2 source in landscape 1280x720 fills the height instead: 360/1280 = 0.28125 on the x
        // axis.
        a.videoWidth = 100;
        a.videoHeight = 200;
        a.applyResolution(3);
        assertEquals(new Size(1280, 720), a.videoPreview.outputSize);
        assertEquals(0.28125f, a.glFilter.scaleX, 1e-6);
        assertEquals(1f, a.glFilter.scaleY, 0);
    }

    @Test
    public void newestRecordStrictlyCoveringTheTimeSetsTheFilter() {
        // The older record spans 1000..5000 with effect 7; the newer one spans 2000..3000 with
        // effect 0.
        a.filterUsedList.add(new TouchRecord(7, 1000, 5000));
        a.filterUsedList.add(new TouchRecord(0, 2000, 3000));
        GlFilter f = new GlFilter(a);
        int[] expected = {0, 7, 0, 7, 0};
        // 1000 and 5000 are the exact bounds of the older span, so nothing covers them and the
        // type is 0; at 2500 the newer record wins with 0, while at 3000, its own bound, the older
        // 7 applies again.
        long[] times = {1000, 1500, 2500, 3000, 5000};
        for (int i = 0; i < times.length; i++) {
            // A sentinel of -1 before each call shows that a 0 was really written by
            // applyFiltersAt.
            f.effectType = -1;
            a.applyFiltersAt(f, times[i]);
            assertEquals("at " + times[i], expected[i], f.effectType);
        }
    }

    @Test
    public void effectsSetTheirTypeAndTimeCurves() {
        GlFilter f = new GlFilter(a);
        // The tile index isn't always the effect type (tile 2 gives type 1), and the progress and
        // strength values depend on the time passed in.
        a.applyFilter(f, 2, 1250);
        assertEquals(1 + " " + 0.25f, f.effectType + " " + f.progress);
        a.applyFilter(f, 4, 3750);
        assertEquals(4 + " " + 0.25f + " " + 0.5f, f.effectType + " " + f.progress + " " + f.strength);
        a.applyFilter(f, 5, 1500);
        assertEquals(5 + " " + 0.5f, f.effectType + " " + f.progress);
        // Tile 6 switches its type with time: 100 at 10 ms and 5 at 40 ms.
        a.applyFilter(f, 6, 10);
        assertEquals(100, f.effectType);
        a.applyFilter(f, 6, 40);
        assertEquals(5, f.effectType);
        a.applyFilter(f, 7, 250);
        assertEquals(7 + " " + 1.25f + " " + 0.125f, f.effectType + " " + f.progress + " " + f.strength);
        a.applyFilter(f, 19, 3000);
        assertEquals(19 + " " + 0.5f, f.effectType + " " + f.progress);
    }

    @Test
    public void trimHandlesMoveTheClipEndsAndDraggingElsewhereScrollsSeeksAndResumes() {
        click(R.id.navTrim);
        // clip 0..10000 ms at x 160..213
        drag(160, 176);
        assertEquals(3000, clip.startTime);
        // Dragging the end handle 16 px left takes 3000 ms off 10000, giving 7000.
        drag(213, 197);
        assertEquals(7000, clip.endTime);
        // A drag that starts away from both handles scrolls the timeline; the player seeks to the
        // new time and resumes, since it was playing.
        drag(100, 84);
        assertEquals(3000, a.timelineView.currentTime);
        assertEquals(3000, a.player.getCurrentPosition());
        assertTrue(a.player.getPlayWhenReady() && a.audioPlayer.getPlayWhenReady());
    }

    @Test
    public void trimDragsClampAtZeroTheDurationAndEachOtherAndAPausedScrubStaysPaused() {
        click(R.id.navTrim);
        // Pauses so that the closing scrub can show it doesn't restart playback.
        a.videoPreview.performClick();
        drag(160, 100);
        assertEquals(0, clip.startTime);
        drag(213, 300);
        assertEquals(10000, clip.endTime);
        // The end handle dragged left of the start stops at the start, which is 0 here, and the
        // start dragged right stops at that end.
        drag(213, 100);
        assertEquals(0, clip.endTime);
        drag(160, 300);
        assertEquals(0, clip.startTime);
        // A 200 px scroll is 37500 ms, far more than the clip, so the time clamps at 0.
        drag(100, 300);
        assertEquals(0, a.timelineView.currentTime);
        assertFalse(a.player.getPlayWhenReady());
    }

    @Test
    public void musicListPreviewsAPicksItAsSoundtrackAndClosesClearingTheChoice() throws Exception {
        click(R.id.navAudio);
        RecyclerView list = a.findViewById(R.id.list);
        // The list is measured and laid out by hand so that the RecyclerView binds its rows; only
        // song.mp3 appears, not talk.ac3.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 400);
        assertEquals(1, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals("song.mp3", ((TextView) row.findViewById(R.id.titleText)).getText().toString());
        assertEquals("Band ", ((TextView) row.findViewById(R.id.artistText)).getText().toString());
        ImageButton button = row.findViewById(R.id.imagePlayButton);
        // The row's play button previews the song on the music player and toggles its icon between
        // pause and play.
        button.performClick();
        assertTrue(a.musicPlayer.getPlayWhenReady());
        assertEquals(R.drawable.ic_pause, shadowOf(button.getDrawable()).getCreatedFromResId());
        button.performClick();
        assertFalse(a.musicPlayer.getPlayWhenReady());
        assertEquals(R.drawable.ic_play, shadowOf(button.getDrawable()).getCreatedFromResId());

        // Choosing a row mutes the video's own sound and restarts both players from the clip
        // start, here 2000.
        clip.startTime = 2000;
        row.performClick();
        assertEquals(Uri.parse("/music/song.mp3"), a.audioUri);
        assertEquals(0f, a.player.getVolume(), 0);
        assertEquals(2000, a.player.getCurrentPosition());
        assertEquals(2000, a.audioPlayer.getCurrentPosition());
        assertTrue(a.player.getPlayWhenReady() && a.audioPlayer.getPlayWhenReady());
        assertEquals(View.GONE, a.findViewById(R.id.fragmentAudio).getVisibility());
        // With a soundtrack chosen, saving writes into the "Glitch Photo" folder under the app's
        // external pictures dir; waiting for the save to finish keeps it from running on into the
        // next steps.
        click(R.id.saveButton);
        assertEquals(new File(a.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Glitch Photo"),
                new File(a.outputPath).getParentFile());
        waitFor(() -> !a.isSaving);

        click(R.id.navAudio);
        click(R.id.closeButtonFragmentMusic);
        assertNull(a.audioUri);
        assertEquals(View.GONE, a.findViewById(R.id.fragmentAudio).getVisibility());
        // A non-null value again, so the back press below can be seen clearing it.
        a.audioUri = Uri.EMPTY;
        click(R.id.navAudio);
        // Back while the music panel is open only closes the panel and drops the choice; the
        // screen stays.
        a.onBackPressed();
        assertNull(a.audioUri);
        assertEquals(View.GONE, a.findViewById(R.id.fragmentAudio).getVisibility());
        assertFalse(a.isFinishing());
    }

    @Test
    public void saveExportsTheClipRangeWithEffectsPerFrameThenOpensThePlayScreen() throws Exception {
        clip.startTime = 1000;
        clip.endTime = 2000;
        AtomicInteger frames = new AtomicInteger();
        // Counts lookups made off the main thread, that is by the export worker, so the count
        // shows how often effects are looked up while frames are written.
        a.filterUsedList = new ArrayList<TouchRecord>() {
            @Override public TouchRecord get(int i) {
                if (Looper.myLooper() != Looper.getMainLooper()) frames.incrementAndGet();
                return super.get(i);
            }
        };
        // A record covering every time, so each exported frame has an effect to apply.
        a.filterUsedList.add(new TouchRecord(7, 0, 99999));
        click(R.id.saveButton);
        assertFalse(a.player.getPlayWhenReady());
        assertEquals(View.VISIBLE, a.findViewById(R.id.saveLoadingView).getVisibility());
        // Back is ignored while a save is running.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        // Waits up to about 5 s for the export counter to reach 100; message 3 then copies it into
        // the progress text and bar.
        for (int i = 0; i < 500 && a.counter < 100; i++) Thread.sleep(10);
        a.progressHandler.handleMessage(Message.obtain(null, 3));
        assertEquals("100%", ((TextView) a.findViewById(R.id.progressText)).getText().toString());
        assertEquals(100, ((ProgressBar) a.findViewById(R.id.progressBarSave)).getProgress());

        waitFor(() -> !a.isSaving);
        // After saving ends, message 3 hides the loading view instead of updating progress.
        a.progressHandler.handleMessage(Message.obtain(null, 3));
        assertEquals(View.GONE, a.findViewById(R.id.saveLoadingView).getVisibility());
        // 30 worker lookups over the 1000 ms range, one per exported frame.
        assertEquals(30, frames.get());
        File out = new File(a.outputPath);
        assertEquals(AppStorage.dir, out.getParentFile());
        // Output name is 14 digits plus .mp4.
        assertTrue(out.getName().matches("\\d{14}\\.mp4"));
        assertTrue(out.exists());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(a.outputPath, next.getStringExtra("pathVideo"));
        // Back is honoured again once saving is over and the play screen has been started.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void offlineResumeStopsTheCreateTimeTickerAConnectivityChangeIsTakenAndLeavingReleasesThePlayers() {
        AppStartTest.offlineWithoutWifi();
        // Built with create() only, so the scheduler can be captured before resume runs.
        ActivityController<VideoMainActivity> second = Robolectric.buildActivity(VideoMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoMainActivity.class).putExtra("uri", video.getPath())).create();
        ScheduledExecutorService createTimeTicker = second.get().scheduler;
        second.start().resume();
        // Resuming while offline shuts down the create-time ticker, and one connectivity change
        // reaches NetworkReceiver.
        assertTrue(createTimeTicker.isShutdown());
        assertEquals(1, AppStartTest.connectivityChanges(VideoMainActivity.NetworkReceiver.class));

        AtomicInteger released = new AtomicInteger();
        // Counts release callbacks from all three players to show that destroy releases each of
        // them.
        AnalyticsListener listener = new AnalyticsListener() {
            @Override public void onPlayerReleased(EventTime eventTime) { released.incrementAndGet(); }
        };
        for (SimpleExoPlayer p : new SimpleExoPlayer[]{second.get().player, second.get().audioPlayer, second.get().musicPlayer}) {
            p.addAnalyticsListener(listener);
        }
        second.pause().stop().destroy();
        // Delivers the release callbacks queued on the main looper before counting.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, released.get());
    }

    @Test
    public void backButtonLeavesTheEditor() {
        click(R.id.backButton);
        assertTrue(a.isFinishing());
        assertFalse(a.player.getPlayWhenReady());
    }

    private void tick() {
        // Message 1 is the playback update the handler runs periodically: it clamps to the trim
        // range, pauses at the end and extends a held effect span.
        a.progressHandler.handleMessage(Message.obtain(null, 1));
    }

    private void click(int id) {
        a.findViewById(id).performClick();
    }

    private String label(int i) {
        return ((TextView) tray.getChildAt(i).findViewById(R.id.filter_text)).getText().toString();
    }

    private static void touch(View v, int action, float x) {
        // y 50 is mid-height of the 100 px timeline; down time, event time and meta state are all
        // 0.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 50, 0));
    }

    /**
     * Draws the timeline first, then sends down at from, a single move and up at to, so the whole
     * displacement comes in one move event.
     */
    private void drag(float from, float to) {
        draw();
        touch(a.timelineView, MotionEvent.ACTION_DOWN, from);
        touch(a.timelineView, MotionEvent.ACTION_MOVE, to);
        touch(a.timelineView, MotionEvent.ACTION_UP, to);
    }

    /** Draws the timeline and returns the colour of each filled rectangle. */
    private Map<Rect, Integer> draw() {
        // Only the drawRect(Rect, Paint) overload is recorded; rectangles with equal bounds keep
        // the colour drawn last.
        Map<Rect, Integer> rects = new HashMap<>();
        a.timelineView.draw(new Canvas(Bitmap.createBitmap(320, 100, Bitmap.Config.ARGB_8888)) {
            @Override public void drawRect(Rect r, Paint p) {
                // Copied so that later changes to the passed Rect can't alter keys already stored.
                rects.put(new Rect(r), p.getColor());
            }
        });
        return rects;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times at 10 ms, about 5 s, idling the main looper each round so results
        // posted by background work can run, then fails if the condition still doesn't hold.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
