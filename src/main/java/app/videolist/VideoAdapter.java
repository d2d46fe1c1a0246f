/*
 * Lists video files as cards with a thumbnail and duration text, and opens a tapped video in
 * VideoMainActivity. onCreateViewHolder inflates each card and, while offline, registers a
 * connectivity receiver once per adapter. onBindViewHolder fills the card, loads the thumbnail
 * with Glide and attaches a click handler that calls openVideo. The list passed to the constructor
 * is kept as given, and both binding and openVideo index into it.
 */
package app.videolist;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.garsalio.videoeditor.R;
import com.garsalio.videoeditor.glitchvideomaker.activity.VideoMainActivity;

import model.VideoItem;
import helpers.ActivityNavigator;
import util.NetworkUtils;

import java.util.List;
import java.util.Objects;

public final class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Must be an Activity: onCreateViewHolder casts it to read the launching intent, and any other
     * Context throws ClassCastException there.
     */
    public Context context;
    public VideoNetworkReceiver receiver;

    /**
     * Kept as passed in; getItemCount and every lookup read it directly.
     */
    public List<VideoItem> videos;

    /**
     * Holds the card, thumbnail and duration views, looked up once from layout_video_list_item.
     */
    public final class VideoViewHolder extends RecyclerView.ViewHolder {
        public CardView card;
        public ImageView thumbnail;
        public TextView duration;

        public VideoViewHolder(View view) {
            super(view);
            this.card = (CardView) view.findViewById(R.id.cardItem);
            this.thumbnail = (ImageView) view.findViewById(R.id.ivVideoItem);
            this.duration = (TextView) view.findViewById(R.id.ivduration);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_video_list_item, parent, false);
        Intent intent = ((Activity) this.context).getIntent();
        if (intent != null) {
            intent.getIntExtra("requestVideo", 0);
        }
        // While offline, the first holder creation registers the adapter's one receiver;
        // registration errors are ignored.
        if (this.receiver == null && !NetworkUtils.isNetworkAvailable(this.context)) {
            Context context2 = this.context;
            try {
                this.receiver = new VideoNetworkReceiver();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
                intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                context2.registerReceiver(this.receiver, intentFilter);
            } catch (Exception unused) {
            }
        }
        return new VideoViewHolder(inflate);
    }

    public final class VideoNetworkReceiver extends BroadcastReceiver {
        /**
         * Starts true and is cleared on the first broadcast received.
         */
        public boolean initialized = true;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (this.initialized) {
                this.initialized = false;
                Objects.requireNonNull(VideoAdapter.this);
            }
            ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Either is null on devices lacking that network.
            NetworkInfo networkInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobile = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // True only when one of the two network types reports available and NetworkUtils
            // agrees.
            if ((networkInfo != null && networkInfo.isAvailable() || mobile != null && mobile.isAvailable()) && NetworkUtils.isNetworkAvailable(context)) {
                Objects.requireNonNull(VideoAdapter.this);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int pos) {
        VideoViewHolder viewHolder = (VideoViewHolder) holder;
        VideoItem video = this.videos.get(pos);
        // The duration is shown as stored on the item, with no formatting here.
        viewHolder.duration.setText(video.duration);
        Log.e("duration", video.duration);
        // The listener captures pos from this bind; a rebind replaces it with one holding the new
        // position.
        viewHolder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoAdapter adapter = VideoAdapter.this;
                int i = pos;
                Context context = adapter.context;
                // openVideo is called on either outcome of the network check.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    VideoAdapter.this.openVideo(context, i);
                } else {
                    VideoAdapter.this.openVideo(context, i);
                }
            }
        });
        // Thumbnails load from the item's path string through Glide, using the adapter's context.
        RequestManager requestManager = Glide.with(this.context);
        String path = this.videos.get(pos).path;
        Objects.requireNonNull(requestManager);
        requestManager.load(path).into(viewHolder.thumbnail);
    }

    /**
     * Sends the item's path as the uri extra; i must be a valid index into videos.
     */
    public void openVideo(Context context, int i) {
        // Runs before the intent is built and handed to ActivityNavigator.openActivity.
        ActivityNavigator.prepare(context);
        Intent intent = new Intent(context, VideoMainActivity.class);
        intent.putExtra("uri", this.videos.get(i).path);
        // An existing VideoMainActivity on the stack comes to the front with those above it
        // cleared.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ActivityNavigator.openActivity(context, intent);
    }

    /**
     * The list is stored by reference, so changes the caller makes to it show up after a notify
     * call.
     */
    public VideoAdapter(Context context2, List<VideoItem> list) {
        this.context = context2;
        this.videos = list;
    }

    @Override
    public int getItemCount() {
        // Throws NullPointerException if the adapter was built with a null list.
        return this.videos.size();
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }
}
