package app.audio;

import android.net.Uri;

/**
 * One row of the music list: the id and title are the file's display name.
 */
public final class AudioItem {
    public final String id;
    public final String title;
    public final String artist;
    /**
     * No argument is checked; null values are stored as they are given.
     */
    public final Uri uri;

    public AudioItem(String id, String title, String artist, Uri uri) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.uri = uri;
    }
}
