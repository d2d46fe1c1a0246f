// Stand-in for the ad SDK's ad request (not the real SDK).
package x6;

public class yq {
    public final xq builder;

    public yq(xq builder) {
        this.builder = builder;
    }
}
