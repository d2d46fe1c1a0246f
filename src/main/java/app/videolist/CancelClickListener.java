/*
 * Dialog button handler that cancels the dialog it belongs to, closing it.
 */
package app.videolist;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
