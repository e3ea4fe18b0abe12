/*
 * Converts an elapsedRealtimeNanos timestamp into the milliseconds elapsed since it; for example,
 * a start 5,000,000 ns ago gives 5.0.
 */
package app.util4;

import android.os.SystemClock;

public abstract class Clock {
    public static final double NANOS_TO_MILLIS = 1.0d / Math.pow(10.0d, 6.0d);
    public static final int ZERO = 0;

    public static double elapsedMillisSince(long j) {
        return (SystemClock.elapsedRealtimeNanos() - j) * NANOS_TO_MILLIS;
    }
}
