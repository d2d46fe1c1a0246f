/*
 * Reads the default display's pixel size into the public size point once, in the constructor.
 */
package util;

import android.app.Activity;
import android.graphics.Point;

/**
 * The screen size in pixels.
 */
public final class DisplayHelper {
    public final Point size = new Point();

    public DisplayHelper(Activity activity) {
        activity.getWindowManager().getDefaultDisplay().getSize(size);
    }
}
