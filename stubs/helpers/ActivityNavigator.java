// Stand-in for the app's ad/navigation helper: no ads are shown (no banner, no interstitial);
// openActivity just starts the intent.
package helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

public final class ActivityNavigator {
    private ActivityNavigator() {
    }

    public static void init(Activity activity) {
    }

    public static void prepare(Context context) {
    }

    /** No banner: the layout stays empty. */
    public static void loadBanner(Activity activity, LinearLayout layout) {
    }

    /** Starts the intent at once (no interstitial before it). */
    public static void openActivity(Context context, Intent intent) {
        context.startActivity(intent);
    }
}
