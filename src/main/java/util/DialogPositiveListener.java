/*
 * Click listener that reports choice 1 to the PermissionDialog callback, whatever dialog or button
 * index it receives.
 */
package util;

import android.content.DialogInterface;

public final class DialogPositiveListener implements DialogInterface.OnClickListener {
    public final PermissionDialog.Callback callback;

    public DialogPositiveListener(PermissionDialog.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.onChoice(1);
    }
}
