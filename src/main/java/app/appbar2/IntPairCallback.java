/*
 * Single-method callback taking two ints, so a lambda can implement it.
 */
package app.appbar2;

public interface IntPairCallback {
    void onRangeChanged(int i, int i2);
}
