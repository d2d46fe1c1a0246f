package glfilter;

import utils.RandomUtils;

/**
 * Random rectangles, 6 floats each as applyFilter lays them out: left, right, top, bottom, shift
 * amount and a random phase; always 20 blocks.
 */
public final class BlockGenerator {
    public static float[] generate() {
        float[] segments = new float[120];
        // Each pass fills 6 slots and 120 is a multiple of 6, so there are exactly 20 blocks and
        // no slot is left at 0.
        for (int count = 0; count < segments.length; ) {
            float left = (float) RandomUtils.between(0.0d, 0.9d);
            float top = (float) RandomUtils.between(0.0d, 0.9d);
            segments[count++] = left;
            // Right can pass 1.0, since left up to 0.9 plus width up to 0.3 gives up to 1.2.
            segments[count++] = left + (float) RandomUtils.between(0.05d, 0.3d);
            segments[count++] = top;
            segments[count++] = top + (float) RandomUtils.between(0.02d, 0.1d);
            segments[count++] = (float) RandomUtils.between(0.01d, 0.05d);
            segments[count++] = (float) RandomUtils.between(0.0d, 1.0d);
        }
        return segments;
    }
}
