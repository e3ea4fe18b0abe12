package media.layout;

/**
 * How wide the profile editor's button row is: the whole width, or the width class of a phone held
 * sideways, an expanded screen held sideways or a tablet held upright.
 */
public enum ScreenSizeClass {
    MATCH_PARENT,
    PHONE_LANDSCAPE,
    EXPANDED_LANDSCAPE,
    TABLET_PORTRAIT
}
