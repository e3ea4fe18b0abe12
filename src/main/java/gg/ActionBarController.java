package gg;

/**
 * Null-safe equality used by the immutable list copies (app.common2) when they compare elements:
 * two nulls are equal, otherwise the first element's equals decides.
 */
public final class ActionBarController {
    private ActionBarController() {
    }

    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }
}
