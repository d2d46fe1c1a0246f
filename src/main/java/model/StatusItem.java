/*
 * Immutable row data for one saved video; path locates the file, and the other fields are display
 * text.
 */
package model;

/**
 * A saved video as the creations list shows it.
 */
public final class StatusItem {
    public final String title;
    public final String size;
    public final String path;
    public final String date;
    /**
     * listCreations leaves this null when a file has no readable duration, as with a .gif.
     */
    public final String duration;

    public StatusItem(String title, String size, String path, String date, String duration) {
        this.title = title;
        this.size = size;
        this.path = path;
        this.date = date;
        this.duration = duration;
    }
}
