/*
 * Tests the video list activity against videos placed in MediaStoreProvider. Each card must show
 * its duration as minutes and seconds, a tap must open the editor with that card's path, and the
 * home menu item must close the list. The second test starts the list offline with no Wi-Fi and
 * counts the connectivity changes delivered to the adapter's network receiver, using helpers from
 * AppStartTest.
 */
package com.garsalio.videoeditor.start;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garsalio.videoeditor.AppStartTest;
import com.garsalio.videoeditor.R;
import com.garsalio.videoeditor.glitchvideomaker.activity.VideoListActivity_A;
import com.garsalio.videoeditor.glitchvideomaker.activity.VideoMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.videolist.VideoAdapter;

@RunWith(RobolectricTestRunner.class)
public class StartVideoListTest {
    @After
    public void tearDown() {
        // Glide keeps process-wide state, so it is torn down after each test.
        Glide.tearDown();
    }

    @Test
    public void everyVideoShowsItsDurationAndATapOpensIt() {
        MediaStoreProvider media = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // Durations are in ms: 125000 is 2 min 5 s, 75000 is 1 min 15 s and 5000 is 5 s. With
        // dates 1, 2 and 3 the cards are expected in the order a, b, c.
        media.add("/videos/a.mp4", "Camera", 1, 125000);
        media.add("/videos/b.mp4", "Camera", 2, 75000);
        media.add("/videos/c.mp4", "Camera", 3, 5000);
        VideoListActivity_A list = Robolectric.buildActivity(VideoListActivity_A.class).setup().get();
        shadowOf(getMainLooper()).idle();
        RecyclerView cards = list.findViewById(R.id.rvVideoList);
        assertEquals(3, cards.getAdapter().getItemCount());
        // Seconds are padded to two digits and minutes are not, so 5000 ms shows as 0:05.
        String[] shown = {"2:05", "1:15", "0:05"};
        for (int i = 0; i < 3; i++) {
            TextView duration = cards.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.ivduration);
            assertEquals(shown[i], duration.getText().toString());
        }

        // Position 1 is b, so b's path must be the uri extra.
        cards.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(VideoMainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("/videos/b.mp4", open.getStringExtra("uri"));

        shadowOf(list).clickMenuItem(android.R.id.home);
        assertTrue(list.isFinishing());
    }

    @Test
    public void offlineADeviceWithoutWifiTakesAConnectivityChange() {
        // One row is added so that the list has a video to show.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media").add("/videos/a.mp4", "Camera", 1, 5000);
        AppStartTest.offlineWithoutWifi();
        Robolectric.buildActivity(VideoListActivity_A.class).setup();
        shadowOf(getMainLooper()).idle();
        // Exactly one connectivity change must reach the receiver class while the device is
        // offline with no Wi-Fi.
        assertEquals(1, AppStartTest.connectivityChanges(VideoAdapter.VideoNetworkReceiver.class));
    }
}
