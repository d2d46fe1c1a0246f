/*
 * Shows the app's saved .mp4 and .gif files from AppStorage.dir in a two-column grid. Each item
 * carries its name, size in MB, full path, last-modified date and playback duration. onCreate only
 * prepares the action bar, status bar, banner and native ad. The list itself is read from disk and
 * handed to StatusAdapter in onResume, so it is rebuilt every time the screen returns to the
 * front.
 */
package com.garsalio.videoeditor.glitchvideomaker.activity;

import app.videolist.StatusAdapter;

import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garsalio.videoeditor.R;

import androidx.appcompat.app.AppCompatActivity;

import helper.AppStorage;
import helpers.ActivityNavigator;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;

import model.StatusItem;

import nativeads.NativeAdLoader;

import kotlin.jvm.internal.Intrinsics;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

public class MyCreation extends AppCompatActivity{
    public LinearLayout adsLayout;
    public RecyclerView picturesRecycler;
    public GridLayoutManager layoutManager;
    /**
     * Builds h:m:ss, dropping the hours part when it is zero and padding only the seconds. For
     * example, 3,725,000 ms gives hours 1, remainder 125,000, minutes 2 and seconds 5, so
     * "1:2:05"; 65,000 ms gives "1:05".
     */
    public static String formatDuration(long millis) {
        int hours = (int) (millis / 3600000);
        long remainder = millis % 3600000;
        // The cast applies to remainder before dividing; remainder is below 3,600,000, so it fits
        // in an int.
        int minutes = (int) remainder / 60000;
        int seconds = (int) ((remainder % 60000) / 1000);
        return (hours > 0 ? hours + ":" : "") + minutes + ":" + Intrinsics.stringPlus(seconds < 10 ? "0" : "", seconds);
    }


    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.my_studio);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Video Creation");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        }
        Window window=getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(MyCreation.this.getResources().getColor(R.color.appColor));
        this.adsLayout = (LinearLayout) findViewById(R.id.adsview);
        ActivityNavigator.init(this);
        ActivityNavigator.loadBanner(this, this.adsLayout);
        this.picturesRecycler = (RecyclerView) findViewById(R.id.pictures_recyclerView);
        NativeAdLoader.load(this, (FrameLayout) findViewById(R.id.nativeFrameBarcode), R.layout.ad_unified_med);
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The action bar's up arrow acts as back, and the item is still passed to super.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Returns an empty list when the directory cannot be listed. Only .mp4 and .gif files are
     * included, newest first.
     */
    public static ArrayList<StatusItem> listCreations(File file) {
        String formatDuration;
        ArrayList arrayList = new ArrayList();
        ArrayList<StatusItem> arrayList2 = new ArrayList<>();
        File[] listFiles = file.listFiles();
        if (listFiles != null) {
            System.out.println("Descending order.");
            Log.d("cccccccc", "Descending order.");
            // Sorting before filtering keeps the result newest first, since items are appended in
            // loop order.
            Arrays.sort(listFiles, LastModifiedFileComparator.LASTMODIFIED_REVERSE);

            for (File file2 : listFiles) {
                // Size in megabytes from bytes: 5,242,880 bytes / 1024 / 1024 = 5, shown as "5.00
                // MB" by the format below.
                double length = (((double) file2.length()) / 1024.0d) / 1024.0d;
                if ((file2.getName().endsWith(".mp4") || file2.getName().endsWith(".gif")) && !arrayList.contains(file2)) {
                    arrayList.add(file2);
                    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                    try {
                        mediaMetadataRetriever.setDataSource(file2.getAbsolutePath());
                        // Any failure to read or parse the duration, such as a missing duration
                        // key, leaves it null; the item is still added with that null.
                        formatDuration = formatDuration(Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
                    } catch (Exception e) {
                        e.printStackTrace();
                        formatDuration = null;
                    } finally {
                        try {
                            // The retriever is released whether or not reading succeeded, and a
                            // failed release is ignored.
                            mediaMetadataRetriever.release();
                        } catch (IOException e) {
                        }
                    }
                    Log.d("<<<<<<<<<<<<<<<<<<<<", "duration :::   " + formatDuration);

                    String mlength = new DecimalFormat("0.00").format(length).concat(" MB");
                    // The last-modified time is shown in the pattern MMM dd, yyyy, with month
                    // names from the default locale.
                    String format = new SimpleDateFormat("MMM dd, yyyy").format(file2.lastModified());
                    arrayList2.add(new StatusItem(file2.getName(), mlength, file2.getAbsolutePath(), format, formatDuration));

                    Log.d("<<<<<<<<<<<<<<<<<<<<","size"+ mlength);
                    Log.d("<<<<<<<<<<<<<<<<<<<<","file2.getName()"+ file2.getName());
                    Log.d("<<<<<<<<<<<<<<<<<<<<","file2.getAbsolutePath()"+ file2.getAbsolutePath());
                    Log.d("<<<<<<<<<<<<<<<<<<<<","After Format : " + new SimpleDateFormat("MMM dd, yyyy").format(file2.lastModified()));
                }
            }
        }
        return arrayList2;
    }

    public void onResume() {
        super.onResume();
        // A new layout manager and adapter are built on each resume, so files saved or deleted
        // while away appear on return.
        layoutManager = new GridLayoutManager(MyCreation.this, 2);
        picturesRecycler.setLayoutManager(layoutManager);

        listCreations(AppStorage.dir);
        picturesRecycler.setAdapter(new StatusAdapter(MyCreation.this, listCreations(AppStorage.dir), MyCreation.this));

    }
}
