/*
 * Lookup table sized to ShareTarget's constant count, with slot 0 set to 1 and every other slot
 * left at 0.
 */
package app.history;

import app.calldata.ShareTarget;

public abstract class RecentFilterSwitchMap {
    public static final int[] $SwitchMap$app$filter$RecentFilter;

    static {
        int[] iArr = new int[ShareTarget.values().length];
        try {
            ShareTarget recent = ShareTarget.RECENT;
            iArr[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$app$filter$RecentFilter = iArr;
    }
}
