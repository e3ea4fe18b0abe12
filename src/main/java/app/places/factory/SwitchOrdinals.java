package app.places.factory;

import app.parcel4.StringFormatter;

public abstract class SwitchOrdinals {
    // Maps an ordinal to the case label used in switch statements
    public static final int[] ordinalMap;
    static {
        // Sized by the value count. Only ordinal 2 is mapped, to label 1; every other entry keeps
        // the int default.
        int[] arr = new int[StringFormatter.values(3).length];
        int[] result;
        try {
            arr[2] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        result = arr;
        ordinalMap = result;
    }
}
