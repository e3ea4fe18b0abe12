/*
 * Filled once when the class loads, with one slot per value that StringFormatter.enumValues(4)
 * returns.
 */
package app.dialpad.button;

import app.parcel4.StringFormatter;

public abstract class DialpadButtonTypeMap {
    // Switch table indexed by ordinal.
    public static final int[] map;

    static {
        // Ordinals 0 to 3 map to 1 to 4; any further slots stay 0.
        int[] values = new int[StringFormatter.enumValues(4).length];
        try {
            values[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            values[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            values[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            values[3] = 4;
        } catch (NoSuchFieldError e) {
        }
        map = values;
    }
}
