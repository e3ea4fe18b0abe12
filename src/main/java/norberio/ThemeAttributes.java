/*
 * Holds a shared constant array of six ints named as styleable attributes.
 */
package norberio;

public abstract class ThemeAttributes {
    public static final int[] styleableAttrs = {16842754, 16842790, 16843426, 16843427, 16843428, 16843468};
}
