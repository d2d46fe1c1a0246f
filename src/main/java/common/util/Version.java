/*
 * Holds the fixed version 1.7.10 packed into one integer, so equality, hashing and ordering all
 * reduce to comparing versionCode. The constructor takes no arguments, so every instance, CURRENT
 * included, has the same value.
 */
package common.util;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;

public final class Version implements Comparable<Version> {
    public static final Version CURRENT = new Version();

    public final int major;

    public final int minor;

    public final int patch;

    public final int versionCode;

    public Version()
    {
        super();
        major = 1;
        minor = 7;
        patch = 10;

        // Each component must fit in 0..255, so it occupies its own 8 bits of versionCode and no
        // two versions share a code.
        if (!new IntRange(0, 255).contains(major) || !new IntRange(0, 255).contains(minor) ||
                !new IntRange(0, 255).contains(patch)){
                throw new IllegalArgumentException(new StringBuilder()
                        .append("Version components are out of range: ")
                        .append(major).append('.').append(minor)
                        .append('.').append(patch).toString());
        }

        // For 1.7.10: (1 << 16) + (7 << 8) + 10 = 65536 + 1792 + 10 = 67338.
        this.versionCode = (this.major << 16) + (this.minor << 8) + this.patch;

    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        Version version = obj instanceof Version ? (Version) obj : null;
        if (version == null) {
            return false;
        }
        return this.versionCode == version.versionCode;
    }

    public int hashCode() {
        return this.versionCode;
    }

    public String toString() {
        return this.major+"."+minor + "."+patch;
    }

    public int compareTo(Version version) {
        Intrinsics.checkNotNullParameter(version, "other");
        // Codes stay below 2^24, so the subtraction cannot overflow, and its sign gives the order.
        return this.versionCode - version.versionCode;
    }
}
