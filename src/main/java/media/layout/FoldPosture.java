package media.layout;

/**
 * The fold posture a fixed profile editor size belongs to: the buttons on a wide foldable's cover
 * screen.
 */
public enum FoldPosture {
    WIDE_FOLD_COVER_BUTTON
}
