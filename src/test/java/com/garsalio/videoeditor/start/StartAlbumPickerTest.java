/*
 * Robolectric tests for the video picker activity. It should list the device's videos newest first
 * and group them into albums, open the editor on a tap, and close or explain itself when storage
 * permission is missing or refused. Each test creates files in a temporary folder, registers them
 * in MediaStoreProvider, starts the activity through open, then clicks views and idles the main
 * looper so posted results arrive. tearDown clears Glide, the permission dialog and the activity's
 * static caches, so albums and videos found in one test are not there at the start of the next.
 */
package com.garsalio.videoeditor.start;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.garsalio.videoeditor.R;
import com.garsalio.videoeditor.glitchvideomaker.activity.VideoMainActivity;
import com.garsalio.videoeditor.glitchvideomaker.activity.VideoSelectionActivity_A;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import util.PermissionDialog;

@RunWith(RobolectricTestRunner.class)
public class StartAlbumPickerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private MediaStoreProvider media;
    private ActivityController<VideoSelectionActivity_A> controller;

    @Before
    public void setUp() {
        // The picker's AsyncTasks run at once on the calling thread; their results still go through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Registers the provider under the media authority, so the picker's media queries read the
        // rows that video adds.
        media = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    @After
    public void tearDown() {
        Glide.tearDown();
        PermissionDialog.dialog = null;
        // These static fields outlive each activity, so they are reset to null before the next
        // test.
        VideoSelectionActivity_A.cachedAlbums = VideoSelectionActivity_A.cachedVideos = VideoSelectionActivity_A.loadedVideos = null;
    }

    private VideoSelectionActivity_A open(String... granted) {
        // Only the permissions passed here are granted. They are granted before the activity is
        // built, so its start-up checks already see them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoSelectionActivity_A.class);
        controller = Robolectric.buildActivity(VideoSelectionActivity_A.class, intent).setup();
        // Runs the main-looper tasks due within 500 ms, such as the delivered scan results, before
        // the test reads any view.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        return controller.get();
    }

    /**
     * Creates a one-byte file at folder/bucket/name and registers it with a duration of zero. It
     * returns the path that the editor intent is expected to carry.
     */
    private String video(String name, String bucket, long dateAdded) throws Exception {
        File file = new File(folder.getRoot(), bucket + "/" + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{1});
        media.add(file.getPath(), bucket, dateAdded, 0);
        return file.getPath();
    }

    /** Taps each cell's image in grid order; returns the paths the editor was opened with. */
    private static List<String> opened(VideoSelectionActivity_A picker) {
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < picker.photoGrid.getChildCount(); i++) {
            picker.photoGrid.getChildAt(i).findViewById(R.id.galleryImage).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass of the loop reads
            // only the intent that this cell's click started.
            Intent intent = shadowOf(picker).getNextStartedActivity();
            assertEquals(VideoMainActivity.class.getName(), intent.getComponent().getClassName());
            paths.add(intent.getStringExtra("uri"));
        }
        return paths;
    }

    @Test
    public void albumsAndVideosNewestFirstOpenInTheEditor() throws Exception {
        // Dates 10, 30 and 20 make b the newest, then c, then a. The two buckets give two albums
        // besides the All Videos entry.
        String a = video("a.mp4", "Camera", 10), b = video("b.mp4", "Trips", 30), c = video("c.mp4", "Camera", 20);
        VideoSelectionActivity_A picker = open(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        assertEquals(View.VISIBLE, picker.albumButton.getVisibility());
        // Opening the cells in grid order must give b, c, a, which is descending date_added.
        assertEquals(List.of(b, c, a), opened(picker));

        picker.albumButton.performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        ListView albums = picker.albumList;
        // After the idle the album list must sit at y 0.
        assertEquals(0f, albums.getY(), 0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < albums.getChildCount(); i++) {
            names.add(((TextView) albums.getChildAt(i).findViewById(R.id.list_row_tv)).getText().toString());
        }
        assertEquals(List.of("All Videos", "Camera", "Trips"), names);

        // Position 2 is Trips, which comes after All Videos and Camera.
        albums.performItemClick(albums.getChildAt(2), 2, 2);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, albums.getVisibility());
        assertEquals("Trips", picker.albumNameText.getText().toString());
        // Only b is in Trips, so the grid now opens a single video.
        assertEquals(List.of(b), opened(picker));

        // The scan on resume leaves the shown albums as they are until it is done.
        List<Runnable> scans = new ArrayList<>();
        // From here scans are queued instead of run, so the album adapter can be checked while the
        // scan started on resume is still pending.
        ShadowPausedAsyncTask.overrideExecutor(scans::add);
        controller.pause().resume();
        assertEquals(3, albums.getAdapter().getCount());
        scans.forEach(Runnable::run);
        shadowOf(getMainLooper()).idle();
        // There are still three entries after the queued scan runs and the idle delivers its
        // result, so the album list was neither emptied nor duplicated.
        assertEquals(3, albums.getAdapter().getCount());
    }

    @Test
    public void withoutStorageItClosesAndARefusalLeadsToTheSettingsPage() {
        // Read permission alone closes the picker. Write permission alone keeps it open and shows
        // the empty-state text.
        assertTrue(open(READ_EXTERNAL_STORAGE).isFinishing());
        VideoSelectionActivity_A picker = open(WRITE_EXTERNAL_STORAGE);
        assertFalse(picker.isFinishing());
        assertEquals(View.VISIBLE, picker.noPhotosText.getVisibility());

        String[] asked = {READ_EXTERNAL_STORAGE};
        // In the results, 0 is a grant and -1 a denial. All of them answer request code 101 for
        // read storage.
        picker.onRequestPermissionsResult(101, asked, new int[]{0});
        shadowOf(picker.getPackageManager()).setShouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE, true);
        // A denial while the rationale should be shown gives a toast and no dialog. The single
        // toast counted below also shows that the grant before it produced none.
        picker.onRequestPermissionsResult(101, asked, new int[]{-1});
        assertNull(PermissionDialog.dialog);
        assertEquals(1, ShadowToast.shownToastCount());

        shadowOf(picker.getPackageManager()).setShouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE, false);
        // A denial with no rationale gives a dialog. Its positive button opens this app's details
        // page in the system settings.
        picker.onRequestPermissionsResult(101, asked, new int[]{-1});
        ((AlertDialog) PermissionDialog.dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent settings = shadowOf(picker).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:com.garsalio.videoeditor", settings.getDataString());

        // A further denial shows the dialog again. Its negative button only dismisses it and
        // starts no activity.
        picker.onRequestPermissionsResult(101, asked, new int[]{-1});
        AlertDialog dialog = (AlertDialog) PermissionDialog.dialog;
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(picker).getNextStartedActivity());
    }
}
