// Stand-in for the ad SDK's internal error logger (not the real SDK).
package a6;

import android.util.Log;

public class f1_2 {
    public static void l(String message, Throwable t) {
        Log.e("Ads", message, t);
    }
}
