/*
 * Binds a list of AudioItem entries to RecyclerView rows, inflating one row layout per holder and
 * filling in its title and artist text. Each bind attaches two new click listeners that read the
 * holder's current item when tapped. They forward whole-row taps and play-button taps to the
 * shared OnAudioListener, so events always refer to whichever item the recycled row shows at click
 * time.
 */
package app.audio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garsalio.videoeditor.R;

import java.util.List;

public final class AudioAdapter extends RecyclerView.Adapter<AudioAdapter.AudioViewHolder> {

    /**
     * The list is kept by reference rather than copied, and both getItemCount and binding read it
     * directly, so later changes to it only appear after a notify call.
     */
    public final List<AudioItem> items;
    public final AudioListFragment.OnAudioListener listener;

    public AudioAdapter(List<AudioItem> items, AudioListFragment.OnAudioListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public AudioViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AudioViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_audio_item, parent, false));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(AudioViewHolder mHolder, int position) {
        // mItem is reassigned on every bind because holders are recycled across positions, and the
        // listeners read it at click time rather than capturing the item.
        mHolder.mItem = items.get(position);
        mHolder.titleView.setText(items.get(position).title);
        mHolder.artistView.setText(items.get(position).artist + " " + "");
        mHolder.itemView.setOnClickListener(new ItemPlayClickListener(this, mHolder));
        mHolder.imagePlayButton.setOnClickListener(new ItemButtonClickListener(AudioAdapter.this, mHolder));
    }

    public final class AudioViewHolder extends RecyclerView.ViewHolder {
        public final View itemView;
        public final TextView titleView;
        public final TextView artistView;
        public final ImageButton imagePlayButton;
        public AudioItem mItem;

        public AudioViewHolder(View view) {
            super(view);
            itemView = view;
            titleView = itemView.findViewById(R.id.titleText);
            artistView = itemView.findViewById(R.id.artistText);
            imagePlayButton = itemView.findViewById(R.id.imagePlayButton);
        }
        @Override
        public String toString() {
            return super.toString() + " '" + artistView.getText() + "'";
        }
    }
}
