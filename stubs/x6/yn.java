// Stand-in for the ad SDK's app-open orientation parameters (not the real SDK).
package x6;

public class yn {
    public yn(int orientation) {
    }
}
