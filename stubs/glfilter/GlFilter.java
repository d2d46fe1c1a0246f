// Stand-in for the GL glitch filter: only the effect's parameter holder, no GL code.
package glfilter;

import android.content.Context;

public class GlFilter {
    public float scaleX = 1f;
    public float scaleY = 1f;
    public int effectType;
    public int filterIndex;
    public float progress;
    public float strength;
    public float offset;
    public float[] segments = new float[120];

    public GlFilter(Context context) {
    }
}
