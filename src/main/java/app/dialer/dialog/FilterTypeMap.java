package app.dialer.dialog;

import calllog4.CallLogGroup;

public abstract class FilterTypeMap {
    // maps a filter type's ordinal to its case number; 0 means no special case
    public static final int[] FILTER_TYPE_CASES;

    static {
        // Sized to all CallLogGroup values, so there must be at least 13 of them.
        int[] cases = new int[CallLogGroup.values().length];
        cases[10] = 1;
        cases[11] = 2;
        cases[12] = 3;
        FILTER_TYPE_CASES = cases;
    }
}
