// Stand-in for the ad SDK's client singleton holding the broker (not the real SDK).
package x6;

public class no {
    public static final no f = new no();
    public final lo b = new lo();
}
