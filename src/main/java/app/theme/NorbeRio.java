package app.theme;

/**
 * Keep the ids in ascending order. The lookup result is indexed by each id's position in this
 * array.
 */
public abstract class NorbeRio {
    // Framework attribute ids used for a styled-attributes lookup.
    public static final int[] THEME_ATTRS = {16842754, 16842790, 16843426, 16843427, 16843428, 16843468};
}
