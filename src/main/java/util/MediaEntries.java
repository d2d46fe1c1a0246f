package util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * Rows of the album picker: one map per album or video.
 */
public final class MediaEntries {
    public static HashMap<String, String> build(String albumName, String path, String dateModified, String date, String info) {
        HashMap<String, String> entry = new HashMap<>();
        // These keys are the ones AlbumComparator reads, so renaming album_name breaks sorting.
        entry.put("album_name", albumName);
        entry.put("path", path);
        entry.put("date_modified", dateModified);
        entry.put("date", date);
        entry.put("info", info);
        return entry;
    }

    /**
     * Formats a media-store time in seconds as a day, e.g. "12/12/2026".
     */
    public static String formatDate(String seconds) {
        // Seconds times 1000 gives the milliseconds Date takes. It uses the device time zone and
        // throws NumberFormatException on non-numeric text.
        return new SimpleDateFormat("dd/MM/yyyy").format(new Date(Long.parseLong(seconds) * 1000));
    }

    /**
     * The number of videos in the bucket.
     */
    public static String albumInfo(Context context, String bucket) {
        // Counts every video row whose bucket name matches. Only the row count is used.
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_data"}, "bucket_display_name = ?", new String[]{bucket}, null);
        // A null cursor counts as zero videos.
        if (cursor == null) {
            return "0";
        }
        int count = cursor.getCount();
        cursor.close();
        return String.valueOf(count);
    }
}
