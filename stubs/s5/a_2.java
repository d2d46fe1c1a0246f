// Stand-in for the ad SDK's ad error (not the real SDK).
package s5;

public class a_2 {
    /** Code. */
    public final int a;
    /** Message. */
    public final String b;

    public a_2(int code, String message) {
        this.a = code;
        this.b = message;
    }
}
