// Stand-in for the ad SDK's initialisation-complete listener (not the real SDK).
package x5;

public interface b_2 {
    void a();
}
