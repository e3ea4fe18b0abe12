/*
 * Value describing an option menu entry by action type, id and a boxed title resource. Equality
 * and hashing use all three fields, and toString always prints the custom title as null.
 */
package app.callhistory;

import app.calls.CallMenuAction;
import app.text.DebugLog;

public final class OptionMenuConfig {
    public final CallMenuAction type;
    public final int id;
    /**
     * Boxed, and equals and hashCode call methods on it directly, so it must be non-null.
     */
    public final Integer titleRes;

    public OptionMenuConfig(CallMenuAction type, int id, Integer titleRes) {
        this.type = type;
        this.id = id;
        this.titleRes = titleRes;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof OptionMenuConfig)) {
            return false;
        }
        OptionMenuConfig optionMenuConfig = (OptionMenuConfig) other;
        if (this.type == optionMenuConfig.type && this.id == optionMenuConfig.id && this.titleRes.equals(optionMenuConfig.titleRes)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Seeds the hash with type's hash times 31, then folds in id through combineHash.
        int result = DebugLog.combineHash(this.id, this.type.hashCode() * 31, 31);
        // the trailing factor stands for the always-null custom title
        return (this.titleRes.hashCode() + result) * 31;
    }

    @Override
    public final String toString() {
        return "OptionMenuConfig(type=" + this.type + ", id=" + this.id + ", titleRes=" + this.titleRes + ", customTitle=null)";
    }
}
