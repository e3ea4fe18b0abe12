/*
 * Groups seven boolean device and SIM flags and the default voice SIM slot into a mutable value
 * object with field-by-field equality and a matching hash.
 */
package app.dialpad.state;

import app.common.util.HashUtils;

public final class KeypadButtonViewItem {
    /**
     * All fields are public and mutable, so changing one after the object is stored in a
     * hash-based collection changes its hash.
     */
    public boolean isMultisimInserted;
    public boolean isPreferredSimAlwaysAsk;
    public boolean isRttEnabled;
    public boolean isWifiOnly;
    public boolean isRoaming;
    public int defaultVoiceSimSlot;
    public boolean isTablet;
    public boolean isDeskTop;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof KeypadButtonViewItem))
            return false;
        KeypadButtonViewItem othervalue = (KeypadButtonViewItem) obj;
        if (isMultisimInserted != othervalue.isMultisimInserted)
            return false;
        if (isPreferredSimAlwaysAsk != othervalue.isPreferredSimAlwaysAsk)
            return false;
        if (isRttEnabled != othervalue.isRttEnabled)
            return false;
        if (isWifiOnly != othervalue.isWifiOnly)
            return false;
        if (isRoaming != othervalue.isRoaming)
            return false;
        if (defaultVoiceSimSlot != othervalue.defaultVoiceSimSlot)
            return false;
        if (isTablet != othervalue.isTablet)
            return false;
        if (isDeskTop != othervalue.isDeskTop)
            return false;
        return true;
    }

    @Override
    public final int hashCode() {
        int hash = Boolean.hashCode(isMultisimInserted) * 31;
        hash = HashUtils.hashBoolean(hash, isPreferredSimAlwaysAsk, 31);
        hash = HashUtils.hashBoolean(hash, isRttEnabled, 31);
        hash = HashUtils.hashBoolean(hash, isWifiOnly, 31);
        hash = HashUtils.hashBoolean(hash, isRoaming, 31);
        hash = HashUtils.hashInt(defaultVoiceSimSlot, hash, 31);
        hash = HashUtils.hashBoolean(hash, isTablet, 31);
        return Boolean.hashCode(isDeskTop) + hash;
    }

    @Override
    public final String toString() {
        return "KeypadButtonViewItem.KeypadButtonViewItemBuilder"
                + "isMultisimInserted"
                + " = " + isMultisimInserted +
                "  isPreferredSimAlwaysAsk" + " = " + isPreferredSimAlwaysAsk + "isRttEnabled"
                + " = " + isRttEnabled + " isWifiOnly" + " = " + isWifiOnly + " isRoaming" +
                " = " + isRoaming +
                " defaultVoiceSimSlot" + " = " + defaultVoiceSimSlot + " isTablet"
                + " = " + isTablet +
                "isDeskTop" + " = " + isDeskTop;
    }
}
