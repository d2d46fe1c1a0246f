/*
 * Robolectric tests of the creations screen over a real folder. Setup writes three empty files of
 * set sizes and times into AppStorage.dir and registers a 65-second duration for the mp4. The long
 * test goes from the home screen through thumbnails, the play intent, each row popup's details,
 * share and delete items, and the up button. The other tests check the shared offline receiver and
 * the static listing and duration helpers. Teardown empties the folder and resets static state, so
 * tests do not see each other's rows or lifecycle.
 */
package com.garsalio.videoeditor.creation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garsalio.videoeditor.AppStartTest;
import com.garsalio.videoeditor.R;
import com.garsalio.videoeditor.glitchvideomaker.activity.MyCreation;
import com.garsalio.videoeditor.glitchvideomaker.activity.VideoPlayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.List;

import app.videolist.StatusAdapter;
import helper.AppStorage;
import model.StatusItem;

@RunWith(RobolectricTestRunner.class)
public class MyCreationTest {
    File mp4;
    /**
     * Held in fields so that teardown can close them after the test.
     */
    ActivityController<?> home, creation;

    @Before
    public void files() throws Exception {
        AppStorage.dir.mkdirs();
        // Only the .gif and .mp4 show in the list; the .txt is left out, which is why two rows are
        // expected.
        file("a.gif", 10, 1610712000000L);
        // 1572864 bytes is 1.5 × 1024 × 1024, which the details dialog shows as "Size: 1.50 MB".
        mp4 = file("b.mp4", 1572864, 1620043200000L);
        file("c.txt", 10, 1630000000000L);
        // The 65000 ms duration appears in the details dialog as "Duration: 1:05".
        ShadowMediaMetadataRetriever.addMetadata(mp4.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
    }

    @After
    public void tearDown() {
        // Empties the folder but keeps it, so the next setup can write into it again.
        for (File f : AppStorage.dir.listFiles()) f.delete();
        // The adapter's item list is static, so it is cleared to keep rows from leaking into the
        // next test.
        StatusAdapter.items = null;
        // Resets the Glide singleton, which loaded this test's thumbnails.
        Glide.tearDown();
        // ProcessLifecycleOwner is static: bring it back to CREATED and drop this test's app from it,
        // or the next test's MyApplication gets an ON_START it cannot take.
        if (creation != null) {
            creation.close();
            if (home != null) home.close();
            // Idling a second after closing lets the process lifecycle's delayed pause and stop
            // events run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        ProcessLifecycleOwner.get().getLifecycle().removeObserver((LifecycleObserver) RuntimeEnvironment.getApplication());
    }

    static File file(String name, long size, long time) throws Exception {
        File f = new File(AppStorage.dir, name);
        // setLength gives the file its exact size without writing any content.
        try (RandomAccessFile r = new RandomAccessFile(f, "rw")) { r.setLength(size); }
        f.setLastModified(time);
        return f;
    }

    @Test
    public void homeOpensCreationsWithThumbnailsPlayDetailsShareDeleteAndUp() throws Exception {
        Activity main = AppStartTest.start();
        // The home screen's controller is taken from its shadow by reflection so that teardown can
        // close it as well.
        home = ReflectionHelpers.getField(shadowOf(main), "controller");
        main.findViewById(R.id.layout_creation).performClick();
        // Robolectric only records startActivity, so the recorded intent is built into a real
        // activity here.
        creation = Robolectric.buildActivity(MyCreation.class, shadowOf(main).getNextStartedActivity()).setup();
        MyCreation screen = (MyCreation) creation.get();
        RecyclerView list = screen.picturesRecycler;
        assertEquals(2, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals("b.mp4", ((TextView) row.findViewById(R.id.tvStatusTitleItemList)).getText());
        // 0xFFFFFFFF is opaque white.
        assertEquals(0xFFFFFFFF, ((TextView) row.findViewById(R.id.tvStatusTitleItemList)).getCurrentTextColor());
        assertEquals("a.gif", ((TextView) list.getChildAt(1).findViewById(R.id.tvStatusTitleItemList)).getText());
        ImageView thumb = row.findViewById(R.id.imgStatusThumbItemList);
        // Glide loads thumbnails off the main thread, so this waits up to 200 × 10 ms, about two
        // seconds, idling the looper until the drawable arrives.
        for (int i = 0; i < 200 && thumb.getDrawable() == null; i++) { idle(); Thread.sleep(10); }
        assertNotNull(thumb.getDrawable());

        thumb.performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(mp4.getAbsolutePath(), play.getStringExtra("pathVideo"));
        // The key extra is 1 here, the same value VideoPlayTest.open sends.
        assertEquals(1, play.getIntExtra("key", 0));

        // Popup item 0 opens the details dialog, with title, size, date and duration in one
        // message.
        AlertDialog dialog = menu(row, 0);
        assertEquals("Title: b.mp4\nSize: 1.50 MB\nDate: May 03, 2021\nDuration: 1:05",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        dialog = menu(list.getChildAt(1), 0);
        // The gif has no duration, so its line ends empty instead of showing null.
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().endsWith("\nDuration: "));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        // Item 1 shares straight away through a chooser and shows no dialog, so menu returns null.
        assertNull(menu(row, 1));
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(mp4), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Item 2 asks before deleting; the negative button closes the dialog and leaves the file
        // in place.
        dialog = menu(row, 2);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertTrue(mp4.exists());
        menu(row, 2).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(mp4.exists());
        // After the delete, the list drops the row at once, and a.gif moves to the top.
        assertEquals(1, list.getChildCount());
        assertEquals("a.gif", ((TextView) list.getChildAt(0).findViewById(R.id.tvStatusTitleItemList)).getText());
        assertEquals("Delete Sucessfully..", ShadowToast.getTextOfLatestToast());

        // Clicking android.R.id.home acts as the action bar's up arrow.
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void offlineTheRowsShareOneReceiverThatADeviceWithoutWifiDoesNotCrash() {
        // The network is cleared before the screen is built, so the screen starts offline.
        AppStartTest.offlineWithoutWifi();
        creation = Robolectric.buildActivity(MyCreation.class).setup();
        assertEquals(2, ((MyCreation) creation.get()).picturesRecycler.getChildCount());
        // The list has two rows but registers only one StatusNetworkReceiver.
        assertEquals(1, AppStartTest.connectivityChanges(StatusAdapter.StatusNetworkReceiver.class));
    }

    @Test
    public void listLeavesUnknownDurationsEmptyAndFormatsDurations() {
        // listCreations reads the folder without an activity; index 1 is a.gif, as on screen.
        List<StatusItem> items = MyCreation.listCreations(AppStorage.dir);
        assertEquals("a.gif", items.get(1).title);
        assertNull(items.get(1).duration);
        // A folder that does not exist gives an empty list.
        assertTrue(MyCreation.listCreations(new File(AppStorage.dir, "none")).isEmpty());
        // 3725000 ms is 1 h 2 min 5 s, shown as 1:2:05 with hours and minutes unpadded; 9999 ms
        // drops the fraction and shows 0:09.
        assertEquals("1:2:05", MyCreation.formatDuration(3725000));
        assertEquals("0:09", MyCreation.formatDuration(9999));
    }

    /**
     * Runs every task already posted to the main looper.
     */
    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /** Taps the row's "more" view and the popup's item; returns the dialog it shows, if any. */
    static AlertDialog menu(View row, int item) {
        // Resets the dialog record so that getLatestDialog returns null when the chosen item shows
        // no dialog.
        ShadowDialog.reset();
        row.findViewById(R.id.more).performClick();
        idle();
        // The popup opens in its own window, so the last view added to the window manager is
        // searched for the popup's list.
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(row.getContext().getSystemService("window"))).getViews();
        // Picks the menu entry by its position in the list.
        find(views.get(views.size() - 1)).performItemClick(null, item, 0);
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Depth-first search that returns the first ListView found, or null if there is none.
     */
    static ListView find(View v) {
        if (v instanceof ListView) return (ListView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = find(((ViewGroup) v).getChildAt(i));
            if (l != null) return l;
        }
        return null;
    }
}
