/*
 * Opens the clicked status video in the player through StatusAdapter.launchVideo, at the position
 * captured when the row was bound, after logging the item's path.
 */
package app.videolist;

import android.util.Log;
import android.view.View;

import model.StatusItem;
import util.NetworkUtils;

/**
 * RecyclerView item status click listener
 */
public final class ThumbClickListener implements View.OnClickListener {
    public final StatusAdapter adapter;
    public final StatusItem item;
    public final int position;

    public ThumbClickListener(StatusAdapter adapter, StatusItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Log.d("ORANGE1", "onBindViewHolder: " + this.item.path);
        // The video opens on either outcome of the network check.
        if (NetworkUtils.isNetworkAvailable(this.adapter.context)) {
            this.adapter.launchVideo(this.position);
        } else {
            this.adapter.launchVideo(this.position);
        }
    }
}
