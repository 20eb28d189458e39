/*
 * Immutable holder for one daily brightness window. Only the time of day of each instant is used,
 * and each brightness is a fraction where 1 means a fully transparent overlay, because the helper
 * sets alpha to 1 minus the value.
 */
package client.signage.androidapp.utils.brightnessHelper;

/**
 * Model class to store brightness schedule.
 */

public class BrightnessSchedule {
    private final long startTimeMillis;
    private final long endTimeMillis;
    private final float startBrightness;
    private final float endBrightness;

    public BrightnessSchedule(long startTimeMillis, long endTimeMillis, float startBrightness, float endBrightness) {
        this.startTimeMillis = startTimeMillis;
        this.endTimeMillis = endTimeMillis;
        this.startBrightness = startBrightness;
        this.endBrightness = endBrightness;
    }

    public long getStartTimeMillis() {
        return startTimeMillis;
    }

    public long getEndTimeMillis() {
        return endTimeMillis;
    }

    public float getStartBrightness() {
        return startBrightness;
    }

    public float getEndBrightness() {
        return endBrightness;
    }
}
