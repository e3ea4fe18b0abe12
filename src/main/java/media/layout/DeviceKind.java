package media.layout;

/**
 * The device and posture a row of profile editor buttons is laid out for: a phone held upright or
 * sideways, any device held sideways, or a wide foldable's cover screen held sideways.
 */
public enum DeviceKind {
    PHONE_PORTRAIT,
    PHONE_LANDSCAPE,
    LANDSCAPE,
    WIDE_FOLD_COVER_LANDSCAPE
}
