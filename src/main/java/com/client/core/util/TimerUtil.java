/*
 * Measures wall-clock time since construction or the last reset; hasReached compares that time
 * against a threshold in milliseconds.
 */
package com.client.core.util;

public class TimerUtil {
    private long lastTime = System.currentTimeMillis();

    public boolean hasReached(double ms) {
        return System.currentTimeMillis() - lastTime >= ms;
    }

    public void reset() {
        lastTime = System.currentTimeMillis();
    }
}
