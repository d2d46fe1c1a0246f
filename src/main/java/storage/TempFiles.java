package storage;

import android.content.Context;

import java.io.File;

/**
 * The album picker's two working folders, and their removal.
 */
public final class TempFiles {
    public static String workPath(Context context) {
        return new File(context.getFilesDir(), "work").getPath();
    }

    public static String cachePath(Context context) {
        return new File(context.getCacheDir(), "thumbs").getPath();
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static void delete(File file) {
        // listFiles is null for a plain file or an unreadable folder, so the recursion stops
        // there.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Children are deleted first because File.delete fails on a non-empty folder. Failures are
        // ignored.
        file.delete();
    }
}
