/*
 * Holds a fixed array of thirteen integer attribute ids as one shared static constant.
 */
package app.attrs;

public abstract class AttrIds {
    public static final int[] ATTRIBUTE_IDS = {16843071, 16843072, 2130968766, 2130968767, 2130968768, 2130968770, 2130968771,
            2130968772, 2130968941, 2130968942, 2130968944, 2130968945, 2130968947};
}
