package dialpad2;

import app.parcel4.StringFormatter;

// Switch lookup table over the ordinals of a four-value enum.
public abstract class EnumIndexMap {

    public static final int[] ordinalMap;

    static {
        // The array needs at least four slots, because an out-of-range index is not caught. Slots
        // past index 3 keep 0.
        int[] mapping = new int[StringFormatter.values(4).length];
        try {
            mapping[0] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[1] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[2] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[3] = 4;
        } catch (NoSuchFieldError ignored) {}
        ordinalMap = mapping;
    }
}
