/*
 * Value holder for the keypad button state: multi-SIM, always-ask SIM, RTT, Wi-Fi-only and roaming
 * flags, the default voice SIM slot, and tablet and desktop flags. equals compares all eight
 * fields. hashCode feeds them in declaration order through DebugLog's hash helpers with 31.
 * toString writes every field, labelled, on one line.
 */
package dialpad;

import app.text.DebugLog;
import logging.LogFormatter;
import app.regex.StringUtils;

public final /* data */ class KeypadButtonViewItem {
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
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof KeypadButtonViewItem)) {
            return false;
        }
        KeypadButtonViewItem keypadButtonViewItem = (KeypadButtonViewItem) obj;
        return this.isMultisimInserted == keypadButtonViewItem.isMultisimInserted && this.isPreferredSimAlwaysAsk == keypadButtonViewItem.isPreferredSimAlwaysAsk && this.isRttEnabled == keypadButtonViewItem.isRttEnabled && this.isWifiOnly == keypadButtonViewItem.isWifiOnly && this.isRoaming == keypadButtonViewItem.isRoaming && this.defaultVoiceSimSlot == keypadButtonViewItem.defaultVoiceSimSlot && this.isTablet == keypadButtonViewItem.isTablet && this.isDeskTop == keypadButtonViewItem.isDeskTop;
    }

    @Override
    public final int hashCode() {
        // The chain starts from 31 × hash(isMultisimInserted) and takes the next four flags in
        // declaration order. Equal objects get equal hashes because both sides feed the same
        // fields in the same order.
        int hash = DebugLog.hashBoolean(DebugLog.hashBoolean(DebugLog.hashBoolean(DebugLog.hashBoolean(Boolean.hashCode(this.isMultisimInserted) * 31, 31, this.isPreferredSimAlwaysAsk), 31, this.isRttEnabled), 31, this.isWifiOnly), 31, this.isRoaming);
        // The voice SIM slot goes into hashInt together with the running hash, and isTablet
        // follows. isDeskTop's Boolean hash is added last with no further factor.
        int combined = DebugLog.hashBoolean(DebugLog.hashInt(this.defaultVoiceSimSlot, hash, 31), 31, this.isTablet);
        return Boolean.hashCode(this.isDeskTop) + combined;
    }

    @Override
    public final String toString() {
        boolean multisimInserted = this.isMultisimInserted;
        boolean preferredSimAlwaysAsk = this.isPreferredSimAlwaysAsk;
        boolean rttEnabled = this.isRttEnabled;
        boolean wifiOnly = this.isWifiOnly;
        boolean roaming = this.isRoaming;
        int voiceSimSlot = this.defaultVoiceSimSlot;
        boolean tablet = this.isTablet;
        boolean deskTop = this.isDeskTop;
        StringBuilder sp = StringUtils.buildWithFlags("KeypadButtonViewItem.KeypadButtonViewItemBuilderisMultisimInserted = ", multisimInserted, "  isPreferredSimAlwaysAsk = ", preferredSimAlwaysAsk, "isRttEnabled = ");
        // The builder returned by buildWithFlags is extended in place. appendFlags and the append
        // calls add the remaining labels and values in field order.
        LogFormatter.appendFlags(sp, rttEnabled, " isWifiOnly = ", wifiOnly, " isRoaming = ");
        sp.append(roaming);
        sp.append(" defaultVoiceSimSlot = ");
        sp.append(voiceSimSlot);
        sp.append(" isTablet = ");
        sp.append(tablet);
        sp.append("isDeskTop = ");
        sp.append(deskTop);
        return sp.toString();
    }
}
