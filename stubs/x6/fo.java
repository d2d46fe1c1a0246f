// Stand-in for the ad SDK's app-open loader factory (not the real SDK): builds an ip loader.
package x6;

import android.content.Context;

public class fo {
    public fo(lo broker, Context context, sn size, String adUnitId, q10 creator) {
    }

    public Object d(Context context, boolean b) {
        return new ip();
    }
}
