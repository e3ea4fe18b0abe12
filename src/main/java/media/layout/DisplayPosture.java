package media.layout;

/**
 * The display posture of a profile editor layout: a wide foldable's main screen held upright.
 */
public enum DisplayPosture {
    WIDE_FOLD_MAIN_PORTRAIT
}
