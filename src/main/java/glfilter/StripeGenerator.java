package glfilter;

import utils.RandomUtils;

/**
 * Full-width horizontal bands, 6 floats each as applyFilter lays them out: left, right, top,
 * bottom, shift amount and a random phase; up to 20 bands, unused slots stay 0.
 */
public final class StripeGenerator {
    public static float[] generate() {
        float[] segments = new float[120];
        int count = 0;
        // Stops at 20 bands even if more rows remain.
        for (int row = 0; row < 100 && count < segments.length; row++) {
            // About 30% of the rows that are tried start a band.
            if (Math.random() > 0.7d) {
                float top = row / 100.0f;
                float height = (float) RandomUtils.between(0.01d, 0.05d);
                segments[count++] = 0.0f;
                segments[count++] = 1.0f;
                segments[count++] = top;
                segments[count++] = top + height;
                segments[count++] = (float) RandomUtils.between(0.01d, 0.1d);
                segments[count++] = (float) RandomUtils.between(0.0d, 1.0d);
                // The next start is at least row + floor(height*100) + 1, which is above this
                // band's bottom, so bands never overlap. For example, height 0.045 skips 4 rows.
                row += (int) (height * 100.0f);
            }
        }
        return segments;
    }
}
