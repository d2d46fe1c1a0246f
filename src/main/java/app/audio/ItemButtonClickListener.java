/*
 * Forwards a tap on a row's play button to the adapter's listener, passing the holder's current
 * item and the button itself.
 */
package app.audio;

import android.view.View;

public final class ItemButtonClickListener implements View.OnClickListener {
    public final AudioAdapter adapter;
    public final AudioAdapter.AudioViewHolder holder;
    public ItemButtonClickListener(AudioAdapter adapter, AudioAdapter.AudioViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
    @Override
    public void onClick(View v) {
        adapter.listener.onAudioButtonClick(holder.mItem, holder.imagePlayButton);
    }
}
