/*
 * Home screen: sets the status bar colour, loads a native ad and a banner, asks for media and
 * camera permissions, and routes two tiles to the saved creations and the device video picker.
 * Which permissions are checked depends on the API level: READ_MEDIA_VIDEO and CAMERA from Android
 * 13 (TIRAMISU), the external-storage pair below it. Both requests use code 101, and both tiles
 * navigate through ActivityNavigator.openActivity.
 */
package com.garsalio.videoeditor.glitchvideomaker.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.garsalio.videoeditor.R;

import helpers.ActivityNavigator;

import nativeads.NativeAdLoader;

public class MainActivity extends AppCompatActivity  {
    public LinearLayout adsLayout;
    public LinearLayout videoLayout, creationLayout;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_main);
        int sdkInt = Build.VERSION.SDK_INT;
        Window window=getWindow();
        // Drawing system bar backgrounds and clearing translucent status are required for
        // setStatusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(MainActivity.this.getResources().getColor(R.color.appbgcolor));
        ActivityNavigator.init(this);
        ActivityNavigator.prepare(this);
        NativeAdLoader.load(this, (FrameLayout) findViewById(R.id.nativeFrameBarcode), R.layout.ad_unified_new);
        this.adsLayout = (LinearLayout) findViewById(R.id.adsview);
        ActivityNavigator.init(this);
        ActivityNavigator.loadBanner(this, this.adsLayout);
        this.videoLayout = (LinearLayout) findViewById(R.id.layout_video);
        this.creationLayout = (LinearLayout) findViewById(R.id.layout_creation);

        // From API 33, media reads use per-media permissions instead of READ_EXTERNAL_STORAGE, so
        // this branch picks which set is checked.
        if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
            // A request is made if either permission is missing, and both are asked for again.
            if (ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.READ_MEDIA_VIDEO") != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(MainActivity.this, new String[]{"android.permission.READ_MEDIA_VIDEO", "android.permission.CAMERA"}, 101);
            }
        } else if (ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            // CAMERA is included in this request, but only the two storage permissions decide
            // whether the request is made.
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"}, 101);
        }
        // The creations tile opens MyCreation; the video tile below opens VideoListActivity_A.
        this.creationLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, MyCreation.class);
                ActivityNavigator.openActivity(MainActivity.this, intent);
            }
        });
        this.videoLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, VideoListActivity_A.class);
                ActivityNavigator.openActivity(MainActivity.this, intent);
            }
        });
    }

}
