/*
 * Handles a row's overflow button by showing a popup menu with details, share and delete actions
 * for the status video at the captured position. Details and delete open AlertDialogs whose
 * buttons are handled by CancelClickListener and DeleteClickListener. Share hands the file to a
 * system chooser. Each action reads its item from StatusAdapter's static list when the menu item
 * is clicked.
 */
package app.videolist;

import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentActivity;

import com.garsalio.videoeditor.R;

import java.io.File;

import model.StatusItem;

public final class MoreClickListener implements View.OnClickListener {
    public final StatusAdapter adapter;
    public final int position;

    public MoreClickListener(StatusAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(final View view) {
        FragmentActivity activity;
        final PopupMenu popup = new PopupMenu(activity = this.adapter.activity, view);
        new MenuInflater(activity).inflate(R.menu.item_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            public boolean onMenuItemClick(MenuItem menuItem) {
                // The item is looked up at click time, so it reflects the list as it stands then,
                // not when the menu was opened.
                StatusItem item = StatusAdapter.items.get(position);
                switch (menuItem.getItemId()) {
                    case R.id.details:
                        // A null duration prints as an empty string, while the other fields are
                        // concatenated as they are.
                        new AlertDialog.Builder(adapter.activity).setTitle("Details").setMessage("Title: " + item.title
                                + "\nSize: " + item.size + "\nDate: " + item.date + "\nDuration: " + (item.duration == null ? "" : item.duration))
                                .setPositiveButton("OK", new CancelClickListener()).show();
                        return true;
                    case R.id.share:
                        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
                        Intent intent = new Intent(Intent.ACTION_SEND).setType("video/*")
                                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(item.path)));
                        view.getContext().startActivity(Intent.createChooser(intent, "Share via"));
                        return true;
                    case R.id.delete:
                        new AlertDialog.Builder(adapter.activity).setMessage("Delete this video?")
                                .setPositiveButton("Delete", new DeleteClickListener(adapter, position, new File(item.path)))
                                .setNegativeButton("Cancel", new CancelClickListener()).show();
                        return true;
                    default:
                        return true;
                }
            }
        });
        popup.show();
    }
}
