package sorting;

import java.util.Comparator;
import java.util.HashMap;

/**
 * Orders album rows by album name, ignoring case.
 */
public final class AlbumComparator implements Comparator<HashMap<String, String>> {
    @Override
    public int compare(HashMap<String, String> first, HashMap<String, String> second) {
        // Throws NullPointerException when either map has no album_name entry.
        return first.get("album_name").compareToIgnoreCase(second.get("album_name"));
    }
}
