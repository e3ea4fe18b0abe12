package media.layout;

/**
 * The kind of device (or window) a profile editor layout is made for.
 */
public enum DeviceType {
    PHONE,
    TABLET,
    MULTI_WINDOW,
    FOLD
}
