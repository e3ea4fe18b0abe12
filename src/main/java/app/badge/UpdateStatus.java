/*
 * Immutable value that records five update flags, one each for the dialer, in-call UI, telephony
 * UI, call assistant and SIM transfer. The constructor fixes all five, and the final fields keep
 * them from changing afterwards. The equals, hashCode and toString methods each read exactly those
 * five flags, so two instances with the same flags compare equal.
 */
package app.badge;

import com.samsung.android.scloud.lib.setting.k_2;

import app.text.DebugLog;

import logging.LogFormatter;

import app.regex.StringUtils;

public final class UpdateStatus {
    public final boolean dialerUpdated;
    public final boolean inCallUiUpdated;
    public final boolean telephonyUiUpdated;
    public final boolean callAssistantUpdated;
    public final boolean simTransferUpdated;
    
    /**
     * Stores the arguments in order with no checks; the parameter order must match the field order
     * at every call site.
     */
    public UpdateStatus(boolean isDialerUpdated, boolean isInCallUiUpdated, boolean isTelephonyUiUpdated, boolean isCallAssistantUpdated, boolean isSimTransferUpdated) {
        this.dialerUpdated = isDialerUpdated;
        this.inCallUiUpdated = isInCallUiUpdated;
        this.telephonyUiUpdated = isTelephonyUiUpdated;
        this.callAssistantUpdated = isCallAssistantUpdated;
        this.simTransferUpdated = isSimTransferUpdated;
    }
    
     @Override
    public final boolean equals(Object other) {
        // Returns at once for the same instance; otherwise the flags are compared one by one, and
        // the first mismatch returns false.
        if(this ==  other) return true;
        else if(! (other instanceof UpdateStatus) ) return false;
        else {
            UpdateStatus updateStatus = (UpdateStatus) other;
            if(this.dialerUpdated != updateStatus.dialerUpdated) return false;
            else if(this.inCallUiUpdated != updateStatus.inCallUiUpdated) return false;
            else if(this.telephonyUiUpdated != updateStatus.telephonyUiUpdated) return false;
            else if(this.callAssistantUpdated != updateStatus.callAssistantUpdated) return false;
            else {
                return (this.simTransferUpdated == updateStatus.simTransferUpdated);
            }
        }
    }
    
    @Override
    public final int hashCode() {
        // Starts from the dialer flag's Boolean hash times 31 and folds in the in-call and
        // telephony flags with the shared helper.
        int result = Boolean.hashCode(this.dialerUpdated) * 31;
        result = DebugLog.combineHash(result, 31, this.inCallUiUpdated);
        result = DebugLog.combineHash(result, 31, this.telephonyUiUpdated);
        // The call-assistant flag is folded in before the SIM-transfer hash is added. Reordering
        // these steps changes the hash values but not equality.
        return Boolean.hashCode(this.simTransferUpdated) + DebugLog.combineHash(result, 31, this.callAssistantUpdated);
    }
    
     @Override
    public final String toString() {
        // Builds text that starts with "Updates(" and names each flag in field order, ending with
        // ")".
        StringBuilder sb = StringUtils.startBuilder("Updates(isDialerUpdated=", this.dialerUpdated, ", isInCallUiUpdated=", this.inCallUiUpdated, ", isTelephonyUiUpdated=");
        LogFormatter.appendPairs(sb, this.telephonyUiUpdated, ", isCallAssistantUpdated=", this.callAssistantUpdated, ", isSimTransferUpdated=");
        return k_2.j(sb, this.simTransferUpdated, ")");
    }
}
