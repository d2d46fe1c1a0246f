/*
 * Confirms a video deletion by removing the row from the shared status list, refreshing the
 * adapter, deleting the file on disk and showing a toast.
 */
package app.videolist;

import android.content.DialogInterface;
import android.widget.Toast;

import java.io.File;

public final class DeleteClickListener implements DialogInterface.OnClickListener {
    public final StatusAdapter adapter;
    public final int position;
    public final File file;

    public DeleteClickListener(StatusAdapter adapter, int position, File file) {
        this.adapter = adapter;
        this.position = position;
        this.file = file;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        // The position was captured when the row was bound; notifyDataSetChanged rebinds the rows,
        // so later listeners get the shifted positions.
        StatusAdapter.items.remove(position);
        this.adapter.notifyDataSetChanged();
        this.file.delete();
        Toast.makeText(this.adapter.activity, "Delete Sucessfully..", Toast.LENGTH_LONG).show();
    }
}
