/*
 * Binds video status items, held in a static list, to rows that show a thumbnail, a title and an
 * overflow button. Each bind attaches a ThumbClickListener, which calls launchVideo to open
 * VideoPlayActivity, and a MoreClickListener for details, share and delete. Those listeners and
 * DeleteClickListener read and change that same static list. Creating a view holder while offline
 * registers a connectivity receiver once per adapter.
 */
package app.videolist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.garsalio.videoeditor.R;
import com.garsalio.videoeditor.glitchvideomaker.activity.VideoPlayActivity;

import model.StatusItem;
import util.NetworkUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

public final class StatusAdapter extends RecyclerView.Adapter {
    public FragmentActivity activity;
    public Context context;
    /**
     * Static, so every adapter instance and listener shares one list; constructing a new adapter
     * replaces it for all of them.
     */
    public static ArrayList<StatusItem> items;
    /**
     * Overwritten on every bind, so it holds whichever row was bound last, not a selected one.
     */
    public StatusItem currentItem;
    public String currentPath;

    public StatusNetworkReceiver networkReceiver;

    /**
     * Caches the row's thumbnail, title and more-button views from video_status_adapter, so binds
     * skip findViewById.
     */
    public final class StatusViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView title;
        public ImageView moreButton;

        public StatusViewHolder(View view) {
            super(view);
            this.thumbnail = (ImageView) view.findViewById(R.id.imgStatusThumbItemList);
            this.moreButton = (ImageView) view.findViewById(R.id.more);
            this.title = (TextView) view.findViewById(R.id.tvStatusTitleItemList);
            RelativeLayout mainRow = (RelativeLayout) view.findViewById(R.id.linear_main);
        }
    }

    /**
     * Stores the given list in the static field, not in an instance field.
     */
    public StatusAdapter(Context context, ArrayList<StatusItem> items, FragmentActivity activity) {
        this.context = context;
        StatusAdapter.items = items;
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StatusViewHolder viewHolder = (StatusViewHolder) holder;
        StatusItem item = items.get(position);
        this.currentItem = item;
        // A null item throws NullPointerException here, before any view is updated.
        Objects.requireNonNull(item);
        Objects.requireNonNull(this.currentItem);
        Objects.requireNonNull(this.currentItem);

        this.currentPath = this.currentItem.path;
        viewHolder.title.setText(this.currentItem.title);

        // Glide is scoped to the activity, so its loads follow that activity's lifecycle; the
        // video file itself is loaded through a file Uri as the thumbnail.
        RequestManager requestManager = Glide.with(this.activity);
        Uri uri = Uri.fromFile(new File(this.currentItem.path));
        Objects.requireNonNull(requestManager);
        requestManager.load(uri).into(viewHolder.thumbnail);

        // New listeners are made on every bind, so each carries the position from this bind.
        viewHolder.thumbnail.setOnClickListener(new ThumbClickListener(this, item, position));
        viewHolder.moreButton.setOnClickListener(new MoreClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Registers one connectivity receiver per adapter, only while offline; none is
        // unregistered here.
        if (this.networkReceiver == null && !NetworkUtils.isNetworkAvailable(this.context)) {
            Context context2 = this.context;
            try {
                this.networkReceiver = new StatusNetworkReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
                filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                context2.registerReceiver(this.networkReceiver, filter);
            } catch (Exception unused) {
            }
        }
        return new StatusViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.video_status_adapter, parent, false));
    }

    /**
     * Reads the path from the static list by index, so i must be a current position; key is always
     * passed as 1.
     */
    public void launchVideo(int i) {
        Intent intent = new Intent(this.context, VideoPlayActivity.class);
        intent.putExtra("pathVideo", items.get(i).path);
        intent.putExtra("key", 1);
        this.activity.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // Counts the static list, so it reflects removals made by DeleteClickListener.
        return items.size();
    }

    public final class StatusNetworkReceiver extends BroadcastReceiver {
        /**
         * Starts true and is cleared by the first broadcast.
         */
        public boolean initialized = true;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (this.initialized) {
                this.initialized = false;
                Objects.requireNonNull(StatusAdapter.this);
            }
            ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Either lookup may return null on devices lacking that network.
            NetworkInfo networkInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobile = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // True when Wi-Fi or mobile reports available and NetworkUtils also finds a network.
            if ((networkInfo != null && networkInfo.isAvailable() || mobile != null && mobile.isAvailable()) && NetworkUtils.isNetworkAvailable(context)) {
                Objects.requireNonNull(StatusAdapter.this);
            }
        }
    }
}
