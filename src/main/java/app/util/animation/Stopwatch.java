/*
 * Measures wall-clock milliseconds since construction or the last reset; hasReached needs strictly
 * more than the given span.
 */
package app.util.animation;

public class Stopwatch {
    long lastTime =  System.currentTimeMillis();

    public void reset() {
        lastTime = System.currentTimeMillis();
    }

    public long getMc() {
        return System.currentTimeMillis() - lastTime;
    }

    public boolean hasReached(long ms) {
        return System.currentTimeMillis() - lastTime > ms;
    }
}
