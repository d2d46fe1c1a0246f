// Stand-in for the ad SDK's load-ad error (not the real SDK).
package s5;

public class l_2 extends a_2 {
    public l_2(int code, String message) {
        super(code, message);
    }
}
