/*
 * Builds a lookup table from ContextMenuIconInfo ordinals to the case numbers a switch on that
 * enum uses. The array is sized to the enum's value count, and any ordinal left unset, such as 0,
 * stays 0 and so matches no case.
 */
package calllog.menu;

import contacts.list.ContextMenuIconInfo;

public abstract class SwitchMapHolder {
    // Maps enum ordinals to the case labels of a switch statement.
    public static final int[] $SwitchMap$contacts$list$ContextMenuIconInfo;

    static {
        int[] switchMap = new int[ContextMenuIconInfo.values().length];
        $SwitchMap$contacts$list$ContextMenuIconInfo = switchMap;
        try {
            switchMap[1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$contacts$list$ContextMenuIconInfo[2] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            // The table is not in ordinal order: ordinal 4 reads 3 and ordinal 3 reads 5.
            $SwitchMap$contacts$list$ContextMenuIconInfo[4] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$contacts$list$ContextMenuIconInfo[5] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$contacts$list$ContextMenuIconInfo[3] = 5;
        } catch (NoSuchFieldError e) {
        }
    }
}
