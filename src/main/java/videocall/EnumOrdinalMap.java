/*
 * Builds a static lookup table sized to the array that StringFormatter.values(10) returns. Index 0
 * is set to 10 and indices 1 through 9 to their own index, so with ten entries ORDINAL_MAP[0] is
 * 10 and ORDINAL_MAP[5] is 5.
 */
package videocall;

import app.parcel4.StringFormatter;

public abstract class EnumOrdinalMap {
    public static final int[] ORDINAL_MAP;

    static {
        // Each store sits in its own try that catches NoSuchFieldError, so one failed store leaves
        // the rest in place. An array shorter than ten entries would throw
        // ArrayIndexOutOfBoundsException, which none of these blocks catches.
        int[] map = new int[StringFormatter.values(10).length];
        ORDINAL_MAP = map;
        try {
            map[1] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[2] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[3] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[4] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[5] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[6] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[7] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[8] = 8;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[9] = 9;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[0] = 10;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
