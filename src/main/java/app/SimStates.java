package app;

import java.util.Arrays;
import java.util.HashSet;

/**
 * Only STATE_ABSENT is exposed; its value 0 is fixed in the static block.
 */
public abstract class SimStates {
    public static final int STATE_ABSENT;

    static {
        STATE_ABSENT = 0;
        // the set of SIM states is built but not kept
        new HashSet<>(Arrays.asList("ABSENT", "NOT_READY", "LOADED"));
    }

}
