/*
 * Runs a single-video glitch editor screen. onCreate reads the video Uri from the intent extras,
 * sizes the output from the first frame, builds a filmstrip bitmap for the timeline, and wires
 * three ExoPlayer instances: the video, a chosen soundtrack and a preview for the audio list.
 * Bottom-navigation picks and the save and back buttons all route through setToolMode, which
 * rebuilds the button row or switches the timeline mode, and mode 4 starts an export on a
 * background executor. applyFiltersAt and applyFilter turn a playback time and the recorded touch
 * ranges into GlFilter settings. A scheduled executor posts a message to progressHandler every 10
 * ms; it is stopped in onPause and replaced in onResume, and onDestroy releases the players.
 */
package com.garsalio.videoeditor.glitchvideomaker.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.util.Size;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import utils.RandomUtils;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.util.Util;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.garsalio.startpointseekbar.player.GPUPlayerView;
import com.garsalio.videoeditor.R;
import com.garsalio.videoeditor.glitchvideomaker.customview.GlitchVideoTimelineView;

import util.NetworkUtils;

import app.audio.AudioItem;
import app.audio.AudioListFragment;
import filter.EffectSelectionListener;
import filter.FilterChangeListener;
import filter.FilterHost;
import app.filter.FilterPanel;
import app.filter.IndexClickListener;
import app.filter.ValueClickListener;

import exporter.ExportTask;
import exporter.VideoExporter;
import glfilter.BlockGenerator;
import glfilter.GlFilter;
import glfilter.StripeGenerator;
import helper.AppStorage;
import helpers.ActivityNavigator;
import listener.ExportProgressListener;
import model.EffectEntry;
import model.TouchRecord;
import callback.TimelineCallback;

import org.apache.commons.io.IOUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The activity is its own filter host and the listener for effect, filter-change and audio-list
 * callbacks. Most fields are public, and the activity itself is handed to helpers such as the
 * click listeners and the export progress listener.
 */
public class VideoMainActivity extends AppCompatActivity implements FilterHost, EffectSelectionListener, FilterChangeListener, AudioListFragment.OnAudioListener {

    // UI Components
    public LinearLayout topLayout;
    /**
     * Only written here by onAudioPlay, which sets it to 100 once a soundtrack has been loaded.
     */
    public ProgressBar downloadProgressBar;
    /**
     * Renders the video player through glFilter. applyResolution resizes it, but only after
     * topLayout has been measured.
     */
    public GPUPlayerView videoPreview;
    /**
     * Receives mediaList, filterUsedList, filterUsedTemp and timelineCallback in onCreate.
     * setToolMode switches it between EFFECT and TRIM.
     */
    public GlitchVideoTimelineView timelineView;
    /**
     * Points to the audio-list button whose track is previewing in musicPlayer, or is null when
     * nothing previews. Tapping the same button again stops the preview.
     */
    public ImageButton currentPlayButton;

    // Media Playback
    public SimpleExoPlayer player;
    /**
     * Previews tracks in the audio list. pausePlayers and startPlayers never touch it, so it is
     * stopped separately wherever the list closes.
     */
    public SimpleExoPlayer musicPlayer;
    /**
     * Plays the soundtrack picked by loadMedia. startPlayers and pausePlayers start and stop it
     * together with the video player.
     */
    public SimpleExoPlayer audioPlayer;
    /**
     * Runs positionUpdater every 10 ms. A non-null value means an executor exists, and
     * startPositionUpdates refuses to start a second one.
     */
    public ScheduledExecutorService scheduler;

    // Layout & Handlers
    public VideoMainHandler progressHandler;
    /**
     * Reused across scheduler restarts, so a messageWhat of 3 set by saving survives onPause and
     * onResume.
     */
    public PositionUpdater positionUpdater;
    /**
     * Built around the video player in onCreate. loadMedia also gives it the soundtrack player as
     * extraPlayer.
     */
    public TimelineCallback timelineCallback;

    // State Flags
    public boolean isSaving = false;
    /**
     * Set by loadMedia. While true, saving writes into outputDir rather than AppStorage.dir.
     */
    public boolean audioLoaded;
    /**
     * Set in every onCreate to a "Glitch Photo" folder under the app's external pictures
     * directory. It is static, so all instances share the last value.
     */
    public static File outputDir;

    // Media Info
    public Uri videoUri;
    /**
     * Handed to VideoExporter when saving. It is null until a soundtrack is chosen, and it is
     * cleared again when the audio list is closed or backed out of.
     */
    public Uri audioUri;
    /**
     * Holds the one EffectEntry built in onCreate. Entry 0 supplies the trim start and end used by
     * playback, loadMedia and export.
     */
    public ArrayList<EffectEntry> mediaList = new ArrayList<>();
    /**
     * Records of effect touches with start, end and effect index. applyFiltersAt scans them newest
     * first.
     */
    public ArrayList<TouchRecord> filterUsedList;
    /**
     * Starts as an all-zero record and is shared with the timeline view.
     */
    public TouchRecord filterUsedTemp;
    public long lastPosition = 0;

    // Layout Scaling & View Properties
    public float scaleX, scaleY;
    /**
     * Output width divided by output height, used to size the preview view.
     */
    public double aspectRatio;
    /**
     * Measured width of topLayout. It stays 0 until the first layout pass, and applyResolution
     * skips resizing the preview while it is 0.
     */
    public int viewWidth;
    /**
     * Copied into the export filter's filterIndex when saving.
     */
    public int ratioIndex = 0;
    public int counter = 0;
    /**
     * Taken from the first frame that MediaMetadataRetriever decodes, not from container metadata.
     */
    public int videoWidth, videoHeight;

    // Effect Filter
    public GlFilter glFilter;

    // Output Video Config
    public int outputWidth = 720;
    public int outputHeight = 720;
    public int previewMode = 1;

    // Output Paths
    public String outputPath; // Final video path

    public boolean startedByTouch = false;
    public boolean touchActive = false;

    // Network
    public NetworkReceiver networkReceiver;

    /**
     * Runs on the scheduler thread and only posts an empty message to progressHandler, so all real
     * work happens on the handler's thread. progressHandler must be assigned before the first run,
     * which onCreate does just before calling startPositionUpdates.
     */
    public final class PositionUpdater implements Runnable {
        /**
         * It is 1 during editing, and setToolMode(4) switches it to 3 when an export starts.
         */
        public int messageWhat = 1;

        @Override
        public final void run() {
            // This method is called on the executor thread to trigger a UI update
            progressHandler.sendEmptyMessage(messageWhat);
        }
    }

    /**
     * An explicit reference to the activity, used as the Context where code sits inside inner and
     * anonymous classes.
     */
    public VideoMainActivity thisActivity = this;

    /**
     * Dispatches on i. 0 builds 13 filter buttons, 1 builds 7 ratio buttons, 2 clears the row for
     * trimming, 3 shows the effect buttons, 4 starts an export, 5 always exits, and 6 exits unless
     * an export is running. Any other value does nothing. Every mode except 2 puts the timeline in
     * EFFECT mode.
     */
    public final void setToolMode(int i) {
        GlitchVideoTimelineView.EditMode mode = GlitchVideoTimelineView.EditMode.EFFECT; // default
        Log.e("intent i=", String.valueOf(i));
        if (i == 0) {
            LinearLayout buttonEffectContainer = findViewById(R.id.buttonEffectContainer);
            buttonEffectContainer.removeAllViews();

            // The loop runs from 0 through 12 inclusive, giving 13 buttons. It needs raw resources
            // iconfilt0 to iconfilt12, because getIdentifier returns 0 for a missing name and
            // openRawResource then throws.
            for (int i1 = 0; i1 <= 12; i1++) {
                View buttonLayout = getLayoutInflater().inflate(R.layout.button_filter, null);
                ImageView filterImage = buttonLayout.findViewById(R.id.filter_image);
                // The click indicator is hidden on every filter button when the row is built.
                ImageView clickb = (ImageView) buttonLayout.findViewById(R.id.clickbtn);
                clickb.setVisibility(View.GONE);

                TextView textButton = buttonLayout.findViewById(R.id.filter_text);
                textButton.setText("None");

                // Index 0 keeps the "None" label. Other indices read "Filter-1" to "Filter-12".
                if (i1 > 0) {
                    textButton.setText("Filter-" + i1);
                }

                InputStream icon = getResources().openRawResource(getResources().getIdentifier("iconfilt" + i1, "raw", getPackageName()));
                filterImage.setImageBitmap(BitmapFactory.decodeStream(new BufferedInputStream(icon)));
                // The stream is closed right after decoding, so each of the 13 icons holds no open
                // resource.
                IOUtils.closeQuietly(icon);

                buttonEffectContainer.addView(buttonLayout);

                // The listener gets the activity and this button's index, 0 to 12.
                buttonLayout.setOnClickListener(new IndexClickListener(this, i1));
            }

            timelineView.setMode(mode);
            // The textView2 label is visible only in mode 3 and hidden in every other row mode.
            findViewById(R.id.textView2).setVisibility(View.GONE);

        } else if (i == 1) {
            // labels and ratios are parallel arrays. The values 1 to 7 match applyResolution's
            // cases: 1 keeps the source ratio, and 2 to 7 give the fixed sizes in label order.
            String[] labels = {"ORI", "1:1", "16:9", "9:16", "4:3", "3:4", "4:5"};
            int[] ratios = {1, 2, 3, 4, 5, 6, 7};

            LinearLayout buttonEffectContainer = findViewById(R.id.buttonEffectContainer);
            buttonEffectContainer.removeAllViews();

            for (int i1 = 0; i1 < 7; i1++) {
                View buttonLayout = getLayoutInflater().inflate(R.layout.button_filter1, null);

                TextView textButton = buttonLayout.findViewById(R.id.filter_text);
                textButton.setText(labels[i1]);

                // Icons are looked up as ratio1 to ratio7, one higher than the loop index.
                InputStream icon = getResources().openRawResource(
                        getResources().getIdentifier("ratio" + (i1 + 1), "raw", getPackageName()));
                ((ImageView) buttonLayout.findViewById(R.id.filter_image)).setImageBitmap(
                        BitmapFactory.decodeStream(new BufferedInputStream(icon)));
                IOUtils.closeQuietly(icon);

                buttonEffectContainer.addView(buttonLayout);
                // The listener receives the whole ratios array and the position, so button 0 maps
                // to value 1 ("ORI").
                buttonLayout.setOnClickListener(new ValueClickListener(this, ratios, i1));
            }

            timelineView.setMode(mode);
            findViewById(R.id.textView2).setVisibility(View.GONE);

        } else if (i == 2) {
            ((LinearLayout) findViewById(R.id.buttonEffectContainer)).removeAllViews();
            // Trimming shows no buttons, so the row is emptied and the timeline switches to TRIM
            // mode.
            timelineView.setMode(GlitchVideoTimelineView.EditMode.TRIM);
            findViewById(R.id.textView2).setVisibility(View.GONE);

        } else if (i == 3) {
            // The effect buttons come from FilterPanel, which is also used to fill the row at
            // start-up.
            FilterPanel.populateEffectButtons(this, this);
            timelineView.setMode(mode);
            findViewById(R.id.textView2).setVisibility(View.VISIBLE);

        } else if (i == 4) {
            // Saving pauses playback and shows a clickable loading overlay over the editor.
            pausePlayers();
            findViewById(R.id.playButton).setVisibility(View.VISIBLE);
            findViewById(R.id.saveLoadingView).setVisibility(View.VISIBLE);
            findViewById(R.id.saveLoadingView).setClickable(true);
            // While this is true, the hardware back button (mode 6) no longer finishes the
            // activity.
            this.isSaving = true;

            this.positionUpdater.messageWhat = 3;
            Environment.getExternalStorageDirectory().toString();

            // Only the folder that will hold the file depends on audioLoaded. AppStorage.dir is
            // created in either case.
            if (this.audioLoaded) {
                outputDir.mkdirs();
            } else {
                AppStorage.dir.mkdirs();
            }

            AppStorage.dir.mkdirs();

            StringBuilder fs = new StringBuilder();
            fs.append("");
            // The file name is the 14-digit local timestamp, from year down to second, followed by
            // .mp4.
            fs.append(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));

            File file = new File(this.audioLoaded ? outputDir : AppStorage.dir, fs.toString() + ".mp4");
            this.outputPath = file.getAbsolutePath();

            // A fresh filter is used for export instead of the preview's glFilter, carrying the
            // current fit factors and ratioIndex.
            GlFilter glFilter = new GlFilter(this);
            glFilter.scaleX = this.scaleX;
            glFilter.scaleY = this.scaleY;
            glFilter.effectType = 1;
            glFilter.filterIndex = this.ratioIndex;

            Log.e("save audio path", String.valueOf(audioUri));
            // The source goes in as a file Uri built from the text of videoUri, and audioUri may
            // be null when no soundtrack was chosen.
            VideoExporter videoExporter = new VideoExporter(Uri.fromFile(new File(String.valueOf(videoUri))), file.getAbsolutePath(), this, audioUri);
            // The size comes from the last applyResolution call.
            videoExporter.outputSize = new Size(this.outputWidth, this.outputHeight);

            videoExporter.renderMode = 4;
            videoExporter.timeScale = 1;
            videoExporter.filter = glFilter;

            // Only entry 0's range is exported. mediaList is filled only when onCreate found
            // intent extras, and get(0) throws on an empty list.
            long start = mediaList.get(0).startTime;
            long end = mediaList.get(0).endTime;

            videoExporter.startTime = start;
            videoExporter.endTime = end;

            // Receives the activity and the export filter for progress callbacks.
            videoExporter.listener = new ExportProgressListener(this, glFilter);

            // The executor is created only if the exporter has none, and the export then runs on
            // that single worker thread instead of the UI thread.
            if (videoExporter.executor == null) {
                videoExporter.executor = Executors.newSingleThreadExecutor();
            }
            videoExporter.executor.execute(new ExportTask(videoExporter));

        } else if (i == 5 || (i == 6 && !this.isSaving)) {
            pausePlayers();
            finish();
        }
    }


    /**
     * Loads uri as the soundtrack. Both players seek to the trim start so they begin in step, the
     * video is muted, and then both start playing.
     */
    public final void loadMedia(Uri uri) {
        audioUri = uri;
        this.audioLoaded = true;
        Log.e("ttt", String.valueOf(uri));

        String userAgent = Util.getUserAgent(this, "simpleExoPlayer");
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, userAgent);

        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        DefaultLoadErrorHandlingPolicy loadErrorPolicy = new DefaultLoadErrorHandlingPolicy();

        MediaItem mediaItem = new MediaItem.Builder().setUri(uri).build();
        // The item is built with a Uri, so playbackProperties is set and this check only throws if
        // that ever changes.
        Objects.requireNonNull((mediaItem.playbackProperties));

        // 1048576 bytes (1 MiB) is the interval at which the source checks whether to keep loading.
        audioPlayer.setMediaSource(new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).setLoadErrorHandlingPolicy(loadErrorPolicy).setContinueLoadingCheckIntervalBytes(1048576).createMediaSource(mediaItem));
        audioPlayer.prepare();
        // Lets the timeline control the soundtrack player along with the video player.
        timelineCallback.extraPlayer = audioPlayer;
        // Seeks to the trim start of entry 0 rather than to 0, matching what the export will
        // cover.
        player.seekTo(mediaList.get(0).startTime);

        // Mute the video's own sound while the chosen audio plays
        player.setVolume(0.0F);

        audioPlayer.seekTo(mediaList.get(0).startTime);
        startPlayers();
    }

    /**
     * Only the layout, ads, full-screen flag, network receiver and outputDir are set up
     * unconditionally. The players, timeline and all listeners are created only when the intent
     * carries extras.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_new);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        ActivityNavigator.init(this);
        ActivityNavigator.loadBanner(this, findViewById(R.id.adsview));
        // Hides the status bar in addition to the action bar hidden above.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        final Bundle extras = getIntent().getExtras();
        RelativeLayout nativeLay = findViewById(R.id.nativelay);
        // A connectivity receiver is registered only when starting offline. It is unregistered in
        // onBackPressed or onDestroy when present.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            try {
                this.networkReceiver = new NetworkReceiver();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
                intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                registerReceiver(this.networkReceiver, intentFilter);
            } catch (Exception unused) {
            }
        }
        LinearLayout adView = (LinearLayout) findViewById(R.id.ad_view_container);
        // Builds the path by string concatenation. getExternalFilesDir can return null, and in
        // that case the text "null" would start the path.
        String path = getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator + "Glitch Photo";

        outputDir = new File(path);

        if (extras != null) {
            // Expects the video Uri as a string extra under the key "uri".
            this.videoUri = Uri.parse(extras.getString("uri"));
            Log.e("video url", String.valueOf(this.videoUri));

            MediaMetadataRetriever mr = new MediaMetadataRetriever();
            mr.setDataSource(this.thisActivity, this.videoUri);

            // Grabs a frame from the start of the video, and its pixel size becomes the source
            // size for all scaling.
            Bitmap bitmap = mr.getFrameAtTime();
            videoWidth = bitmap.getWidth();
            videoHeight = bitmap.getHeight();

            glFilter = new GlFilter(this);
            videoPreview = findViewById(R.id.videoPreview);

            // This must run after glFilter and videoPreview are assigned, since applyResolution
            // writes to both. viewWidth is still 0 here, so the preview is not resized yet.
            applyResolution(2);

            // The duration is in milliseconds. parseLong throws if the source reports no duration.
            String duration = mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long finalDuration = Long.parseLong(duration);
            ArrayList arrayList = this.mediaList;
            UUID.randomUUID().toString();
            // One entry covers the whole clip, from 0 to the full duration in milliseconds.
            EffectEntry spriteEntity = new EffectEntry(this);

            spriteEntity.uri = this.videoUri;
            spriteEntity.offset = 0;
            spriteEntity.startTime = 0;
            spriteEntity.endTime = finalDuration;
            spriteEntity.duration = finalDuration;

            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            float fw = (float) width;
            float fh = (float) height;
            Matrix matrix = new Matrix();

            // Scales the frame to 50 px high with a width of floor(ratio × 50). For example, 1920
            // by 1080 gives a ratio of 1.777 and about 88 by 50.
            matrix.postScale(((float) ((int) ((fw / fh) * 50.0f))) / fw, 50.0f / fh);

            Bitmap createBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
            bitmap.recycle();
            // This small thumbnail is replaced by the filmstrip further down.
            spriteEntity.thumbnail = createBitmap;

            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(spriteEntity.context, spriteEntity.uri);

            createBitmap = spriteEntity.scaleFrame(mediaMetadataRetriever.getFrameAtTime());

            // Only the aspect ratio of the scaled frame is kept, and the bitmap is recycled right
            // away.
            float frameRatio = ((float) createBitmap.getWidth()) / ((float) createBitmap.getHeight());
            createBitmap.recycle();
            // Tiles are 200 px high and ratio × 200 wide, and one is sampled every ratio × 10000
            // ms. For a 16:9 frame that gives 355 px tiles every 17777 ms, or about 50.08 ms per
            // pixel.
            int tileWidth = (int) (frameRatio * 200.0f);
            long tileInterval = (long) (frameRatio * 10000.0f);
            float msPerPixel = (float) tileInterval / tileWidth;

            // The strip is duration ÷ msPerPixel wide and 200 px high, filled white so gaps
            // between tiles show. A 60000 ms clip at 50.08 ms per pixel gives about 1198 px.
            // createBitmap throws if the width comes out as 0.
            Bitmap createBitmap2 = Bitmap.createBitmap((int) (((float) spriteEntity.duration) / msPerPixel), 200, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(createBitmap2);
            Paint paint = new Paint();
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(new Rect(0, 0, createBitmap2.getWidth(), createBitmap2.getHeight()), paint);

            // getFrameAtTime takes microseconds, hence time × 1000. Each tile starts at time ÷
            // msPerPixel, so the tile at 17777 ms lands at x = 355, and it is inset 2 px on every
            // side.
            for (long time = 0; time <= spriteEntity.duration; time += tileInterval) {
                Bitmap frame = spriteEntity.scaleFrame(mediaMetadataRetriever.getFrameAtTime(time * 1000));
                int tileX = (int) (time / msPerPixel);
                canvas.drawBitmap(frame, new Rect(0, 0, frame.getWidth(), frame.getHeight()), new Rect(tileX + 2, 2, (tileX + tileWidth) - 2, 198), null);
                frame.recycle();
            }
            // release is declared to throw IOException, which is ignored here.
            try {
                mr.release();
                mediaMetadataRetriever.release();
            } catch (IOException e) {
            }
            spriteEntity.thumbnail = createBitmap2;
            arrayList.add(spriteEntity);
            bitmap.recycle();
            this.filterUsedList = new ArrayList<>();
            this.filterUsedTemp = new TouchRecord(0, 0, 0);
            // Three separate players are built: the video, the soundtrack picked by loadMedia, and
            // the audio-list preview.
            this.player = new SimpleExoPlayer.Builder(this).build();

            this.audioPlayer = new SimpleExoPlayer.Builder(this).build();

            this.musicPlayer = new SimpleExoPlayer.Builder(this).build();

            this.player.setMediaSource(new ProgressiveMediaSource.Factory(new DefaultDataSourceFactory(this.thisActivity, Util.getUserAgent(this.thisActivity, "com.example.videoeditor")), new DefaultExtractorsFactory()).createMediaSource(MediaItem.fromUri(this.videoUri)));
            this.player.prepare();

            // Playback begins as soon as the video is prepared. The soundtrack player has no media
            // yet, so only the video plays.
            startPlayers();

            this.timelineView = findViewById(R.id.timelineView);
            this.timelineView.setMediaList(this.mediaList);
            this.timelineView.setFilterUsedList(this.filterUsedList);
            this.timelineView.setFilterUsedTemp(this.filterUsedTemp);
            // The callback wraps the video player. Its extraPlayer is attached later, in
            // loadMedia.
            this.timelineCallback = new TimelineCallback(this.player);
            this.timelineView.setCallback(this.timelineCallback);

            timelineView.setMode(GlitchVideoTimelineView.EditMode.EFFECT);

            this.glFilter.segments = BlockGenerator.generate();
            GlFilter glFilter = this.glFilter;
            glFilter.effectType = 0;
            glFilter.filterIndex = 0;
            this.videoPreview.setSimpleExoPlayer(this.player);
            this.videoPreview.setGlFilter(this.glFilter);

            this.topLayout = this.findViewById(R.id.topvert);

            // Runs once, because it removes itself on the first pass, and records the container
            // width. Later applyResolution calls use that width to size the preview.
            this.topLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public final void onGlobalLayout() {
                    topLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    viewWidth = topLayout.getMeasuredWidth();
                    int i = topLayout.getMeasuredHeight();
                }
            });

            // Save starts the export through mode 4.
            findViewById(R.id.saveButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    setToolMode(4);
                }
            });

            // Tapping the preview toggles play and pause.
            videoPreview.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    playView(view);
                }
            });

            findViewById(R.id.hideDownloadInBackground).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    findViewById(R.id.downloadAudioLoadingView).setVisibility(View.GONE);
                }
            });

            FilterPanel.populateEffectButtons(this, this);

            ((BottomNavigationView) findViewById(R.id.bottomNavEdit)).setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public final boolean onNavigationItemSelected(MenuItem menuItem) {
                    int itemId = menuItem.getItemId();

                    if (itemId == R.id.navEdit) {
                        setToolMode(3);
                        findViewById(R.id.buttonEffectContainer).setVisibility(View.VISIBLE);
                        findViewById(R.id.rateOption).setVisibility(View.GONE);
                        findViewById(R.id.resolutionOption).setVisibility(View.GONE);
                    } else if (itemId == R.id.navRate) {
                        setToolMode(0);
                        findViewById(R.id.buttonEffectContainer).setVisibility(View.VISIBLE);
                        findViewById(R.id.rateOption).setVisibility(View.VISIBLE);
                        findViewById(R.id.resolutionOption).setVisibility(View.GONE);
                    } else if (itemId == R.id.navAudio) {
                        findViewById(R.id.fragmentAudio).setVisibility(View.VISIBLE);
                        findViewById(R.id.buttonEffectContainer).setVisibility(View.GONE);
                        findViewById(R.id.rateOption).setVisibility(View.GONE);
                        findViewById(R.id.resolutionOption).setVisibility(View.GONE);
                    } else if (itemId == R.id.navTrim) {
                        setToolMode(2);
                        findViewById(R.id.buttonEffectContainer).setVisibility(View.GONE);
                        findViewById(R.id.rateOption).setVisibility(View.GONE);
                        findViewById(R.id.resolutionOption).setVisibility(View.GONE);
                    } else if (itemId == R.id.navResolution) {
                        setToolMode(1);
                        findViewById(R.id.buttonEffectContainer).setVisibility(View.VISIBLE);
                        findViewById(R.id.rateOption).setVisibility(View.GONE);
                        findViewById(R.id.resolutionOption).setVisibility(View.VISIBLE);
                    }
                    return true;
                }
            });

            // The on-screen back button uses mode 5, which exits even while a save is running,
            // unlike hardware back.
            findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    setToolMode(5);
                }
            });

            this.downloadProgressBar = findViewById(R.id.progressBarDownload);
            final TextView progressTextView = findViewById(R.id.progressTextDownload);

            // The handler must exist before startPositionUpdates, because the first tick 10 ms
            // later posts to it.
            progressHandler = new VideoMainHandler(this);
            startPositionUpdates();
        }
    }

    /**
     * Toggles playback of the video and the soundtrack together. The play button is shown when
     * pausing, and startPlayers hides it again.
     */
    public void playView(View view) {
        if (player.getPlayWhenReady()) {
            pausePlayers();
            findViewById(R.id.playButton).setVisibility(View.VISIBLE);
        } else {
            // Restarts from 0 when playback has ended or has run past the trimmed end.
            if (player.getPlaybackState() == Player.STATE_ENDED || player.getCurrentPosition() > mediaList.get(0).endTime) {
                player.seekTo(0L);
            }
            startPlayers();
        }
    }

    /**
     * Registered in onCreate only when the device starts offline. On each connectivity or Wi-Fi
     * broadcast it checks whether Wi-Fi or mobile data is available.
     */
    public final class NetworkReceiver extends BroadcastReceiver {
        public boolean firstReceive = true;

        @Override
        public final void onReceive(Context context, Intent intent) {
            // firstReceive is cleared on the first broadcast, so this branch runs at most once per
            // receiver.
            if (this.firstReceive) {
                this.firstReceive = false;
                Objects.requireNonNull(thisActivity);

            }
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            // Either transport being available is enough, and NetworkUtils is then asked to
            // confirm connectivity.
            if (wifiNetInfo != null && wifiNetInfo.isAvailable() || mobNetInfo != null && mobNetInfo.isAvailable()) {
                if (NetworkUtils.isNetworkAvailable(context)) {
                    Objects.requireNonNull(thisActivity);

                }
            }
        }
    }

    @Override
    public final void onPointerCaptureChanged(boolean hasCapture) {
    }

    /**
     * Toggles the preview of a listed track. Tapping the playing button stops it. Tapping another
     * button resets the old icon to play, pauses the editor's players and starts the new track in
     * musicPlayer, so at most one button shows pause.
     */
    @Override
    public final void onAudioButtonClick(AudioItem audioItem, ImageButton imageButton) {
        if (this.currentPlayButton == imageButton) {
            this.currentPlayButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
            this.musicPlayer.setPlayWhenReady(false);
            this.currentPlayButton = null;
            return;
        }
        ImageButton imgBtn = this.currentPlayButton;
        if (imgBtn != null) {
            imgBtn.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
        }
        this.currentPlayButton = imageButton;
        this.currentPlayButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause));
        pausePlayers();
        this.musicPlayer.setMediaSource(new ProgressiveMediaSource.Factory(new DefaultDataSourceFactory(this.thisActivity, Util.getUserAgent(this.thisActivity, "com.example.videoeditor")), new DefaultExtractorsFactory()).createMediaSource(MediaItem.fromUri(audioItem.uri)));
        this.musicPlayer.prepare();
        this.musicPlayer.setPlayWhenReady(true);
    }

    /**
     * Closes the audio list and stops all three players, because pausePlayers leaves musicPlayer
     * running.
     */
    public final void hideAudioFragment() {
        findViewById(R.id.fragmentAudio).setVisibility(View.GONE);
        pausePlayers();
        this.musicPlayer.setPlayWhenReady(false);
    }

    /**
     * Closing the list also drops the chosen soundtrack Uri, so a later export gets a null audio
     * Uri.
     */
    @Override
    public final void onCloseRequested() {
        this.audioUri = null;
        hideAudioFragment();
    }

    /**
     * Picking a track stops its preview, closes the list and loads it as the soundtrack through
     * loadMedia.
     */
    @Override
    public final void onAudioPlay(AudioItem audioItem) {
        this.musicPlayer.setPlayWhenReady(false);
        hideAudioFragment();
        loadMedia(audioItem.uri);
        downloadProgressBar.setProgress(100);
    }

    /**
     * Resets effectType to 0 and then scans the records from the newest back, applying only the
     * first whose open range contains time. For example, with [100,500] and a newer [300,800],
     * time 400 uses the newer record and time 300 uses the older one. If nothing matches,
     * effectType stays 0.
     */
    public final void applyFiltersAt(GlFilter glFilter, long time) {
        glFilter.effectType = 0;
        for (int i = filterUsedList.size() - 1; i >= 0; i--) {
            TouchRecord touchRecord = this.filterUsedList.get(i);
            if (time > touchRecord.startTime && time < touchRecord.endTime) {
                applyFilter(glFilter, touchRecord.effectIndex, time);
                return;
            }
        }
    }

    /**
     * Resets progress and strength to 0, then sets effectType and the parameters for effect
     * indices 1 to 19. segments and offset carry over unless the chosen branch replaces them, and
     * indices outside 1 to 19 leave effectType as it was.
     */
    public final void applyFilter(GlFilter glFilter, int effect, long time) {
        float f;
        glFilter.progress = 0.0f;
        boolean alternate = false;
        glFilter.strength = 0.0f;
        if (effect == 1) {
            glFilter.effectType = 1;
            // Stripes are regenerated only in the first 10 ms of every 20. At time 1234, time % 20
            // is 14, so the previous segments are kept.
            if (time % 20 < 10) {
                glFilter.segments = StripeGenerator.generate();
            }
        } else if (effect == 2) {
            glFilter.effectType = 1;
            // Stripes refresh during 10 ms of every 50, and progress is the fraction of the
            // current second. At 2750 that gives 0.75.
            if (time % 50 < 10) {
                glFilter.segments = StripeGenerator.generate();
            }
            f = ((float) (time % 1000)) / 1000.0f;
            glFilter.progress = f;
        } else if (effect == 3) {
            glFilter.effectType = 3;
            // The 120 floats form 20 groups of six: left, right, top, bottom, then two random
            // values. Unused trailing groups stay 0.
            float[] segments = new float[120];
            int count = 0;
            for (int row = 0; row < 100; row++) {
                // About nine rows in ten start a band 0.01 to 0.04 high, then skip int(200 ×
                // height) rows. A height of 0.025 skips 5 rows, and the loop increment makes 6.
                // Filling 20 groups ends the loop early.
                if (Math.random() > 0.1d) {
                    float top = ((float) row) / 100.0f;
                    float between = (float) RandomUtils.between(0.01d, 0.04d);
                    int skip = (int) ((float) 100 * 2 * between);
                    segments[count++] = 0.0f;
                    segments[count++] = 1.0f;
                    segments[count++] = top;
                    segments[count++] = top + between;
                    segments[count++] = (float) RandomUtils.between(0.01d, 0.03d);
                    segments[count++] = (float) RandomUtils.between(0.0d, 3.0d);
                    row += skip;
                }
                if (count >= segments.length) {
                    break;
                }
            }
            glFilter.segments = segments;
            // This progress ranges only from 0 to just under 0.1. At 2750 it is 0.075.
            f = ((float) (time % 1000)) / 10000.0f;
            glFilter.progress = f;
        } else if (effect == 4) {
            glFilter.effectType = 4;
            float[] segments = new float[120];
            int count = 0;
            // Only rows 0 to 29 are tried, so every band tops out at or below 0.29, and about
            // seven rows in ten are kept.
            for (int row = 0; row < 30; row++) {
                if (Math.random() > 0.3d) {
                    float top = ((float) row) / 100.0f;
                    float between = (float) RandomUtils.between(0.01d, 0.02d);
                    int skip = (int) (between * 110.0f);
                    segments[count++] = 0.0f;
                    segments[count++] = 1.0f;
                    segments[count++] = top;
                    segments[count++] = top + between;
                    segments[count++] = (float) RandomUtils.between(0.2d, 0.4d);
                    segments[count++] = (float) RandomUtils.between(0.0d, 3.0d);
                    row += skip;
                }
                if (count >= segments.length) {
                    break;
                }
            }
            glFilter.segments = segments;
            // progress follows a 3-second cycle and strength a half-second one. At 3250 they are
            // 0.083 and 0.5.
            glFilter.progress = ((float) (time % 3000)) / 3000.0f;
            f = ((float) (time % 500)) / 500.0f;
            glFilter.strength = f;
        } else if (effect != 5) {
            float f4;
            float f5;
            if (effect == 6) {
                // Effect 6 uses type 5 but switches to type 100 for the first 30 ms of every 60.
                // At 1215 (15 into the cycle) it is type 100, and at 1245 it is type 5.
                glFilter.effectType = 5;
                glFilter.progress = ((float) (time % 3000)) / 3000.0f;
                if (time % 60 < 30) {
                    alternate = true;
                }
                if (alternate) {
                    glFilter.effectType = 100;
                }
            } else if (effect == 7) {
                glFilter.effectType = 7;
                f5 = time % 500;
                // Over each 500 ms, progress rises from 1 to 1.5 while strength falls from 0.25 to
                // 0. At 250 ms they are 1.25 and 0.125.
                glFilter.progress = 1.0f + ((f5 / 500.0f) / 2.0f);
                glFilter.strength = (1.0f - (f5 / 500.0f)) / 4.0f;
            } else if (effect == 8) {
                glFilter.effectType = 8;
                // f4 is a triangle wave from 0.5 down to 0 and back over 500 ms. At time 100, f4 =
                // 0.3, giving progress 1.03 and strength 1.02.
                f4 = ((float) Math.abs(250 - time % 500)) / 500.0f;
                glFilter.progress = 1.0f + (f4 / 10.0f);
                glFilter.strength = 1.0f + ((Math.abs(0.5f - f4) / 10.0f) * 1.0f);
            } else if (effect == 9) {
                glFilter.effectType = 8;
                // Within each second: before 250 ms f5 is |125 − cycle|, from 251 to 499 it is the
                // negative of that, and at 250 or from 500 on it is 0. It is then divided by 125.
                // Cycle 50 gives 0.6 (progress 1.06), cycle 300 gives −1.4 (progress 0.86,
                // strength 1.19), and cycle 700 gives 0 (progress 1.0, strength 1.05).
                long cycle = time % 1000;
                int compare = Long.compare(cycle, 250);
                f5 = (float) (compare < 0 ? Math.abs(125 - cycle) : (compare > 0 && cycle < 500) ? -Math.abs(125 - cycle) : 0);
                f5 /= (float) 125;
                glFilter.progress = 1.0f + (f5 / 10.0f);
                glFilter.strength = 1.0f + ((Math.abs(0.5f - f5) / 10.0f) * 1.0f);
            } else if (effect == 10) {
                glFilter.effectType = 10;
                float[] segments = new float[120];
                int row = 0;
                int count = 0;
                // A failed draw leaves row unchanged and tries the same row again. A successful
                // one places a band 0.1 to 0.3 high and moves row down by int(height × 90), at
                // least 9. A height of 0.2 moves it 18.
                while (row < 100) {
                    if (Math.random() > 0.5d) {
                        float top = ((float) row) / 100.0f;
                        float between = (float) RandomUtils.between(0.1d, 0.3d);
                        float bottom = top + between;
                        row += (int) (between * 90.0f);
                        // Each block jumps the column ahead by 90 plus the loop increment, so a
                        // band holds at most two blocks. The second fits only when the first
                        // starts at column 8 or lower.
                        for (int column = 0; column < 100; column++) {
                            if (Math.random() > 0.5d) {
                                float left = ((float) column) / 100.0f;
                                segments[count++] = left;
                                segments[count++] = left + 1.0f;
                                segments[count++] = top;
                                segments[count++] = bottom;
                                segments[count++] = (float) RandomUtils.between(0.01d, 0.05d);
                                segments[count++] = (float) RandomUtils.between(0.0d, 1.0d);
                                column = (int) (((float) column) + 90.0f);
                            }
                            if (count >= segments.length) {
                                break;
                            }
                        }
                        continue;
                    }
                    if (count >= segments.length) {
                        break;
                    }
                }
                glFilter.segments = segments;
                // Both progress and strength are the fraction of the current second.
                f = ((float) (time % 1000)) / 1000.0f;
                glFilter.progress = f;
                glFilter.strength = f;
            } else if (effect == 11) {
                glFilter.effectType = 11;
                float[] segments = new float[120];
                int row = 0;
                int count = 0;
                // This works the same way as effect 10, but with bands 0.3 to 0.6 high, so row
                // advances 27 to 54 per band and fewer bands fit.
                while (row < 100) {
                    if (Math.random() > 0.5d) {
                        float top = ((float) row) / 100.0f;
                        float between = (float) RandomUtils.between(0.3d, 0.6d);
                        float bottom = top + between;
                        row += (int) (between * 90.0f);
                        for (int column = 0; column < 100; column++) {
                            if (Math.random() > 0.5d) {
                                float left = ((float) column) / 100.0f;
                                segments[count++] = left;
                                segments[count++] = left + 1.0f;
                                segments[count++] = top;
                                segments[count++] = bottom;
                                segments[count++] = (float) RandomUtils.between(0.01d, 0.05d);
                                segments[count++] = (float) RandomUtils.between(0.0d, 1.0d);
                                column = (int) (((float) column) + 90.0f);
                            }
                            if (count >= segments.length) {
                                break;
                            }
                        }
                        continue;
                    }
                    if (count >= segments.length) {
                        break;
                    }
                }
                glFilter.segments = segments;
                f = ((float) (time % 1000)) / 1000.0f;
                glFilter.progress = f;
                glFilter.strength = f;
            } else if (effect == 12) {
                glFilter.effectType = 12;
                // Effects 12 to 17 each use their own index as the type, fresh blocks on every
                // call and a fixed strength of 0.1. Types 12 and 13 draw the offset from [0, 1).
                glFilter.segments = BlockGenerator.generate();
                glFilter.progress = ((float) (time % 1000)) / 1000.0f;
                glFilter.strength = 0.1f;
                glFilter.offset = (float) Math.random();
            } else if (effect == 13) {
                glFilter.effectType = 13;
                glFilter.segments = BlockGenerator.generate();
                glFilter.progress = ((float) (time % 1000)) / 1000.0f;
                glFilter.strength = 0.1f;
                glFilter.offset = (float) Math.random();
            } else if (effect == 14) {
                glFilter.effectType = 14;
                glFilter.segments = BlockGenerator.generate();
                glFilter.progress = ((float) (time % 1000)) / 1000.0f;
                glFilter.strength = 0.1f;
                // Types 14 to 17 draw the offset from [−0.1, 0.1) instead.
                glFilter.offset = (((float) Math.random()) * 0.2f) - 0.1f;
            } else if (effect == 15) {
                glFilter.effectType = 15;
                glFilter.segments = BlockGenerator.generate();
                glFilter.progress = ((float) (time % 1000)) / 1000.0f;
                glFilter.strength = 0.1f;
                glFilter.offset = (((float) Math.random()) * 0.2f) - 0.1f;
            } else if (effect == 16) {
                glFilter.effectType = 16;
                glFilter.segments = BlockGenerator.generate();
                glFilter.progress = ((float) (time % 1000)) / 1000.0f;
                glFilter.strength = 0.1f;
                glFilter.offset = (((float) Math.random()) * 0.2f) - 0.1f;
            } else if (effect == 17) {
                glFilter.effectType = 17;
                glFilter.segments = BlockGenerator.generate();
                glFilter.progress = ((float) (time % 1000)) / 1000.0f;
                glFilter.strength = 0.1f;
                glFilter.offset = (((float) Math.random()) * 0.2f) - 0.1f;
            } else if (effect == 18) {
                glFilter.effectType = 18;
                // A 4-second triangle: progress climbs from 0 to 1 over 2 s, then falls back. At
                // 3000 it is (4000 − 3000) ÷ 2000 = 0.5.
                f5 = time % 4000;
                f5 = (float) (f5 < 2000 ? f5 : 4000 - f5);
                glFilter.progress = f5 / 2000.0f;
            } else if (effect == 19) {
                glFilter.effectType = 19;
                f5 = time % 4000;
                f5 = (float) (f5 < 2000 ? f5 : 4000 - f5);
                glFilter.progress = f5 / 2000.0f;
            }
        } else {
            // Effect 5 gets type 5 with a progress that ramps from 0 to 1 over each 3 seconds.
            glFilter.effectType = 5;
            glFilter.progress = ((float) (time % 3000)) / 3000.0f;
        }
    }

    /**
     * Index 1 keeps the source ratio at a height of 720, so 1080 by 1920 becomes 405 by 720.
     * Indices 2 to 7 are fixed sizes, and anything else becomes 1 by 1. The method then derives
     * the fit factors and pushes them to the preview.
     */
    public final void applyResolution(int index) {
        if (index == 1) {
            this.outputHeight = 720;
            this.aspectRatio = ((double) this.videoWidth) / ((double) this.videoHeight);
            this.outputWidth = (int) (this.aspectRatio * 720.0);
        } else {
            Size videoSize;
            // index 2..7 stands for 1:1, 16:9, 9:16, 4:3, 3:4 and 4:5
            switch (index) {
                case 2:
                    videoSize = new Size(720, 720);
                    break;
                case 3:
                    videoSize = new Size(1280, 720);
                    break;
                case 4:
                    videoSize = new Size(720, 1280);
                    break;
                case 5:
                    videoSize = new Size(960, 720);
                    break;
                case 6:
                    videoSize = new Size(720, 960);
                    break;
                case 7:
                    videoSize = new Size(720, 900);
                    break;
                default:
                    videoSize = new Size(1, 1);
                    break;
            }

            this.outputWidth = videoSize.getWidth();
            this.outputHeight = videoSize.getHeight();
            this.aspectRatio = ((double) this.outputWidth) / ((double) this.outputHeight);
        }
        Size videoSize_from = new Size(this.videoWidth, this.videoHeight);
        Size videoSize_to = new Size(this.outputWidth, this.outputHeight);
        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
        double val1 = ((double) videoSize_to.getWidth()) / ((double) videoSize_to.getHeight());
        double val2 = ((double) videoSize_from.getWidth()) / ((double) videoSize_from.getHeight());
        // Only the axis along which the source is relatively longer is shrunk. A 1920 by 1080
        // source in a 720 by 720 output gives scaleX 1 and scaleY 1080 ÷ 1920 = 0.5625. When the
        // ratios are equal, both factors stay 1.
        if (val2 > val1) {
            this.scaleX = 1.0f;
            this.scaleY = (float) (val1 / val2);
        }
        if (val1 > val2) {
            this.scaleY = 1.0f;
            this.scaleX = (float) (val2 / val1);
        }
        // Writes the source size, output size and factors to standard output.
        PrintStream printStream = System.out;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("AAS SCALE NYA");
        stringBuilder.append(this.videoWidth);
        stringBuilder.append(":");
        stringBuilder.append(this.videoHeight);
        stringBuilder.append(" / ");
        stringBuilder.append(this.outputWidth);
        stringBuilder.append(":");
        stringBuilder.append(this.outputHeight);
        stringBuilder.append(" / ");
        stringBuilder.append(this.scaleX);
        stringBuilder.append(":");
        stringBuilder.append(this.scaleY);
        printStream.println(stringBuilder.toString());
        // Only the preview filter is updated here. The export filter copies scaleX and scaleY when
        // a save starts.
        this.glFilter.scaleX = this.scaleX;
        this.glFilter.scaleY = this.scaleY;

        this.videoPreview.updatevideoSize(new Size(this.videoWidth, this.videoHeight),
                new Size(this.outputWidth, this.outputHeight));

        // Portrait outputs take the measured width as their height. With viewWidth 1080, 720 by
        // 1280 becomes 607 by 1080. Square and landscape outputs keep the full width, so 16:9
        // becomes 1080 by 607.
        if (this.viewWidth > 0) {
            Integer width = Integer.valueOf(this.viewWidth);
            ViewGroup.LayoutParams parampara = videoPreview.getLayoutParams();
            if (this.outputWidth < this.outputHeight) {
                parampara.width = (int) (this.aspectRatio * ((double) width.intValue()));
                parampara.height = width;
            } else {
                parampara.height = (int) (((double) width.intValue()) / this.aspectRatio);
                parampara.width = width;
            }
            videoPreview.setLayoutParams(parampara);
        }
    }

    /**
     * Only the video and soundtrack players pause. musicPlayer keeps playing.
     */
    public final void pausePlayers() {
        this.player.setPlayWhenReady(false);
        this.audioPlayer.setPlayWhenReady(false);
    }

    /**
     * Also hides the play button, so every path that resumes playback clears it.
     */
    public final void startPlayers() {
        findViewById(R.id.playButton).setVisibility(View.GONE);
        this.player.setPlayWhenReady(true);
        this.audioPlayer.setPlayWhenReady(true);
    }

    /**
     * Only one scheduler may run at a time, and a non-null field counts as running. onResume
     * shuts the old scheduler down (the one onCreate started, or onPause's already stopped one)
     * and clears the field first.
     */
    public final void startPositionUpdates() {
        if (this.scheduler != null) {
            Log.e(getClass().getSimpleName(), "Another executor is still active");
            return;
        }
        this.scheduler = Executors.newSingleThreadScheduledExecutor();
        if (this.positionUpdater == null) {
            this.positionUpdater = new PositionUpdater();
        }
        // The first tick comes after 10 ms and then every 10 ms, about 100 messages a second.
        this.scheduler.scheduleAtFixedRate(this.positionUpdater, 10, 10, TimeUnit.MILLISECONDS);
    }

    /**
     * Ignores the request and result codes. Whenever any activity returns, a temp.m4a file found
     * in AppStorage.tempDir is loaded as the soundtrack.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.e("eeeeeeeeeeeeeeee", "onActivityResult.............   ");
        File file = new File(AppStorage.tempDir, "temp.m4a");

        if (file.exists()) {
            Log.e("eeeeeeeeeeeeeeee", "onActivityResult.............file.exists()   " + file);
            this.musicPlayer.setPlayWhenReady(false);
            loadMedia(Uri.fromFile(file));
        }

        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public final void onBackPressed() {
        // Back first closes the audio list, and only then leaves the screen.
        if (findViewById(R.id.fragmentAudio).getVisibility() == View.VISIBLE) {
            this.audioUri = null;
            hideAudioFragment();
        } else {
            // Mode 6 finishes only when no save is running, but the receiver is unregistered
            // either way. The field is nulled so onDestroy does not unregister it a second time.
            setToolMode(6);
            if (this.networkReceiver != null) {
                unregisterReceiver(this.networkReceiver);
                this.networkReceiver = null;
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The executor is stopped but the field is kept, so startPositionUpdates still treats it
        // as present until onResume clears it.
        this.scheduler.shutdown();
        // Pauses only if playback was requested, and leaves the play button showing for the user
        // to resume.
        if (this.player.getPlayWhenReady()) {
            pausePlayers();
            findViewById(R.id.playButton).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The GL preview view gets its own resume call before the position ticks restart.
        this.videoPreview.onResume();
        this.scheduler.shutdown();
        this.scheduler = null;
        startPositionUpdates();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // All three players are released here, because each was built separately in onCreate.
        this.player.release();
        this.audioPlayer.release();
        this.musicPlayer.release();
        // Still set only if the activity started offline and was not left with hardware back,
        // which has already unregistered it and cleared the field.
        if (this.networkReceiver != null) {
            unregisterReceiver(this.networkReceiver);
        }
    }
}
