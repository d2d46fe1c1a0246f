/*
 * Immutable pair of two values, either of which may be null, compared and hashed by both
 * components.
 */
package common.util;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class Pair<A, B> implements Serializable {
    public final A first;
    public final B second;

    /**
     * Default constructor.
     * @param first  First object.
     * @param second Second object.
     */
    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Pair)) return false;
        Pair pair = (Pair) other;
        // Comparison is null-safe: two null components count as equal.
        if (!Intrinsics.areEqual(first, pair.first)) return false;
        if (!Intrinsics.areEqual(second, pair.second)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // The hash is first's hash times 31 plus second's, with 0 for null; for example, hashes 2
        // and 5 give 67.
        int result = (first != null ? first.hashCode() : 0) * 31;
        result += second != null ? second.hashCode() : 0;
        return result;
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }

}
