package app.videolist;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentActivity;

import com.garsalio.videoeditor.R;

import menu.PopupMenuInflater;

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
        // The popup is anchored to the tapped view and built on the adapter's activity, which must
        // be set before any click.
        final PopupMenu popup = new PopupMenu(activity = this.adapter.activity, view);
        new PopupMenuInflater(activity).inflate(R.menu.item_menu, popup.a);
        popup.d = new PopupMenu.OnMenuItemClickListener() {

            // Every menu id, known or not, reports the click as handled, so no other handler sees
            // it.
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.details:
                        view.getContext();
                        return true;
                    case R.id.share:
                        view.getContext();
                        return true;
                    default:
                        return true;
                }
            }
        };
        // The popup is shown only after its menu and click listener are in place.
        popup.c.e();
    }
}
