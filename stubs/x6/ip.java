// Stand-in for the ad SDK's app-open ad loader (not the real SDK): never fills a request unless
// a test sets ip.fill = true.
package x6;

import android.os.RemoteException;

public class ip {
    /** When false (the default) every request fails with "No fill."; tests may set it to true. */
    public static boolean fill = false;

    public vi callback;

    public void T0(yn orientation) throws RemoteException {
    }

    public void h2(vi callbackWrapper) throws RemoteException {
        this.callback = callbackWrapper;
    }

    public void r1(Object request) throws RemoteException {
        if (callback == null || callback.a == null) {
            return;
        }
        if (fill) {
            callback.a.b(new u5.a_2());
        } else {
            callback.a.a(new s5.l_2(3, "No fill."));
        }
    }
}
