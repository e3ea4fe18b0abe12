/*
 * Immutable value describing one call menu entry: its action type, its id, and its title, icon and
 * description resource ids. Two configs are equal exactly when all five fields match. hashCode
 * folds in the same five fields, so equal configs produce equal hashes.
 */
package app.callhistory;

import app.calls.CallMenuAction;
import app.text.DebugLog;

public final class MenuConfig {
    public final CallMenuAction type;
    public final int id;
    public final int titleRes;
    public final int iconRes;
    public final int descRes;

    public MenuConfig(CallMenuAction type, int id, int titleRes, int iconRes, int descRes) {
        this.type = type;
        this.id = id;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.descRes = descRes;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MenuConfig)) {
            return false;
        }
        MenuConfig menuConfig = (MenuConfig) other;
        // Compares every field, with type compared by ==. A config that differs in any single
        // resource id is therefore unequal.
        if (this.type == menuConfig.type && this.id == menuConfig.id && this.titleRes == menuConfig.titleRes && this.iconRes == menuConfig.iconRes && this.descRes == menuConfig.descRes) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Starts from type's hash times 31 and chains DebugLog.combineHash over id, titleRes and
        // iconRes, then adds descRes's hash.
        return Integer.hashCode(this.descRes) + DebugLog.combineHash(this.iconRes, DebugLog.combineHash(this.titleRes, DebugLog.combineHash(this.id, this.type.hashCode() * 31, 31), 31), 31);
    }

    @Override
    public final String toString() {
        StringBuilder b2 = new StringBuilder("MenuConfig(type=");
        b2.append(this.type);
        b2.append(", id=");
        b2.append(this.id);
        b2.append(", titleRes=");
        b2.append(this.titleRes);
        b2.append(", iconRes=");
        b2.append(this.iconRes);
        b2.append(", descRes=");
        return DebugLog.appendAndBuild(b2, this.descRes, ")");
    }
}
