/*
 * Shows the device's audio files as a scrolling list in a fragment whose host activity must
 * implement OnAudioListener. onAttach stores the host as the listener. onCreateView then queries
 * the external audio media store, turns each file whose name does not end in .ac3 into an
 * AudioItem, and hands the list and listener to AudioAdapter. Row taps, play-button taps and the
 * close button all report back through that listener, and onDetach clears it.
 */
package app.audio;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AudioListFragment extends Fragment {

    /**
     * Set in onAttach, which runs before onCreateView, so the adapter and the close button handler
     * receive the host activity; cleared in onDetach.
     */
    public OnAudioListener listener;

    public AudioListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            getArguments().getInt("column-count");
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(com.garsalio.videoeditor.R.layout.fragment_audio_item_list, container, false);

        // Set the adapter
        Context context = view.getContext();
        RecyclerView recyclerView = view.findViewById(com.garsalio.videoeditor.R.id.list);

        Map<String, AudioItem> ITEM_MAP = new HashMap<String, AudioItem>();
        List<AudioItem> ITEMS = new ArrayList<AudioItem>();
        ArrayList<AudioFileInfo>filesInfo = getAudioFiles(context);
        ITEMS.clear();
        for (AudioFileInfo fileInfo : filesInfo) {
            // Files ending in .ac3 are left out of the list. The check is case-sensitive, so a
            // name ending in .AC3 is kept.
            if (!fileInfo.displayName.endsWith(".ac3")){
                // The display name serves as both id and title, so two files with the same name
                // share an id, and the later one replaces the earlier in the map.
                AudioItem item = new AudioItem(fileInfo.displayName, fileInfo.displayName, fileInfo.artist, fileInfo.uri);
                ITEMS.add(item);
                ITEM_MAP.put(item.id, item);
            }
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new AudioAdapter(ITEMS, listener));
        View closeButton = view.findViewById(com.garsalio.videoeditor.R.id.closeButtonFragmentMusic);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onCloseRequested();
            }
        });
        return view;
    }

    // Reads the audio files listed in the external media store
    private ArrayList<AudioFileInfo> getAudioFiles(Context context) {
        // Only the display name, artist and _data path reach the results. getColumnIndexOrThrow
        // throws IllegalArgumentException if the provider lacks a requested column.
        String[] projection = {"_id", "_display_name", "duration", "_size", "artist", "title", "_data"};
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        ArrayList<AudioFileInfo> files = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                cursor.getColumnIndexOrThrow("_id");
                int nameColumn = cursor.getColumnIndexOrThrow("_display_name");
                cursor.getColumnIndexOrThrow("duration");
                cursor.getColumnIndexOrThrow("_size");
                int artistColumn = cursor.getColumnIndexOrThrow("artist");
                int titleColumn = cursor.getColumnIndexOrThrow("title");
                // _data holds a file path, so Uri.parse here yields a Uri without a scheme.
                Uri fileUri = Uri.parse(cursor.getString(cursor.getColumnIndex("_data")));
                Log.e("audio path", fileUri.toString());
                String displayName = cursor.getString(nameColumn);
                String artist = cursor.getString(artistColumn);
                cursor.getString(titleColumn);
                files.add(new AudioFileInfo(fileUri, displayName, artist));
            } while (cursor.moveToNext());
        }
        // The cursor is closed whether or not it had rows, and a null or empty result returns an
        // empty list.
        if (cursor != null) {
            cursor.close();
        }
        return files;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface fails at attach time with a
        // RuntimeException.
        if (context instanceof OnAudioListener) {
            listener = (OnAudioListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    public interface OnAudioListener {
        void onAudioButtonClick(AudioItem item, ImageButton object);
        void onAudioPlay(AudioItem item);
        void onCloseRequested();
    }
}
