/*
 * Mutable row model that pairs an icon, a label, a type and an enabled flag with a CallAppChoice
 * status.
 */
package app.contacts.callbacks;

import com.samsung.android.dialtacts.model.data.CallAppChoice;
import com.samsung.android.dialtacts.model.data.TintedIcon;

public final class DisplayItem {
    public TintedIcon data;
    public boolean enabled;
    public CharSequence label;
    public CallAppChoice status;
    public int type;

    /**
     * Leaves every field at its default: null icon, label and status, type 0 and enabled false.
     */
    public DisplayItem() {
    }

    /**
     * Status starts as INVALID and the item starts enabled.
     */
    public DisplayItem(TintedIcon tintedIcon, String label, int type) {
        this.status = CallAppChoice.INVALID;
        this.data = tintedIcon;
        this.label = label;
        this.type = type;
        this.enabled = true;
    }

    public DisplayItem(TintedIcon tintedIcon, String label, int type, boolean enabled) {
        this.status = CallAppChoice.INVALID;
        this.data = tintedIcon;
        this.label = label;
        this.type = type;
        this.enabled = enabled;
    }
}
