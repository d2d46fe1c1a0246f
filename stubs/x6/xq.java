// Stand-in for the ad SDK's ad request builder (not the real SDK).
package x6;

import java.util.ArrayList;
import java.util.List;

public class xq {
    /** Test device ids. */
    public final List<String> d = new ArrayList<>();
}
