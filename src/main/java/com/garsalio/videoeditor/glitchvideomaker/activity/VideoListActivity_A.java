/*
 * Lists every video the MediaStore knows on external storage in a two-column grid for the user to
 * pick from. onCreate runs the query on the main thread and builds one VideoItem per row, holding
 * the file path and an m:ss duration. The list goes to VideoAdapter and is also kept in the videos
 * field. Back, up and support-up navigation all end by finishing the activity.
 */
package com.garsalio.videoeditor.glitchvideomaker.activity;

import app.videolist.VideoAdapter;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garsalio.videoeditor.R;

import androidx.appcompat.app.AppCompatActivity;

import helpers.ActivityNavigator;

import java.util.ArrayList;

import model.VideoItem;

import nativeads.NativeAdLoader;

public class VideoListActivity_A extends AppCompatActivity {
    public VideoAdapter adapter;
    public LinearLayout adsLayout;
    public ArrayList videos;
    public RecyclerView videoList;

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.activity_video_list);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Select Video");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(VideoListActivity_A.this.getResources().getColor(R.color.appColor));
        this.adsLayout = (LinearLayout) findViewById(R.id.adsview);
        ActivityNavigator.init(this);
        ActivityNavigator.loadBanner(this, this.adsLayout);
        this.videos = new ArrayList();
        getSharedPreferences("pref_ads", 0).getInt("ads_const", 0);
        this.videoList = (RecyclerView) findViewById(R.id.rvVideoList);
        this.videoList.setHasFixedSize(true);
        this.videoList.setLayoutManager(new GridLayoutManager(this, 2));
        this.videoList.setItemAnimator(new DefaultItemAnimator());
        getApplicationContext();
        ArrayList arrayList = new ArrayList();
        // The projection order fixes the column indexes read below: 0 is the file path and 1 the
        // duration in milliseconds. Rows come sorted by display name, ascending.
        Cursor query = getApplication().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "duration"}, null, null, "_display_name ASC");
        String durationMs = null;
        String path = null;
        // A null cursor or zero rows leave the list empty, so the grid shows nothing.
        if (query != null) {
            if (query.getCount() > 0) {
                while (query.moveToNext()) {
                    VideoItem videoEntityDetails = new VideoItem();
                    path = query.getString(0);
                    durationMs = String.valueOf(query.getLong(1));
                    String durationText;
                    // Duration becomes minutes:seconds with no hours part. For example, 125,400 ms
                    // gives 125 s, so "2" plus ":05" = "2:05"; 3,725,000 ms gives "62:05".
                    if (Integer.valueOf(durationMs) != null) {
                        int totalSeconds = Integer.valueOf(durationMs).intValue() / 1000;
                        durationText = String.valueOf(totalSeconds / 60);
                        int seconds = totalSeconds % 60;
                        if (seconds < 10) {
                            durationText = durationText + ":0" + seconds;
                        } else {
                            durationText = durationText + ":" + seconds;
                        }
                    } else {
                        durationText = null;
                    }
                    videoEntityDetails.duration = durationText;
                    videoEntityDetails.path = path;
                    arrayList.add(videoEntityDetails);
                    Log.d("JORDAN", "getAllVideoFromDevice: " + arrayList.size());
                }
            }
            // The cursor is closed only when the query returned one; every row has already been
            // copied into a VideoItem.
            query.close();
        }
        this.videos = arrayList;
        VideoAdapter videoAdapter = new VideoAdapter(this, arrayList);
        this.adapter = videoAdapter;
        this.videoList.setAdapter(videoAdapter);
        NativeAdLoader.load(this, (FrameLayout) findViewById(R.id.nativeFrameBarcode), R.layout.ad_unified_med);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    public boolean onNavigateUp() {
        finish();
        return true;
    }

    public void onResume() {
        super.onResume();
    }

}
