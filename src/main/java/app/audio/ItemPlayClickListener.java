/*
 * Forwards a tap anywhere on a row to the adapter's listener as a play request for the holder's
 * current item.
 */
package app.audio;

import android.view.View;

public final class ItemPlayClickListener implements View.OnClickListener {
    public final AudioAdapter adapter;
    public final AudioAdapter.AudioViewHolder holder;
    public ItemPlayClickListener(AudioAdapter adapter, AudioAdapter.AudioViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
    @Override
    public void onClick(View v) {
        adapter.listener.onAudioPlay(holder.mItem);
    }
}
