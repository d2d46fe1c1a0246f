/*
 * Checks small shared utilities. Lazy caches its first successful value and runs its producer
 * again after a failure. Pair compares, hashes and prints both of its components. Version.CURRENT
 * is 1.7.10 and orders by its code. DetailException refuses an empty message, and ElevationOverlay
 * reads its colours from the theme and its density from the display.
 */
package com.garsalio.videoeditor.lib;

import static org.junit.Assert.*;

import android.content.Context;
import android.view.ContextThemeWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.elevation.ElevationOverlay;
import app.error.DetailException;
import common.util.Lazy;
import common.util.Pair;
import common.util.Version;

@RunWith(RobolectricTestRunner.class)
public class LibUtilTest {

    @Test
    public void lazyRunsTheProducerOnceOnFirstGet() {
        int[] runs = {0};
        // The producer bumps a counter, so each value shows which run made it.
        Lazy<String> lazy = new Lazy<>(() -> "v" + ++runs[0]);
        // Before the first get, toString gives a fixed placeholder and the producer hasn't run.
        assertEquals("Lazy value not initialized yet.", lazy.toString());
        assertEquals(0, runs[0]);
        assertEquals("v1", lazy.getValue());
        assertEquals("v1", lazy.getValue());
        assertEquals("v1", lazy.toString());
    }

    @Test
    public void lazyRetriesAfterTheProducerThrows() {
        int[] runs = {0};
        Lazy<String> lazy = new Lazy<>(() -> {
            // The first run throws; the failure isn't cached, so the next get runs the producer
            // again and returns v2.
            if (++runs[0] == 1) throw new IllegalStateException();
            return "v" + runs[0];
        });
        assertThrows(IllegalStateException.class, lazy::getValue);
        assertEquals("Lazy value not initialized yet.", lazy.toString());
        assertEquals("v2", lazy.getValue());
    }

    @Test
    public void pairComparesAndPrintsItsComponents() {
        assertEquals(new Pair<>("a", 1), new Pair<>("a", 1));
        assertNotEquals(new Pair<>("a", 1), new Pair<>("a", 2));
        assertNotEquals(new Pair<>("a", 1), new Pair<>("b", 1));
        assertNotEquals(new Pair<>("a", 1), "(a, 1)");
        assertEquals(new Pair<>(null, null), new Pair<>(null, null));
        // Hash is 31 times the first component's hash plus the second's, with null counting as 0:
        // ("a", 1) gives 31 * 97 + 1 = 3008.
        assertEquals(31 * "a".hashCode() + 1, new Pair<>("a", 1).hashCode());
        assertEquals(1, new Pair<>(null, 1).hashCode());
        assertEquals(31 * "a".hashCode(), new Pair<>("a", null).hashCode());
        assertEquals("(a, null)", new Pair<>("a", null).toString());
    }

    @Test
    public void versionIsOneSevenTenOrderedByItsCode() throws Exception {
        Version v = Version.CURRENT;
        assertEquals("1.7.10", v.toString());
        assertEquals(67338, v.versionCode);
        assertEquals(v, new Version());
        assertEquals(67338, v.hashCode());
        assertNotEquals(v, "1.7.10");
        Version next = new Version();
        // Reflection sets a different code on a second instance, showing that equality and
        // ordering follow versionCode.
        java.lang.reflect.Field code = Version.class.getField("versionCode");
        code.setAccessible(true);
        code.setInt(next, 67339);
        assertNotEquals(v, next);
        assertTrue(v.compareTo(next) < 0 && next.compareTo(v) > 0 && v.compareTo(new Version()) == 0);
    }

    @Test
    public void detailExceptionKeepsItsMessageAndRefusesAnEmptyOne() {
        assertEquals("bad frame", new DetailException("bad frame").getMessage());
        assertThrows(IllegalArgumentException.class, () -> new DetailException(""));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void elevationOverlayReadsTheThemeAndDensity() {
        Context app = RuntimeEnvironment.getApplication();
        ElevationOverlay dark = new ElevationOverlay(new ContextThemeWrapper(app,
                com.garsalio.videoeditor.R.style.Theme_MaterialComponents));
        assertTrue(dark.enabled);
        assertEquals(0xFFFFFFFF, dark.overlayColor); // ?attr/colorOnSurface
        assertEquals(0, dark.accentColor); // no material theme sets it
        assertEquals(0xFF121212, dark.surfaceColor);
        assertEquals(2f, dark.density, 0f);
        // A theme without the material attributes leaves the overlay disabled and every colour at
        // 0.
        ElevationOverlay plain = new ElevationOverlay(new ContextThemeWrapper(app,
                android.R.style.Theme_DeviceDefault));
        assertFalse(plain.enabled);
        assertEquals(0, plain.overlayColor | plain.accentColor | plain.surfaceColor);
    }
}
