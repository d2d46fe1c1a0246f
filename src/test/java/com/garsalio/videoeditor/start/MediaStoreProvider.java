/*
 * An in-memory content provider that the tests register under the media authority, so the app's
 * video queries return the rows a test adds with add. query keeps the rows whose bucket equals the
 * first argument, or all rows when there is no selection. It orders them by date_added when that
 * sort is asked for and copies only the projected columns, in projection order, into a
 * MatrixCursor. The write methods change nothing.
 */
package com.garsalio.videoeditor.start;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/** The device's video media store for the `media` authority: rows the test adds. */
public class MediaStoreProvider extends ContentProvider {
    /**
     * Each row array is laid out in this column order, so a projected name's index here is the
     * slot read from the row. A name not in this list gives -1, and reading row[-1] throws.
     */
    static final List<String> COLUMNS = Arrays.asList("_data", "bucket_display_name", "date_added", "date_modified", "duration");
    final List<Object[]> rows = new ArrayList<>();

    void add(String path, String bucket, long dateAdded, long durationMs) {
        // dateAdded fills both date columns, so date_modified always equals date_added.
        rows.add(new Object[]{path, bucket, dateAdded, dateAdded, durationMs});
    }

    /** Selection is the app's only one, "bucket_display_name = ?"; sort "date_added" is honoured. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        List<Object[]> found = new ArrayList<>();
        for (Object[] row : rows) {
            // Any non-null selection is taken as the bucket test against args[0], whatever its
            // text; a null selection keeps every row.
            if (selection == null || row[1].equals(args[0])) found.add(row);
        }
        // The sort is ascending: rows dated 30, 10, 20 come back as 10, 20, 30. Any other sort
        // value keeps the order in which the rows were added.
        if ("date_added".equals(sort)) found.sort(Comparator.comparing(row -> (Long) row[2]));
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Object[] row : found) {
            Object[] out = new Object[projection.length];
            for (int i = 0; i < out.length; i++) out[i] = row[COLUMNS.indexOf(projection[i])];
            cursor.addRow(out);
        }
        return cursor;
    }

    @Override public boolean onCreate() { return true; }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
}
