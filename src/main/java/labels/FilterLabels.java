package labels;

/**
 * Labels and timeline colours of the 20 effects, by effect index; index 0 is the eraser.
 */
public final class FilterLabels {
    public static final String[] names = {"ERASER", "STRIPES", "STRIPES 2", "SHIFT", "TEAR", "RGB",
            "RGB FLASH", "ZOOM", "SHAKE", "SHAKE 2", "BANDS", "BANDS 2", "BLOCKS", "BLOCKS 2", "SLICE",
            "SLICE 2", "SLICE 3", "SLICE 4", "FADE", "FADE 2"};
    /**
     * This must keep the same length and order as names. Each entry is a #RRGGBB hex string.
     */
    public static final String[] filterColors = {"#FFFFFF", "#E53935", "#D81B60", "#8E24AA", "#5E35B1",
            "#3949AB", "#1E88E5", "#039BE5", "#00ACC1", "#00897B", "#43A047", "#7CB342", "#C0CA33",
            "#FDD835", "#FFB300", "#FB8C00", "#F4511E", "#6D4C41", "#757575", "#546E7A"};
}
