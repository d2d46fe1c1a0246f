package model;

/**
 * A device video as the video list shows it: its file path and its duration text.
 */
public final class VideoItem {
    /**
     * There is no constructor, so both fields start null until assigned.
     */
    public String path;
    public String duration;
}
