package app.args;

import params.ArgKey;

/**
 * Shared argument keys, each identified by the string given to its ArgKey.
 */
public abstract class ArgKeys {
    public static final ArgKey widgetSizeKey = new ArgKey("widgetSize");
    public static final ArgKey callActionDataKey = new ArgKey("callActionData");
    public static final ArgKey itemIndexKey = new ArgKey("itemIndex");
}
