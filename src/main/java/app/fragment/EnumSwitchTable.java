/*
 * Builds two int arrays when the class loads, sized from ButtonsLayout and GroupListCallback and
 * indexed by ordinal. They map selected ordinals to case numbers that start at 1. Each assignment
 * sits in its own try, so a NoSuchFieldError for one entry leaves the others filled. Slots that
 * are never set keep 0.
 */
package app.fragment;

import dialer.ui.async.GroupListCallback;

// Switch lookup tables over the ordinals of ProfileItemType and AsyncEvent.
public abstract class EnumSwitchTable {

    public static final int[] ORDINAL_MAP;
    public static final int[] EVENT_ORDINAL_MAP;

    static {
        // Worked example: ordinal 3 maps to 1, 1 to 2, 2 to 3 and 4 to 4, while ordinal 0 stays 0
        // and falls to a switch's default case. The enum needs at least five values, because an
        // out-of-range index is not caught.
        int[] itemMap = new int[ButtonsLayout.values().length];
        try {
            ButtonsLayout item = ButtonsLayout.BAR_TYPE;
            itemMap[3] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            ButtonsLayout item = ButtonsLayout.BAR_TYPE;
            itemMap[1] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            ButtonsLayout item = ButtonsLayout.BAR_TYPE;
            itemMap[2] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            ButtonsLayout item = ButtonsLayout.BAR_TYPE;
            itemMap[4] = 4;
        } catch (NoSuchFieldError ignored) {}
        ORDINAL_MAP = itemMap;
        // Maps ordinal 0 to 1 and ordinal 1 to 2. GroupListCallback needs at least two values for
        // this to work.
        int[] eventMap = new int[GroupListCallback.values().length];
        try {
            GroupListCallback event = GroupListCallback.Create;
            eventMap[0] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            GroupListCallback event = GroupListCallback.Create;
            eventMap[1] = 2;
        } catch (NoSuchFieldError ignored) {}
        EVENT_ORDINAL_MAP = eventMap;
    }
}
