/*
 * Tests that the home activity asks for READ_MEDIA_VIDEO and CAMERA together under request code
 * 101 until both are granted, and that its two entries open the video list and the creations
 * screen. askedOnStart builds and starts a new home activity and returns its last permission
 * request, which is null when none was made. Granted permissions persist on the application across
 * askedOnStart calls within a test, so the second test changes them step by step.
 */
package com.garsalio.videoeditor.start;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_MEDIA_VIDEO;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.garsalio.videoeditor.R;
import com.garsalio.videoeditor.glitchvideomaker.activity.MainActivity;
import com.garsalio.videoeditor.glitchvideomaker.activity.MyCreation;
import com.garsalio.videoeditor.glitchvideomaker.activity.VideoListActivity_A;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class StartHomeTest {
    private static ShadowActivity.PermissionsRequest askedOnStart() {
        return shadowOf(Robolectric.buildActivity(MainActivity.class).setup().get()).getLastRequestedPermission();
    }

    @Test
    public void homeAsksForVideosAndCameraThenOpensTheListAndTheCreations() {
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(101, asked.requestCode);
        // Both permissions are asked for in one request, in this order.
        assertArrayEquals(new String[]{READ_MEDIA_VIDEO, CAMERA}, asked.requestedPermissions);

        home.findViewById(R.id.layout_video).performClick();
        // Each click starts one activity, and getNextStartedActivity removes it from the queue, so
        // the next check sees only the creations screen.
        assertEquals(VideoListActivity_A.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.layout_creation).performClick();
        assertEquals(MyCreation.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bothAreAskedForUntilBothAreGranted() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.grantPermissions(CAMERA);
        // Holding only one of the two still asks for both, not just the missing one.
        assertArrayEquals(new String[]{READ_MEDIA_VIDEO, CAMERA}, askedOnStart().requestedPermissions);
        app.denyPermissions(CAMERA);
        app.grantPermissions(READ_MEDIA_VIDEO);
        assertArrayEquals(new String[]{READ_MEDIA_VIDEO, CAMERA}, askedOnStart().requestedPermissions);
        app.grantPermissions(CAMERA);
        // With both granted, no request is made at all.
        assertNull(askedOnStart());
    }
}
