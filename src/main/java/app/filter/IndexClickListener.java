/*
 * Sets both the GL filter's index and the activity's ratio index to one fixed number when a view
 * is clicked.
 */
package app.filter;

import android.view.View;

import com.garsalio.videoeditor.glitchvideomaker.activity.VideoMainActivity;

import filter.FilterHost;

public final class IndexClickListener implements View.OnClickListener {
    public final FilterHost host;
    public final int index;

    public IndexClickListener(FilterHost host, int index) {
        this.host = host;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        FilterHost host = this.host;
        int index = this.index;
        // The cast throws ClassCastException if the host is any FilterHost other than
        // VideoMainActivity.
        VideoMainActivity activity = (VideoMainActivity) host;
        activity.glFilter.filterIndex = index;
        activity.ratioIndex = index;
    }
}
