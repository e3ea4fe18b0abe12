package media.layout;

/**
 * Whether the profile editor's buttons stand in a row (HORIZONTAL) or in a column (VERTICAL).
 */
public enum Orientation {
    HORIZONTAL,
    VERTICAL
}
