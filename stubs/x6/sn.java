// Stand-in for the ad SDK's ad size (not the real SDK).
package x6;

public class sn {
    public static sn t() {
        return new sn();
    }
}
