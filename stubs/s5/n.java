// Stand-in for the ad SDK's entry point (not the real SDK): initialisation does nothing and
// reports completion at once.
package s5;

import android.content.Context;

public class n {
    public static void a(Context context, x5.b_2 listener) {
        if (listener != null) {
            listener.a();
        }
    }
}
