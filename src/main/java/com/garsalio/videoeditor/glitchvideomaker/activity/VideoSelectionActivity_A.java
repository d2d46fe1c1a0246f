/*
 * Lists the device's videos from the MediaStore in a three-column grid and lets the user filter
 * them by folder through a sliding album list. onResume starts two AsyncTasks: AlbumLoadTask
 * builds one entry per folder plus an all-videos entry for AlbumAdapter, and VideoLoadTask fetches
 * the videos of selectedAlbum for PhotoGridAdapter. Tapping an album row stores its key, reloads
 * the grid and then slides the list back through toggleAlbumList, with toggleReady blocking
 * further taps until the slide ends. Tapping a thumbnail opens VideoMainActivity with the file
 * path. The static lists are created in onCreate and emptied once by clearCaches when the screen
 * finishes or is destroyed.
 */
package com.garsalio.videoeditor.glitchvideomaker.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.garsalio.videoeditor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import sorting.AlbumComparator;

import storage.TempFiles;

import util.DialogNegativeListener;
import util.DialogPositiveListener;
import util.DialogShowListener;
import util.DisplayHelper;
import util.MediaEntries;
import util.PermissionDialog;
import util.PressTouchListener;

public class VideoSelectionActivity_A extends AppCompatActivity {
    /**
     * Static lists shared by every instance; onCreate replaces them with new empty lists, and
     * clearCaches empties them and sets them to null.
     */
    public static ArrayList cachedAlbums;
    public static ArrayList cachedVideos;
    public static ArrayList loadedVideos;
    /**
     * Height of gridHolder plus 3 pixels, measured after layout; the album list slides between
     * this y position and 0. It stays 0 until the posted measurement runs.
     */
    public float listHeight;
    public ListView albumList;
    /**
     * When true, the next toggleAlbumList slides the list from listHeight up to 0; the flag is
     * flipped only at the end of each slide, and the list is set GONE whenever it becomes true.
     */
    public boolean albumListVisible = true;
    public View albumButton;
    public TextView albumNameText;
    public ImageView albumToggleIcon;
    /**
     * Cleared when a slide is requested and set again when toggleAlbumList's animation ends, so
     * taps during the 400 ms slide are ignored.
     */
    public boolean toggleReady = true;
    public boolean skipReload = false;
    public TextView noPhotosText;
    /**
     * listState is saved in toggleAlbumList and gridState in onPause; both are restored after a
     * new adapter is set, and gridState is cleared when an album is picked so the new grid starts
     * at the top.
     */
    public Parcelable listState;
    public Parcelable gridState;
    /**
     * Bucket display name whose videos the grid shows, or the combined all-videos key;
     * AlbumAdapter compares it with each row's key to highlight the current choice.
     */
    public String selectedAlbum;
    public GridView photoGrid;
    public int columnCount = 3;
    /**
     * Side of each square grid cell in pixels, set in onCreate from the screen helper's width
     * divided by columnCount.
     */
    public int thumbnailSize;
    public RelativeLayout gridHolder;
    public DisplayHelper screenHelper;
    public View rootView;
    /**
     * Guards clearCaches so its work runs at most once per instance.
     */
    public boolean cleanedUp = false;
    public FrameLayout bannerContainer;

    /**
     * Loads a file's bitmap into the view through Glide, decoded at no more than 200 by 200
     * pixels, center-cropped and cached on disk as both source and result. Example: with
     * thumbnailSize 360 the request asks for 200 by 200 while the cell stays 360 wide. Any
     * exception while building the request is swallowed, leaving the view empty.
     */
    public final void loadThumbnail(String str, final ImageView imageView) {
        try {
            RequestOptions options = new RequestOptions()
                    .override(Math.min(thumbnailSize, 200), Math.min(thumbnailSize, 200))
                    .transform(new CenterCrop())
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            RequestManager requestManager = Glide.with(this);
            requestManager.asBitmap()
                    .load(new File(str)).apply(options).listener(new ThumbnailLoadListener(imageView)).into(imageView);
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.activity_video_selection);
        // Marks a fresh start in the app preferences; commit writes the value synchronously.
        SharedPreferences sharedPreferences = this.getSharedPreferences("AppPreferences", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("everything_fresh_start", true);
        editor.commit();
        // Hands the work and cache folders to TempFiles.delete on entry; clearCaches does the same
        // on exit.
        TempFiles.delete(new File(TempFiles.workPath(this)));
        TempFiles.delete(new File(TempFiles.cachePath(this)));
        rootView = findViewById(R.id.photo_selection_activity_root);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // New static lists for this instance; clearCaches sets them to null, so they must be
        // recreated here before anything reads them.
        cachedVideos = new ArrayList<>();
        cachedAlbums = new ArrayList<>();
        loadedVideos = new ArrayList<>();
        long startTime = System.currentTimeMillis();
        ImageView backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                VideoSelectionActivity_A.this.finish();
            }
        });
        screenHelper = new DisplayHelper(this);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inScaled = false;
        options.inDither = false;
        // Key of the combined entry that lists every video
        this.selectedAlbum = "0All1PhotosVimory0000";
        this.noPhotosText = findViewById(R.id.no_photos_message);
        this.albumNameText = findViewById(R.id.album_name);
        this.albumToggleIcon = findViewById(R.id.album_toggle);
        this.albumButton = findViewById(R.id.album_button);
        this.albumNameText.setText("All Videos");
        this.albumButton.setOnTouchListener(new PressTouchListener());
        // Hidden until AlbumLoadTask reports at least one entry.
        this.albumButton.setVisibility(View.GONE);
        this.albumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Ignored while a slide is running. When the list is about to slide in, the
                // adapter is rebuilt first so the highlighted row matches the current
                // selectedAlbum.
                if (VideoSelectionActivity_A.this.toggleReady) {
                    VideoSelectionActivity_A.this.toggleReady = false;
                    if (VideoSelectionActivity_A.this.albumListVisible) {
                        VideoSelectionActivity_A.this.setAlbumAdapter();
                    }
                    VideoSelectionActivity_A.this.toggleAlbumList();
                }
            }
        });
        this.gridHolder = findViewById(R.id.photos_grid_list_holder);
        // Posted so the height is read after the holder has been laid out; before layout getHeight
        // returns 0.
        this.gridHolder.post(new Runnable() {
            @Override
            public final void run() {
                VideoSelectionActivity_A.this.listHeight = (float) (VideoSelectionActivity_A.this.gridHolder.getHeight() + 3);
            }
        });
        this.albumList = findViewById(R.id.photo_album_list);
        this.albumList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                // Accepts a pick only when no slide is running; toggleReady then stays false until
                // VideoLoadTask(true) finishes and its toggleAlbumList slide ends. The label is
                // copied from the row, but the key comes from albumItems, so the combined entry
                // stores its key rather than the "All Videos" text.
                if (VideoSelectionActivity_A.this.toggleReady) {
                    VideoSelectionActivity_A.this.toggleReady = false;
                    VideoSelectionActivity_A.this.albumNameText.setText(((TextView) view.findViewById(R.id.list_row_tv)).getText().toString());
                    VideoSelectionActivity_A.this.selectedAlbum = VideoSelectionActivity_A.this.albumItems.get(i).get("album_name");
                    VideoSelectionActivity_A.this.gridState = null;
                    new VideoLoadTask(true).execute();
                }
            }
        });
        photoGrid = findViewById(R.id.photos_grid_view);
        photoGrid.setNumColumns(columnCount);
        // Example: if the screen helper's x size is 1080, each cell is 1080 / 3 = 360 pixels
        // square.
        thumbnailSize = screenHelper.size.x / columnCount;
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                // Only the file's bounds are read (inJustDecodeBounds), so no pixels are decoded;
                // the press animation runs only for cells whose thumbnail has loaded. Any
                // exception here shows the unusable-file toast instead.
                PhotoGridAdapter adapter = (PhotoGridAdapter) VideoSelectionActivity_A.this.photoGrid.getAdapter();
                String str = adapter != null ? adapter.data.get(i).get("path") : null;
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(str, options);
                    ImageView imageView = (ImageView) view.findViewById(R.id.galleryImage);
                    if (imageView.getDrawable() != null) {
                        VideoSelectionActivity_A.this.runGalleryItemClickAnimation(view);
                    }
                } catch (Exception e) {
                    Log.e("eeeeeeeeeeeeeee", "222............   " + e);
                    Toast.makeText(VideoSelectionActivity_A.this, "This file is unusable, please try with another one", Toast.LENGTH_LONG).show();
                }
            }
        });
        bannerContainer = (FrameLayout) findViewById(R.id.google_banner);
        TextView texttt = (TextView) findViewById(R.id.texttt);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request codes other than 101 go to the default handling, and an exception there is
        // ignored.
        if (requestCode != 101) {
            try {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
            } catch (Exception ignored) {
                return;
            }
        }
        // Only the first result is read, so the arrays must be non-empty. A granted permission
        // needs no further action.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // When the system would show a rationale, a toast explains the need; otherwise a dialog
        // offers the way to this app's settings page.
        if (shouldShowRequestPermissionRationale(permissions[0])) {
            Toast.makeText(this, "You must allow Vimory to take pictures and record video", Toast.LENGTH_LONG).show();
        } else {
            PermissionDialog.Callback callback = new PermissionDialog.Callback() {
                @Override
                public final void onChoice(int choice) {
                    // Choice 1 opens this app's details page in system settings as a new task that
                    // is kept out of history and recents.
                    if (choice == 1) {
                        VideoSelectionActivity_A activity = VideoSelectionActivity_A.this;
                        Uri uri = Uri.parse("package:" + activity.getPackageName());
                        Intent intent = new Intent();
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.addCategory("android.intent.category.DEFAULT");
                        intent.setData(uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        activity.startActivity(intent);
                    }
                }
            };
            // The dialog lives in PermissionDialog's static field, so a further denial while it is
            // still showing does not open a second one.
            Dialog shownDialog = PermissionDialog.dialog;
            if (shownDialog == null || !shownDialog.isShowing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("You must allow Vimory to take pictures and record video from Settings");
                builder.setPositiveButton("Settings", new DialogPositiveListener(callback));
                builder.setNegativeButton("Cancel", new DialogNegativeListener(callback));
                (PermissionDialog.dialog = builder.create()).setOnShowListener(new DialogShowListener());
                PermissionDialog.dialog.show();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Both storage permissions are required; if either is missing the screen closes instead of
        // querying media.
        if (!(ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED)) {
            finish();
            return;
        }
        // Both lists are reloaded on every resume, which picks up videos added while away; the
        // grid reload then restores the gridState saved in onPause.
        new AlbumLoadTask().execute(new String[0]);
        new VideoLoadTask(false).execute(new String[0]);
        if (!skipReload) {
            cachedVideos.size();
            cachedAlbums.size();
        }
        skipReload = false;
    }

    public final void clearCaches() {
        // Called from both finish and onDestroy; cleanedUp makes the second call do nothing. Each
        // list is cleared before being nulled, so any other holder of the same list also sees it
        // empty.
        if (!cleanedUp) {
            TempFiles.delete(new File(TempFiles.workPath(this)));
            TempFiles.delete(new File(TempFiles.cachePath(this)));
            if (cachedVideos != null) {
                cachedVideos.clear();
                cachedVideos = null;
            }
            if (loadedVideos != null) {
                loadedVideos.clear();
                loadedVideos = null;
            }
            if (cachedAlbums != null) {
                cachedAlbums.clear();
                cachedAlbums = null;
            }
            cleanedUp = true;
        }
    }


    public final void toggleAlbumList() {
        // Saved so setAlbumAdapter can restore the list's scroll position after building a new
        // adapter.
        this.listState = this.albumList.onSaveInstanceState();
        float endY;
        float toDegrees;
        float startY;
        float fromDegrees;
        // Sliding in moves the list from listHeight to 0 and turns the arrow 0 to 180 degrees;
        // sliding out reverses both, ending at 360, which looks the same as 0.
        if (this.albumListVisible) {
            toDegrees = 180.0f;
            startY = this.listHeight;
            endY = 0.0f;
            fromDegrees = 0.0f;
        } else {
            toDegrees = 360.0f;
            startY = 0.0f;
            endY = this.listHeight;
            fromDegrees = 180.0f;
        }
        // Animates a fraction from 0 to 1 over 400 ms on a decelerating curve, and each update
        // places the list at fromY plus that fraction of the distance. Example: sliding in with
        // listHeight 1203, fraction 0.5 gives y = 1203 + (0 - 1203) * 0.5 = 601.5.
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(400L);
        animator.setInterpolator(new DecelerateInterpolator(2.0f));
        final float fromY = startY;
        final float toY = endY;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                VideoSelectionActivity_A.this.albumList.setY(fromY + ((toY - fromY) * ((Float) valueAnimator.getAnimatedValue()).floatValue()));
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animator) {
                VideoSelectionActivity_A activity = VideoSelectionActivity_A.this;
                // The flag flips only once the slide ends; when it becomes true the list has
                // reached listHeight and is hidden with GONE, and toggleReady reopens input either
                // way.
                activity.albumListVisible = true ^ activity.albumListVisible;
                if (VideoSelectionActivity_A.this.albumListVisible) {
                    VideoSelectionActivity_A.this.albumList.setVisibility(View.GONE);
                }
                VideoSelectionActivity_A.this.toggleReady = true;
                super.onAnimationEnd(animator);
            }
        });
        // Made visible before every slide, including sliding out, so the list can be seen while it
        // moves.
        this.albumList.setVisibility(View.VISIBLE);
        animator.start();
        // The arrow turns about its own center in 200 ms, half the slide time; fillAfter keeps its
        // final angle.
        RotateAnimation rotateAnimation = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(200L);
        rotateAnimation.setFillAfter(true);
        this.albumToggleIcon.startAnimation(rotateAnimation);
    }

    /**
     * Builds a new AlbumAdapter over the current albumItems and restores the saved scroll; any
     * exception is ignored, leaving the old adapter in place.
     */
    public final void setAlbumAdapter() {
        try {
            this.albumList.setAdapter(new AlbumAdapter(this, this.albumItems));
            if (this.listState != null) {
                this.albumList.onRestoreInstanceState(this.listState);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Entries shown in the album list, replaced as a whole by each AlbumLoadTask; whenever any
     * video row can be read, index 0 is the combined entry.
     */
    public ArrayList<HashMap<String, String>> albumItems = new ArrayList<>();

    /**
     * Background scan that builds one album entry per folder holding a usable video, sorts them
     * with AlbumComparator and puts the combined all-videos entry in front. The finished list
     * replaces albumItems on the UI thread.
     */
    public final class AlbumLoadTask extends AsyncTask<String, String, String> {
        public ImageExtensionList excludedExtensions;
        public ArrayList<String> scannedFolders;
        public ArrayList<HashMap<String, String>> scannedItems;

        /**
         * A regular file passes only if its name ends with none of these suffixes. Case variants
         * are listed separately because endsWith is case-sensitive.
         */
        public final class ImageExtensionList extends ArrayList<String> {
            public ImageExtensionList() {
                add(".PNG");
                add(".JPEG");
                add(".jpg");
                add(".png");
                add(".jpeg");
                add(".JPG");
            }
        }

        public AlbumLoadTask() {
            this.excludedExtensions = new ImageExtensionList();
            this.scannedFolders = new ArrayList<>();
        }

        @Override // android.os.AsyncTask
        public final String doInBackground(String... strArr) {
            boolean addAllEntry = true;
            boolean matches;

            String[] projection = {"_data", "bucket_display_name", "date_modified"};
            Cursor cursor = VideoSelectionActivity_A.this.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                String albumName = cursor.getString(cursor.getColumnIndexOrThrow("bucket_display_name"));
                String dateModified = cursor.getString(cursor.getColumnIndexOrThrow("date_modified"));
                try {
                    File file = new File(path);
                    // Rows whose file no longer exists are skipped.
                    if (!file.exists()) {
                        continue;

                    } else {
                        // Paths that exist but are not regular files count as matches; regular
                        // files need a name that does not start with a dot, a non-zero length and
                        // none of the image suffixes.
                        if (!file.isFile()) {
                            matches = true;
                        } else {
                            String name = file.getName();
                            if (name.startsWith(".") || file.length() == 0) {
                                matches = false;
                            } else {
                                int i = 0;
                                while (true) {
                                    if (i >= this.excludedExtensions.size()) {
                                        matches = true;
                                        break;
                                    } else {
                                        if (name.endsWith(this.excludedExtensions.get(i))) {
                                            matches = false;
                                            break;
                                        }
                                        i++;
                                    }
                                }
                            }
                        }
                        // Only the first matching file in each parent folder becomes an entry, and
                        // its path serves as the album thumbnail. Example: three videos in one
                        // folder and one in another give two entries. The duplicate check uses the
                        // folder path, while the stored name is the row's bucket name.
                        boolean seenFolder = !this.scannedFolders.isEmpty() && this.scannedFolders.contains(file.getParent());
                        if (!seenFolder && matches) {
                            this.scannedFolders.add(file.getParent());
                            scannedItems.add(MediaEntries.build(albumName, path, dateModified, MediaEntries.formatDate(dateModified),
                                    MediaEntries.albumInfo(VideoSelectionActivity_A.this, albumName)));
                        }
                    }

                } catch (Exception e) {
                }
            }
            cursor.close();
            // Sorted before the combined entry is added, so that entry stays at index 0.
            Collections.sort(scannedItems, new AlbumComparator());
            Cursor allCursor = VideoSelectionActivity_A.this.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "date_modified"}, null, null, null);
            // The first row that reads without error supplies the combined entry's thumbnail and
            // date; the flag ends the loop after that. With no video rows no combined entry is
            // added and the list stays empty.
            while (allCursor.moveToNext() && addAllEntry) {
                try {
                    String firstPath = allCursor.getString(allCursor.getColumnIndexOrThrow("_data"));
                    String firstDateModified = allCursor.getString(allCursor.getColumnIndexOrThrow("date_modified"));
                    scannedItems.add(0, MediaEntries.build("0All1PhotosVimory0000", firstPath, firstDateModified, MediaEntries.formatDate(firstDateModified), "1"));
                    addAllEntry = false;
                } catch (Exception e2) {
                    e2.printStackTrace();
                }

            }
            allCursor.close();
            return " ";
        }

        @Override // android.os.AsyncTask
        public final void onPostExecute(String str) {
            albumItems = scannedItems;
            VideoSelectionActivity_A.this.setAlbumAdapter();
            // An empty result hides the album button and shows the no-videos message instead.
            if (albumItems.size() >= 1) {
                VideoSelectionActivity_A.this.albumButton.setVisibility(View.VISIBLE);
                VideoSelectionActivity_A.this.noPhotosText.setVisibility(View.GONE);
            } else {
                VideoSelectionActivity_A.this.noPhotosText.setVisibility(View.VISIBLE);
                VideoSelectionActivity_A.this.albumButton.setVisibility(View.GONE);
            }
        }

        @Override // android.os.AsyncTask
        public final void onPreExecute() {
            super.onPreExecute();
            // The scan fills a list of its own, which replaces the shown one on the UI thread once
            // the scan is done.
            scannedItems = new ArrayList<>();
        }
    }


    /**
     * Album list adapter: each row shows the entry's thumbnail and name, and the row matching
     * selectedAlbum is highlighted.
     */
    public final class AlbumAdapter extends BaseAdapter {
        public Activity activity;
        public ArrayList<HashMap<String, String>> data;

        public AlbumAdapter(Activity activity, ArrayList<HashMap<String, String>> arrayList) {
            this.activity = activity;
            this.data = arrayList;
        }

        @Override // android.widget.Adapter
        public final int getCount() {
            return this.data.size();
        }

        @Override // android.widget.Adapter
        public final Object getItem(int i) {
            return Integer.valueOf(i);
        }

        @Override // android.widget.Adapter
        public final long getItemId(int i) {
            return i;
        }

        /**
         * Each position is its own view type, so the list never hands one position's row view to
         * another as convertView; getView inflates a fresh row on every call regardless.
         */
        @Override // android.widget.Adapter
        public final int getViewTypeCount() {
            return getCount();
        }

        @Override // android.widget.Adapter
        public final int getItemViewType(int i) {
            return i;
        }

        @Override // android.widget.Adapter
        public final View getView(int i, View view, ViewGroup viewGroup) {
            View rowView = LayoutInflater.from(this.activity).inflate(R.layout.photo_album_row, viewGroup, false);
            ImageView imageView = rowView.findViewById(R.id.list_row_iv);
            TextView textView = rowView.findViewById(R.id.list_row_tv);
            ImageView selectedIcon = rowView.findViewById(R.id.list_row_selected_iv);
            HashMap<String, String> map = this.data.get(i);
            // The combined entry's key is shown as "All Videos"; every other row shows its bucket
            // name.
            textView.setText(map.get("album_name").equals("0All1PhotosVimory0000") ? "All Videos" : map.get("album_name"));
            // The row whose key equals selectedAlbum gets a shaded background and its selected
            // icon made visible.
            if (VideoSelectionActivity_A.this.selectedAlbum.equals(map.get("album_name"))) {
                rowView.setBackgroundColor(Color.parseColor("#78000000"));
                selectedIcon.setVisibility(View.VISIBLE);
            }
            loadThumbnail(map.get("path"), imageView);
            return rowView;
        }
    }

    @Override
    public final void finish() {
        // Every exit from the screen passes through clearCaches before the framework finish.
        clearCaches();
        super.finish();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 201 sets skipReload, and onResume clears it again.
        if (requestCode == 201) {
            skipReload = true;
        }
    }

    @Override
    public final void onBackPressed() {
        // Back presses and up navigation both go through finish, and so through clearCaches.
        finish();
    }

    @Override
    public final void onDestroy() {
        clearCaches();
        super.onDestroy();
    }

    @Override
    public final boolean onNavigateUp() {
        finish();
        return true;
    }

    @Override
    public final void onPause() {
        // Saved so the grid rebuilt by the next VideoLoadTask can return to the same scroll
        // position.
        this.gridState = this.photoGrid.onSaveInstanceState();
        super.onPause();
    }

    /**
     * Loads the videos of selectedAlbum, newest first, into a new grid adapter; with
     * expandAfterLoad it then runs toggleAlbumList, whose end restores toggleReady after an album
     * pick.
     */
    public final class VideoLoadTask extends AsyncTask<String, String, String> {
        public boolean expandAfterLoad;
        public ArrayList<HashMap<String, String>> videos;

        public VideoLoadTask(boolean expandAfterLoad) {
            this.videos = new ArrayList<>();
            this.expandAfterLoad = expandAfterLoad;
        }

        @Override // android.os.AsyncTask
        public final String doInBackground(String... strArr) {
            Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            String[] projection = new String[3];
            projection[0] = "_data";
            projection[1] = "bucket_display_name";
            projection[2] = "date_modified";

            // The combined key queries every video; any other value filters by bucket display name
            // through a bound argument, so folders sharing a display name appear together. Rows
            // arrive oldest first by date_added and are reversed below.
            Cursor cursor = VideoSelectionActivity_A.this.selectedAlbum.equals("0All1PhotosVimory0000") ? VideoSelectionActivity_A.this.getContentResolver().query(uri, projection, null, null, "date_added") : VideoSelectionActivity_A.this.getContentResolver().query(uri, projection, "bucket_display_name = ?", new String[]{VideoSelectionActivity_A.this.selectedAlbum}, "date_added");
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                String albumName = cursor.getString(cursor.getColumnIndexOrThrow("bucket_display_name"));
                String dateModified = cursor.getString(cursor.getColumnIndexOrThrow("date_modified"));
                try {
                    // A row that fails to build is skipped.
                    this.videos.add(MediaEntries.build(albumName, path, dateModified, MediaEntries.formatDate(dateModified), null));
                } catch (Exception e) {
                }
            }
            cursor.close();
            // Reversal puts the newest additions first: videos added in order A, B, C show as C,
            // B, A.
            Collections.reverse(this.videos);
            return null;
        }

        @Override // android.os.AsyncTask
        public final void onPreExecute() {
            super.onPreExecute();
        }

        @Override // android.os.AsyncTask
        public final void onPostExecute(String str) {
            // A new adapter is set on each load; gridState restores the earlier scroll on return
            // to the screen and is null after an album pick, so the grid then starts at the top.
            VideoSelectionActivity_A.this.photoGrid.setAdapter(VideoSelectionActivity_A.this.new PhotoGridAdapter(VideoSelectionActivity_A.this, this.videos));
            if (VideoSelectionActivity_A.this.gridState != null) {
                VideoSelectionActivity_A.this.photoGrid.onRestoreInstanceState(VideoSelectionActivity_A.this.gridState);
            }
            if (this.expandAfterLoad) {
                VideoSelectionActivity_A.this.toggleAlbumList();
            }
        }
    }


    /**
     * Grid adapter that turns each video entry into a square thumbnail cell whose image opens the
     * video in VideoMainActivity.
     */
    public final class PhotoGridAdapter extends BaseAdapter {
        public Activity activity;
        public ArrayList<HashMap<String, String>> data;

        public PhotoGridAdapter(Activity activity, ArrayList<HashMap<String, String>> arrayList) {
            this.activity = activity;
            this.data = arrayList;
            Log.e("eeeeeeeeeeeeeee", "data.......   " + this.data);
        }

        @Override // android.widget.Adapter
        public final int getCount() {
            return this.data.size();
        }

        @Override // android.widget.Adapter
        public final Object getItem(int i) {
            return Integer.valueOf(i);
        }

        @Override // android.widget.Adapter
        public final long getItemId(int i) {
            return i;
        }

        @Override // android.widget.Adapter
        public final View getView(final int i, View view, ViewGroup viewGroup) {
            Log.e("eeeeeeeeeeeeeee", "data.......   " + this.data);
            Log.e("eeeeeeeeeeeeeee", " data.get(i)).get.......   " + this.data.get(i).get("path"));
            // Inflates a fresh cell on every call and forces its image to a thumbnailSize square
            // before the thumbnail is requested.
            View cellView = LayoutInflater.from(this.activity).inflate(R.layout.photos_grid_content, viewGroup, false);
            ImageView imageView = cellView.findViewById(R.id.galleryImage);
            imageView.getLayoutParams().width = VideoSelectionActivity_A.this.thumbnailSize;
            imageView.getLayoutParams().height = VideoSelectionActivity_A.this.thumbnailSize;
            imageView.requestLayout();
            VideoSelectionActivity_A.this.loadThumbnail(this.data.get(i).get("path"), imageView);
            // Tapping the image opens VideoMainActivity with the entry's file path in the "uri"
            // extra.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view2) {
                    Intent intent = new Intent(VideoSelectionActivity_A.this, VideoMainActivity.class);
                    intent.putExtra("uri", data.get(i).get("path"));
                    PhotoGridAdapter.this.activity.startActivity(intent);
                }
            });
            return cellView;
        }

    }

    /**
     * Press feedback: the view shrinks to 90% about its center in 90 ms, then
     * ChainAnimationListener starts the growth back to full size, 180 ms in all; fillAfter holds
     * each end scale between and after the two steps.
     */
    public void runGalleryItemClickAnimation(View itemView) {
        ScaleAnimation shrinkAnim = new ScaleAnimation(
                1.0F, 0.9F,
                1.0F, 0.9F,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        shrinkAnim.setFillAfter(true);
        shrinkAnim.setDuration(90L);

        ScaleAnimation growAnim = new ScaleAnimation(
                0.9F, 1.0F,
                0.9F, 1.0F,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        growAnim.setFillAfter(true);
        growAnim.setDuration(90L);
        shrinkAnim.setAnimationListener(new ChainAnimationListener(itemView, growAnim));

        itemView.startAnimation(shrinkAnim);
    }
}
