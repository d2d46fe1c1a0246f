package util;

import android.app.Dialog;

/**
 * The one permission dialog that may be showing, and the choice it reports: 1 for Settings, 0 for
 * Cancel.
 */
public final class PermissionDialog {
    /**
     * This is static and shared, so a second dialog replaces the reference to the first.
     */
    public static Dialog dialog;

    public interface Callback {
        void onChoice(int choice);
    }
}
