// Stand-in for the ad SDK's full-screen content callback (not the real SDK).
package s5;

public abstract class k_2 {
    public k_2() {
    }

    /** Dismissed. */
    public void a() {
    }

    /** Failed to show. */
    public void b(a_2 error) {
    }

    /** Shown. */
    public void c() {
    }
}
