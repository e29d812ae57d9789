/*
 * Holds one delay in milliseconds, zero by default, which ShowcaseSequence reads before it posts
 * each item.
 */
package com.evrorex.photogridmixer.Showcase;

/**
 * Settings shared by the items of a ShowcaseSequence.
 */
public class ShowcaseConfig {

    private long delay = 0;

    /** Time to wait before each item of the sequence shows. */
    public void setDelay(long delayMillis) {
        delay = delayMillis;
    }

    public long getDelay() {
        return delay;
    }
}
