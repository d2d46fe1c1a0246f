// Stand-in for the ad SDK's app-open loader factory (not the real SDK): builds an ip loader.
package x6;

import android.content.Context;

public class fo {
    public final lo broker;
    public final Context context;
    public final sn size;
    public final String adUnitId;
    public final q10 creator;

    public fo(lo broker, Context context, sn size, String adUnitId, q10 creator) {
        this.broker = broker;
        this.context = context;
        this.size = size;
        this.adUnitId = adUnitId;
        this.creator = creator;
    }

    public Object d(Context context, boolean b) {
        return new ip(adUnitId);
    }
}
