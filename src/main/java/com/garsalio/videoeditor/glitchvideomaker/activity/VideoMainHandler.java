/*
 * Keeps playback of the editor's preview inside the first media entry's start and end times, moves
 * the timeline to the playhead and reapplies video filters for the current position. It also hides
 * the save loading view and shows save progress. Each message reads and changes shared state on
 * the owning VideoMainActivity, so it must be handled on that activity's UI thread. Message code 1
 * drives playback, code 3 drives saving, and the timeline is redrawn for every message.
 */
package com.garsalio.videoeditor.glitchvideomaker.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garsalio.videoeditor.R;

/**
 * Keeps playback inside the first entry's range, refreshes the filter preview and shows the save progress.
 */
public final class VideoMainHandler extends Handler {
    /**
     * Holds the activity's player, media list, saving flag, views and filter state that every
     * message reads and updates.
     */
    public final VideoMainActivity owner;

    public VideoMainHandler(VideoMainActivity owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message message) {
        // Playback work runs only while a player exists, no save is in progress and the player is
        // set to play.
        if (message.what == 1 && owner.player != null && !owner.isSaving && owner.player.getPlayWhenReady()) {
            // Clamps the playhead into the first entry's range, so a position before its start
            // jumps forward to the start.
            if (owner.player.getCurrentPosition() < owner.mediaList.get(0).startTime) {
                owner.player.seekTo(owner.mediaList.get(0).startTime);
            }
            // Past the entry's end, playback pauses and the play button reappears so the user can
            // start again.
            if (owner.player.getCurrentPosition() > owner.mediaList.get(0).endTime) {
                owner.pausePlayers();
                owner.findViewById(R.id.playButton).setVisibility(View.VISIBLE);
            }
            owner.timelineView.setCurrentTime(owner.player.getCurrentPosition());
            // While an effect tile is held, the temporary filter's end follows the playhead, so it
            // grows as the video plays.
            if (owner.touchActive) {
                owner.applyFilter(owner.glFilter, owner.previewMode, owner.player.getCurrentPosition());
                owner.filterUsedTemp.endTime = owner.player.getCurrentPosition();
            } else {
                owner.applyFiltersAt(owner.glFilter, owner.player.getCurrentPosition());
            }
        }
        if (message.what == 3) {
            // Once saving is over and the loading view is still showing, it is hidden and the
            // position updater switches back to sending playback messages (code 1).
            if (!(owner.isSaving || owner.findViewById(R.id.saveLoadingView).getVisibility() != View.VISIBLE)) {
                owner.findViewById(R.id.saveLoadingView).setVisibility(View.GONE);
                owner.positionUpdater.messageWhat = 1;
            }
            if (owner.isSaving) {
                ((TextView) owner.findViewById(R.id.progressText)).setText(owner.counter + "%");
                ((ProgressBar) owner.findViewById(R.id.progressBarSave)).setProgress(owner.counter);
            }
        }
        // Runs for every message, including codes other than 1 and 3.
        owner.timelineView.invalidate();
        super.handleMessage(message);
    }
}
