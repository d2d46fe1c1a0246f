// Stand-in for the app's native ad loader: no native ad is loaded, the frame stays empty.
package nativeads;

import android.app.Activity;
import android.widget.FrameLayout;

public final class NativeAdLoader {
    private NativeAdLoader() {
    }

    public static void load(Activity activity, FrameLayout frame, int layoutId) {
    }
}
