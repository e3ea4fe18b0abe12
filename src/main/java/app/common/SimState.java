/*
 * Defines NONE as 0. It is a blank final, so the language requires the static initializer to
 * assign it exactly once, which happens when the class is first initialized.
 */
package app.common;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public abstract class SimState {
    public static final int NONE;

    static {
        String[] readyStatesStrings;
        NONE = 0;
        readyStatesStrings = new String[]
                {
                        "ABSENT",
                        "NOT_READY",
                        "LOADED"
                };
        final List<String>  readyStatesList = Arrays.asList(readyStatesStrings);

        new HashSet<>(readyStatesList);
    }
}
