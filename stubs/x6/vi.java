// Stand-in for the ad SDK's app-open load callback wrapper (not the real SDK).
package x6;

public class vi {
    public final u5.a_2.a_3 a;

    public vi(u5.a_2.a_3 loadCallback, String adUnitId) {
        this.a = loadCallback;
    }
}
