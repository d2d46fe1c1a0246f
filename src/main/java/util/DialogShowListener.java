/*
 * Show listener that tints the positive and negative buttons with R.color.appColor, read through
 * the dialog's own context.
 */
package util;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.garsalio.videoeditor.R;

/**
 * Colours the dialog's two buttons in the app colour once it shows.
 */
public final class DialogShowListener implements DialogInterface.OnShowListener {
    @Override
    public void onShow(DialogInterface dialogInterface) {
        // Only an androidx AlertDialog can use this listener, because the cast fails for any other
        // dialog.
        AlertDialog dialog = (AlertDialog) dialogInterface;
        int color = ContextCompat.getColor(dialog.getContext(), R.color.appColor);
        // AlertDialog creates its buttons when it is shown, so tinting them has to wait until
        // onShow.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(color);
    }
}
