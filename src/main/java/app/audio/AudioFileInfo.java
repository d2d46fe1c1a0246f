/*
 * Holds, in final fields, one media-store audio entry: its location as a Uri, its display name and
 * its artist.
 */
package app.audio;

import android.net.Uri;

public final class AudioFileInfo {
    public final Uri uri;
    public final String displayName;
    public final String artist;

    public AudioFileInfo(Uri uri, String displayName, String artist) {
        this.uri = uri;
        this.displayName = displayName;
        this.artist = artist;
    }
}
