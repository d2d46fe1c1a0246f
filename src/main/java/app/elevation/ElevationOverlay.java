/*
 * Reads the elevation overlay attributes from the context's theme once, at construction, and keeps
 * them with the display density in final public fields, so a later theme change needs a new
 * instance.
 */
package app.elevation;

import android.content.Context;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;

import com.garsalio.videoeditor.R;

/**
 * Holds the theme's elevation overlay settings (enabled flag, overlay,
 * accent and surface colours) together with the screen density.
 */
public final class ElevationOverlay {

    /**
     * Math.round of 5.1000000000000005 yields the long 5, so the constant is 5.
     */
    public static final int ELEVATION_OFFSET = (int) Math.round(5.1000000000000005);
    public final boolean enabled;
    public final int overlayColor;
    public final int accentColor;
    public final int surfaceColor;
    public final float density;

    public ElevationOverlay(Context context) {
        // Missing attributes fall back to defaults: false for the flag and 0 for each colour.
        boolean enabled = MaterialAttributes.resolveBoolean(
                context, R.attr.elevationOverlayEnabled, false);
        int overlayColor = MaterialColors.getColor(
                context, R.attr.elevationOverlayColor, 0);
        int accentColor = MaterialColors.getColor(
                context, R.attr.elevationOverlayAccentColor, 0);
        int surfaceColor = MaterialColors.getColor(
                context, R.attr.colorSurface, 0);
        float density = context.getResources().getDisplayMetrics().density;
        this.enabled = enabled;
        this.overlayColor = overlayColor;
        this.accentColor = accentColor;
        this.surfaceColor = surfaceColor;
        this.density = density;
    }
}
