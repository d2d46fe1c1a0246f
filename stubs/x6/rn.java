// Stand-in for the ad SDK's request-parcel factory (not the real SDK): returns the request itself.
package x6;

import android.content.Context;

public class rn {
    public static final rn a = new rn();

    public Object a(Context context, yq request) {
        return request;
    }
}
