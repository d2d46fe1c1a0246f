/*
 * Plays back a finished video file, whose path arrives as the "pathVideo" intent extra, and offers
 * to share it to a fixed set of apps by package name. When the player is prepared, the seek bar's
 * maximum is set to the duration in milliseconds, so progress and positions use the same unit. A
 * repeating runnable posted every 100 ms on a main-thread Handler moves the seek bar and time
 * labels until playback completes. Dragging the seek bar stops that runnable and seeking restarts
 * it. A network-change receiver is registered only when the device is offline at start, and it is
 * unregistered on destroy only if it was created.
 */
package com.garsalio.videoeditor.glitchvideomaker.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.garsalio.videoeditor.R;
import com.garsalio.videoeditor.glitchvideomaker.Utils.MyVideoView;

import util.NetworkUtils;
import helpers.ActivityNavigator;
import nativeads.NativeAdLoader;

import java.io.File;
import java.util.Random;

public class VideoPlayActivity extends AppCompatActivity
        implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, MyVideoView.OnPlayPauseListener {
    public MyVideoView videoView;
    /**
     * Playback position in milliseconds, refreshed by the progress runnable and pushed into the
     * seek bar.
     */
    public int currentPosition;
    /**
     * Set by the completion listener and cleared when playback is started from a tap; while true,
     * the progress runnable stops reposting itself.
     */
    public boolean playbackEnded;
    /**
     * Increases by 100 on each progress tick.
     */
    public Long elapsedTime = 0L;
    /**
     * Created while the activity is constructed on the main thread, so the progress runnable it
     * runs can update views directly.
     */
    public Handler handler = new Handler();
    public ProgressRunnable progressUpdater = new ProgressRunnable();
    public SeekBar seekBar;
    public String videoPath;
    public TextView startTimeText;
    public TextView endTimeText;
    public ImageView playPauseButton;
    public View controlsView;
    public TextView saveText;

    public LinearLayout twitterLayout, facebookLayout, instagramLayout, whatsappLayout;
    /**
     * Stays null unless the device was offline in onCreate; onDestroy relies on this to decide
     * whether to unregister.
     */
    public NetworkChangeReceiver networkReceiver;
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                navigateBack(0);
                return;
            case R.id.MyvideoView:
            case R.id.ClickVideo:
            case R.id.ivPlayPause:
                // A tap on the video, the overlay or the play button toggles playback; starting
                // clears the ended flag so progress updates can continue.
                if (!this.videoView.isPlaying()) {
                    this.videoView.start();
                    this.playbackEnded = false;
                    return;
                }
                this.videoView.pause();
                return;
            case R.id.homebtn:
                if (NetworkUtils.isNetworkAvailable(this)) {
                    navigateBack(1);
                    return;
                }
                navigateBack(1);
                return;
            case R.id.twitter:
                ShareApp(VideoPlayActivity.this, videoPath, "com.twitter.android");
                return;
            case R.id.insta:
                ShareApp(VideoPlayActivity.this, videoPath, "com.instagram.android");
                return;
            case R.id.whattsapp:
                ShareApp(VideoPlayActivity.this, videoPath, "com.whatsapp");
                return;
            case R.id.facebook:
                ShareApp(VideoPlayActivity.this, videoPath, "com.facebook.katana");
                return;
            default:
                return;
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_creationvideo_play);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        ActivityNavigator.prepare(this);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.adsview);
        ActivityNavigator.loadBanner(this, linearLayout);
        NativeAdLoader.load(this, (FrameLayout) findViewById(R.id.nativeFrameBarcode), R.layout.ad_unified_med);

        this.videoView = (MyVideoView) findViewById(R.id.MyvideoView);
        this.startTimeText = (TextView) findViewById(R.id.tvStartDuration);
        this.saveText = (TextView) findViewById(R.id.save);
        this.endTimeText = (TextView) findViewById(R.id.tvEndDuration);
        this.playPauseButton = (ImageView) findViewById(R.id.ivPlayPause);
        // The play/pause button is also the controls view.
        this.controlsView = this.playPauseButton;
        this.seekBar = (SeekBar) findViewById(R.id.VideoSeekbar);
        twitterLayout = (LinearLayout) findViewById(R.id.twitter);
        instagramLayout = (LinearLayout) findViewById(R.id.insta);
        whatsappLayout = (LinearLayout) findViewById(R.id.whattsapp);
        facebookLayout = (LinearLayout) findViewById(R.id.facebook);
        twitterLayout.setOnClickListener(this);
        instagramLayout.setOnClickListener(this);
        whatsappLayout.setOnClickListener(this);
        facebookLayout.setOnClickListener(this);
        /*Network boradcastreceiver*/
        if (!NetworkUtils.isNetworkAvailable(this)) {

            try {
                networkReceiver = new NetworkChangeReceiver();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
                intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                registerReceiver(networkReceiver, intentFilter);
            } catch (Exception e) {
            }
        }


        // The caller must supply this extra; a null path makes new File further down throw.
        this.videoPath = getIntent().getStringExtra("pathVideo");
        int intExtra = getIntent().getIntExtra("key", 0);
        Log.d("<<<<<<<<<<<<<", "StrVideoPath ::  " + this.videoPath);
        this.saveText.setText(this.videoPath);
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        int nextInt = new Random().nextInt(2);
        Log.e("eeeeeeeeeeeeeee", "random...........   " + nextInt);
        if (nextInt == 0) {
            defaultSharedPreferences.getBoolean("rateus", false);
        }
        ((ImageView) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                finish();
            }
        });
        ((RelativeLayout) findViewById(R.id.homebtn)).setOnClickListener(new View.OnClickListener()

        {

            public final void onClick(View view) {
                Intent intent = new Intent(VideoPlayActivity.this, MainActivity.class);
                ActivityNavigator.openActivity(VideoPlayActivity.this, intent);
                finish();
            }
        });

        File file = new File(this.videoPath);
        this.videoView.setVideoPath(this.videoPath);
        this.videoView.setOnPlayPauseListner(this);
        // Seeking to 100 ms shows a frame near the start before playback, and setting the maximum
        // to the duration lets seek bar progress equal a position in milliseconds.
        this.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public final void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.seekTo(100);
                VideoPlayActivity.this.seekBar.setMax(mediaPlayer.getDuration());
                VideoPlayActivity.this.startTimeText.setText(VideoPlayActivity.formatTime((long) mediaPlayer.getCurrentPosition()));
                VideoPlayActivity.this.endTimeText.setText(VideoPlayActivity.formatTime((long) mediaPlayer.getDuration()));
            }
        });
        findViewById(R.id.ClickVideo).setOnClickListener(this);
        this.videoView.setOnClickListener(this);

        this.playPauseButton.setOnClickListener(this);
        this.seekBar.setOnSeekBarChangeListener(this);
        // On completion both labels show the full duration and the progress runnable is removed,
        // so the seek bar stays at its last position.
        this.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public final void onCompletion(MediaPlayer mediaPlayer) {
                VideoPlayActivity.this.playbackEnded = true;
                VideoPlayActivity.this.handler.removeCallbacks(VideoPlayActivity.this.progressUpdater);
                VideoPlayActivity.this.startTimeText.setText(VideoPlayActivity.formatTime((long) mediaPlayer.getDuration()));
                VideoPlayActivity.this.endTimeText.setText(VideoPlayActivity.formatTime((long) mediaPlayer.getDuration()));
            }
        });

        LinearLayout ad_view_container = (LinearLayout) findViewById(R.id.ad_view_container);
    }

    /**
     * Stops updates while the user drags, so the runnable does not move the thumb away from the
     * finger.
     */
    public final void onStartTrackingTouch(SeekBar seekBar2) {
        this.handler.removeCallbacks(this.progressUpdater);
    }

    public final void onStopTrackingTouch(SeekBar seekBar2) {
        this.handler.removeCallbacks(this.progressUpdater);
        // Treats progress as a percentage of whole seconds: progress 50 with a duration of 200000
        // ms gives 50/100 × 200 = 100 s, stored as 100000.
        this.currentPosition = ((int) ((((double) seekBar2.getProgress()) / 100.0d) * ((double) (this.videoView.getDuration() / 1000)))) * 1000;
        // Progress is passed straight to seekTo as milliseconds, matching the maximum set when the
        // player was prepared.
        this.videoView.seekTo(seekBar2.getProgress());
        // Updates resume only if the video is still playing; a paused video keeps the dragged
        // position until it is started again.
        if (this.videoView.isPlaying()) {
            startProgressUpdates();
        }
    }

    /**
     * seekbar progress update
     */
    public final class ProgressRunnable implements Runnable {
        /**
         * Each tick copies the current position into the seek bar and both labels, then schedules
         * itself again 100 ms later until playback has ended.
         */
        public final void run() {
            if (!playbackEnded) {
                currentPosition = videoView.getCurrentPosition();
                elapsedTime = elapsedTime + 100;
                startTimeText.setText(VideoPlayActivity.formatTime(videoView.getCurrentPosition()));
                endTimeText.setText(VideoPlayActivity.formatTime(videoView.getDuration()));
                VideoPlayActivity.this.seekBar.setProgress(VideoPlayActivity.this.currentPosition);
                handler.postDelayed(this, 100);
            }
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds; for example 3725000 ms gives 3725 s, 1
     * hour, (3725 − 3600) / 60 = 2 minutes and 5 seconds, shown as "01:02:05", while 65000 ms
     * gives "01:05".
     */
    public static String formatTime(long millis) {
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        long minutes = (seconds - ((hours * 60) * 60)) / 60;
        seconds -= ((hours * 60) * 60) + (minutes * 60);

        // Anything under one second shows "00:00", and the hours field appears only when hours is
        // nonzero.
        return millis < 1000

                ? String.format("%02d:%02d", 0, 0)

                : hours == 0 ? String.format("%02d:%02d", minutes, seconds) : String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }

    /**
     * Removing the pending runnable before posting keeps a single update chain running, so
     * repeated calls do not speed up the ticks.
     */
    public final void startProgressUpdates() {

        try {
            handler.removeCallbacks(this.progressUpdater);
        } catch (Exception e) {
            e.printStackTrace();
        }

        handler.postDelayed(this.progressUpdater, 100);
    }

    /**
     * Back always goes to MainActivity instead of the previous screen.
     */
    @Override
    public final void onBackPressed() {
        Intent intent = new Intent(VideoPlayActivity.this, MainActivity.class);
        ActivityNavigator.openActivity(VideoPlayActivity.this, intent);
        finish();
    }

    /**
     * Pausing the video when the activity leaves the foreground stops playback in the background.
     */
    public final void onPause() {
        super.onPause();
        this.videoView.pause();
    }

    public final View onCreateView(View view, String str, Context context, AttributeSet attributeSet) {
        return super.onCreateView(view, str, context, attributeSet);
    }

    public final View onCreateView(String str, Context context, AttributeSet attributeSet) {
        return super.onCreateView(str, context, attributeSet);
    }

    /**
     * Stops playback and pending updates before tearing down; the receiver is unregistered only
     * when onCreate registered it.
     */
    public final void onDestroy() {
        this.videoView.stopPlayback();
        this.handler.removeCallbacks(this.progressUpdater);
        if (this.networkReceiver != null) {
            unregisterReceiver(this.networkReceiver);
        }
        super.onDestroy();
    }

    public final void onResume() {
        super.onResume();
    }

    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
    }

    /**
     * Only 0 closes the activity; any other value does nothing.
     */
    public final void navigateBack(int fromHome) {
        if (fromHome == 0) {
            finish();
        }
    }

    /**
     * Shares the video file to one app by package name, or opens that app's store page when it
     * cannot be launched.
     */
    public static void ShareApp(Context context, String VideoPath, String shareAppPackage) {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        try {
            // A missing launch intent means the target app cannot be opened, so the user is sent
            // to the store page for it.
            if (context.getPackageManager().getLaunchIntentForPackage(shareAppPackage) == null) {
                String str = null;
                if (shareAppPackage.equals("com.whatsapp")) {
                    // Only the four known packages get a message; for any other package the toast
                    // text stays null.
                    str = "WhatsApp have not been installed...";
                } else if (shareAppPackage.equals("com.instagram.android")) {
                    str = "Instagram have not been installed...";
                } else if (shareAppPackage.equals("com.facebook.katana")) {
                    str = "Facebook have not been installed...";
                } else if (shareAppPackage.equals("com.twitter.android")) {
                    str = "Twitter have not been installed...";
                }
                Toast.makeText(context, str, Toast.LENGTH_LONG).show();
                Intent intent2 = new Intent("android.intent.action.VIEW");
                // A new task is needed when context is not an activity.
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent2.putExtra("android.intent.extra.SUBJECT", context.getString(R.string.app_name));
                intent2.putExtra("android.intent.extra.TEXT", "https://play.google.com/store/apps/details?id=com.example.sampleapp\n\n");
                intent2.setData(Uri.parse("market://details?id=" + shareAppPackage));
                context.startActivity(intent2);
                return;
            }
        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }
        // Sends the file as a stream with a wildcard type, wrapped in a chooser titled "Share
        // via".
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("*/*");
        intent.putExtra("android.intent.extra.SUBJECT", context.getString(R.string.app_name));
        intent.putExtra("android.intent.extra.TEXT", "Made this video from https://play.google.com/store/apps/details?id=com.example.sampleapp\n\n");
        intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(new File(VideoPath)));
        // Limits the chooser to the requested app's package.
        intent.setPackage(shareAppPackage);
        context.startActivity(Intent.createChooser(intent, "Share via"));
    }

    public final class NetworkChangeReceiver extends BroadcastReceiver {

        /**
         * Cleared on the first broadcast received.
         */
        public boolean isFirstEvent = true;

        public NetworkChangeReceiver() {
        }

        public final void onReceive(Context context, Intent intent) {
            if (this.isFirstEvent) {
                this.isFirstEvent = false;
            }
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
            // Either may be null on devices lacking that radio.
            NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // Counts as online only when Wi-Fi or mobile reports availability and NetworkUtils
            // agrees.
            if ((wifiInfo != null && wifiInfo.isAvailable() || mobileInfo != null && mobileInfo.isAvailable()) && NetworkUtils.isNetworkAvailable(context)) {
            }
        }
    }
}
