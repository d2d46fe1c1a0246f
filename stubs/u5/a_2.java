// Stand-in for the ad SDK's app-open ad (not the real SDK): showing draws nothing; the ad stays
// "on screen" until a test calls the kept callback's a() (dismissed).
package u5;

import android.app.Activity;

public class a_2 {
    public s5.k_2 callback;

    /** Sets the full-screen content callback. */
    public void a(s5.k_2 cb) {
        this.callback = cb;
    }

    /** Shows the ad in the activity. */
    public void b(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            if (callback != null) {
                callback.b(new s5.a_2(0, "Activity is not available."));
            }
            return;
        }
        if (callback != null) {
            callback.c();
        }
    }

    /** Load callback. */
    public abstract static class a_3 {
        /** Failed to load. */
        public abstract void a(s5.l_2 error);

        /** Loaded. */
        public abstract void b(Object ad);
    }
}
