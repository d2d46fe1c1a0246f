package utils;

public final class RandomUtils {
    /**
     * A random value from min (inclusive) to max (exclusive).
     */
    public static double between(double min, double max) {
        // Math.random is in [0, 1), so between(0.05, 0.3) gives 0.05 up to just below 0.3.
        return min + Math.random() * (max - min);
    }
}
