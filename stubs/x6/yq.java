// Stand-in for the ad SDK's ad request (not the real SDK).
package x6;

public class yq {
    public yq(xq builder) {
    }
}
