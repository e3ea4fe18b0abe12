/*
 * Holds constant tables of view resource IDs for the dialpad keys as static arrays. The class is
 * abstract and has no other members, so callers read the arrays directly without an instance.
 */
package app.dialpad;

/**
 * Resource ID arrays for the views of the dialpad keys.
 */
public abstract class DialpadIds {

    /**
     * Twelve entries, so any index used here must fall in 0 to 11.
     */
    public static final int[] digitIds = {
            2131362451,
            2131362456,
            2131362460,
            2131362465,
            2131362470,
            2131362475,
            2131362480,
            2131362485,
            2131362490,
            2131362495,
            2131362509,
            2131362508
    };

    /**
     * Also twelve entries, the same length as digitIds, so one index can address both tables.
     */
    public static final int[] letterIds = {
            2131362452,
            2131362457,
            2131362461,
            2131362466,
            2131362471,
            2131362476,
            2131362481,
            2131362486,
            2131362491,
            2131362496,
            2131362510,
            2131362500
    };

    /**
     * Value {@code -1} marks a key without such a view.
     */
    public static final int[] specialIds = {
            2131362454,
            -1,
            2131362463,
            2131362468,
            2131362473,
            2131362478,
            2131362483,
            2131362488,
            2131362493,
            2131362498
    };

    /**
     * Twelve entries like digitIds and letterIds. specialIds has only ten, so an index of 10 or 11
     * is valid here but would run past the end of specialIds.
     */
    public static final int[] altIds = {
            2131362455,
            2131362459,
            2131362464,
            2131362469,
            2131362474,
            2131362479,
            2131362484,
            2131362489,
            2131362494,
            2131362499,
            2131362512,
            2131362502
    };
}
