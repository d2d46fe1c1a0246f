package model;

/**
 * One press of an effect tile: the effect and the playback span, in milliseconds, it covers.
 */
public final class TouchRecord {
    /**
     * This is an index into FilterLabels.names, where 0 is the eraser.
     */
    public int effectIndex;
    public long startTime;
    public long endTime;

    public TouchRecord(int effectIndex, long startTime, long endTime) {
        this.effectIndex = effectIndex;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
