/*
 * Robolectric tests and helpers that boot the app the way a device launcher does and check the
 * home screen. The other test classes use start() as their entry point. They use
 * offlineWithoutWifi to show screens a device with no network, and connectivityChanges to deliver
 * a connectivity broadcast and count the receivers of a given type. The one test here also renders
 * the window, which needs the NATIVE graphics mode set on the class.
 */
package com.garsalio.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.garsalio.videoeditor.glitchvideomaker.newAds.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The app's start, doing the host's part: Robolectric creates the manifest's Application, then the
 * lifecycle initializer that the library manifest would have merged runs, then the launcher
 * activity starts. Prints the home screen's texts and writes target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    public static Activity start() throws Exception {
        // Sets up the lifecycle initializer provider before any activity exists, so the process
        // lifecycle is initialized when the Application and the launcher register with it.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        // The launcher is looked up from the manifest's launch intent rather than named, so the
        // tests follow whatever activity the manifest declares.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // A launcher class that is not an Activity would throw ClassCastException here.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, post-create, resume and visible, so the returned activity's
        // views are laid out and can be measured.
        return Robolectric.buildActivity(launcher, launch).setup().get();
    }

    /** A device without Wi-Fi, offline, as screens opened next see it. */
    public static void offlineWithoutWifi() {
        ShadowConnectivityManager network = shadowOf((ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
        // Both the active network and the Wi-Fi entry are cleared, so code that asks for either
        // one gets null.
        network.setActiveNetworkInfo(null);
        network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
    }

    /** Sends a connectivity change to the registered receivers; returns how many took it. */
    public static long connectivityChanges(Class<?> receiverType) {
        // Idling the main looper delivers the broadcast at once, so a receiver that throws fails
        // the test right here.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // The count is of registered receivers of the given type, taken after delivery.
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(r -> receiverType.isInstance(r.broadcastReceiver)).count();
    }

    @Test
    public void startShowsTheHomeScreenWithItsTwoButtons() throws Exception {
        Activity home = start();
        // Confirms that Robolectric created the Application class named by the manifest.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        View root = home.getWindow().getDecorView();
        printTexts(root);
        // Each home button is a LinearLayout whose first child holds its label.
        assertEquals("Video", ((TextView) ((LinearLayout) home.findViewById(R.id.layout_video)).getChildAt(0)).getText());
        assertEquals("My Creation", ((TextView) ((LinearLayout) home.findViewById(R.id.layout_creation)).getChildAt(0)).getText());

        // Uses the decor view's laid-out size, which setup() has already measured.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/home.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Home screen written to " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // isShown skips texts under hidden ancestors; TextViews end the descent, and views that
        // are neither TextViews nor groups are ignored.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("[" + ((TextView) view).getText() + "]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
