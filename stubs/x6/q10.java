// Stand-in for the ad SDK's mediation adapter creator (not the real SDK).
package x6;

public class q10 {
    public q10() {
    }
}
