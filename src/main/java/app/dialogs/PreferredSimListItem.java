/*
 * Mutable holder for one row of the preferred SIM list (slot index, display name and icon
 * resource), with equality, hashing and text all built from the three fields.
 */
package app.dialogs;

import app.text.DebugLog;

/**
 * An item of the preferred SIM dialog list.
 */
public final class PreferredSimListItem {
    public int simSlot;
    public String simName;
    public int icon;

    @Override
    public final boolean equals(final Object obj) {
        if (obj != this) {
            if (!(obj instanceof PreferredSimListItem)) {
                return false;
            }
            final PreferredSimListItem item = (PreferredSimListItem) obj;
            // simName is dereferenced without a null check, so equals throws NullPointerException
            // when this item's name is null, and returns false when only the other item's name is
            // null.
            if (this.simSlot != item.simSlot || !this.simName.equals(item.simName) || this.icon != item.icon) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Worked example with slot 1 and icon 7: (h + 60 * 59) * 59 + 7 = (h + 3540) * 59 + 7,
        // where h is simName's hash. Because the fields are mutable, changing one after the item
        // is placed in a hash set changes its hash.
        return (this.simName.hashCode() + (this.simSlot + 59) * 59) * 59 + this.icon;
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("PreferredSimListItem(simSlot=");
        sb.append(this.simSlot);
        sb.append(", simName=");
        sb.append(this.simName);
        sb.append(", icon=");
        return DebugLog.appendAndBuild(sb, this.icon, ")");
    }
}
