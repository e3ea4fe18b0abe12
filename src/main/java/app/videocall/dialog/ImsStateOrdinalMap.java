/*
 * Holds a table from an EntryPoint ordinal to a small case number, built once when the class
 * loads.
 */
package app.videocall.dialog;

import app.ims.EntryPoint;

// Maps EntryPoint ordinals to switch case labels.
public abstract class ImsStateOrdinalMap {
    public static final int[] VALUES;

    static {
        // Ordinals 3, 4, 5, 7, 8 and 6 map to 1 through 6 in that order. Every other ordinal keeps
        // 0, which matches no case. Each store catches its own NoSuchFieldError.
        int[] iArr = new int[EntryPoint.values().length];
        try {
            iArr[3] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[4] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            iArr[5] = 3;
        } catch (NoSuchFieldError e3) {
        }
        try {
            iArr[7] = 4;
        } catch (NoSuchFieldError e4) {
        }
        try {
            iArr[8] = 5;
        } catch (NoSuchFieldError e5) {
        }
        try {
            iArr[6] = 6;
        } catch (NoSuchFieldError e6) {
        }
        VALUES = iArr;
    }
}
