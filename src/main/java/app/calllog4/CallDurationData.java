/*
 * Holds one record of call-duration totals keyed by durationId: twenty long durations, grouped as
 * last, dialed, received and all calls, each split into voice, video, VoIP, VoLTE and VoWifi, plus
 * the type of the last voice log. Every field is public and mutable and starts at zero, so callers
 * fill the record directly. equals, hashCode and toString each walk all twenty-two fields in
 * declaration order, and equals and hashCode use the same fields, so equal records hash alike.
 */
package app.calllog4;

import app.calllog.history2.ViewUtils;

public final class CallDurationData {
    /**
     * Compared and hashed like every other field, so two records with identical totals but
     * different ids are not equal.
     */
    public long durationId = 0L;
    public long lastVoiceDuration = 0L;
    public long lastVideoDuration = 0L;
    public long lastVoIpDuration = 0L;
    public long lastVoLteDuration = 0L;
    public long lastVoWifiDuration = 0L;
    public long dialVoiceDuration = 0L;
    public long dialVideoDuration = 0L;
    public long dialVoIpDuration = 0L;
    public long dialVoLteDuration = 0L;
    public long dialVoWifiDuration = 0L;
    public long receivedVoiceDuration = 0L;
    public long receivedVideoDuration = 0L;
    public long receivedVoIpDuration = 0L;
    public long receivedVoLteDuration = 0L;
    public long receivedVoWifiDuration = 0L;
    public long allVoiceDuration = 0L;
    public long allVideoDuration = 0L;
    public long allVoIpDuration = 0L;
    public long allVoLteDuration = 0L;
    public long allVoWifiDuration = 0L;
    /**
     * The only int field; equals compares it with == and hashCode adds it as the final step,
     * outside the chained helper calls.
     */
    public int lastVoiceLogType = 0;

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // A null argument fails this instanceof test, so equals(null) returns false.
        if (!(o instanceof CallDurationData)) {
            return false;
        }
        CallDurationData other = (CallDurationData) o;
        // Every comparison is an exact long match, so a one-unit difference in any duration makes
        // the records unequal; a field added to the class has to be added here, in hashCode and in
        // toString to keep all three in step.
        if (durationId != other.durationId) {
            return false;
        }
        if (lastVoiceDuration != other.lastVoiceDuration) {
            return false;
        }
        if (lastVideoDuration != other.lastVideoDuration) {
            return false;
        }
        if (lastVoIpDuration != other.lastVoIpDuration) {
            return false;
        }
        if (lastVoLteDuration != other.lastVoLteDuration) {
            return false;
        }
        if (lastVoWifiDuration != other.lastVoWifiDuration) {
            return false;
        }
        if (dialVoiceDuration != other.dialVoiceDuration) {
            return false;
        }
        if (dialVideoDuration != other.dialVideoDuration) {
            return false;
        }
        if (dialVoIpDuration != other.dialVoIpDuration) {
            return false;
        }
        if (dialVoLteDuration != other.dialVoLteDuration) {
            return false;
        }
        if (dialVoWifiDuration != other.dialVoWifiDuration) {
            return false;
        }
        if (receivedVoiceDuration != other.receivedVoiceDuration) {
            return false;
        }
        if (receivedVideoDuration != other.receivedVideoDuration) {
            return false;
        }
        if (receivedVoIpDuration != other.receivedVoIpDuration) {
            return false;
        }
        if (receivedVoLteDuration != other.receivedVoLteDuration) {
            return false;
        }
        if (receivedVoWifiDuration != other.receivedVoWifiDuration) {
            return false;
        }
        if (allVoiceDuration != other.allVoiceDuration) {
            return false;
        }
        if (allVideoDuration != other.allVideoDuration) {
            return false;
        }
        if (allVoIpDuration != other.allVoIpDuration) {
            return false;
        }
        if (allVoLteDuration != other.allVoLteDuration) {
            return false;
        }
        if (allVoWifiDuration != other.allVoWifiDuration) {
            return false;
        }
        return lastVoiceLogType == other.lastVoiceLogType;
    }

    /**
     * The hash depends on mutable public fields, so a record changed after being placed in a
     * hash-based collection is no longer found under its old hash.
     */
    @Override
    public final int hashCode() {
        // The seed is durationId's hash times 31; for durationId 5 that is 5 * 31 = 155.
        int result = Long.hashCode(durationId) * 31;
        // Each duration field is passed through one helper call, in declaration order, with the
        // running result and 31; reordering these calls changes every hash value but not equality.
        result = com.samsung.android.scloud.lib.setting.k_2.c(lastVoiceDuration, result, 31);
        result = com.samsung.android.scloud.lib.setting.k_2.c(lastVideoDuration, result, 31);
        result = com.samsung.android.scloud.lib.setting.k_2.c(lastVoIpDuration, result, 31);
        result = com.samsung.android.scloud.lib.setting.k_2.c(lastVoLteDuration, result, 31);
        result = com.samsung.android.scloud.lib.setting.k_2.c(lastVoWifiDuration, result, 31);
        result = com.samsung.android.scloud.lib.setting.k_2.c(dialVoiceDuration, result, 31);
        result = com.samsung.android.scloud.lib.setting.k_2.c(dialVideoDuration, result, 31);
        result = com.samsung.android.scloud.lib.setting.k_2.c(dialVoIpDuration, result, 31);
        result = com.samsung.android.scloud.lib.setting.k_2.c(dialVoLteDuration, result, 31);
        result = com.samsung.android.scloud.lib.setting.k_2.c(dialVoWifiDuration, result, 31);
        result = com.samsung.android.scloud.lib.setting.k_2.c(receivedVoiceDuration, result, 31);
        result = com.samsung.android.scloud.lib.setting.k_2.c(receivedVideoDuration, result, 31);
        result = com.samsung.android.scloud.lib.setting.k_2.c(receivedVoIpDuration, result, 31);
        result = com.samsung.android.scloud.lib.setting.k_2.c(receivedVoLteDuration, result, 31);
        result = com.samsung.android.scloud.lib.setting.k_2.c(receivedVoWifiDuration, result, 31);
        result = com.samsung.android.scloud.lib.setting.k_2.c(allVoiceDuration, result, 31);
        result = com.samsung.android.scloud.lib.setting.k_2.c(allVideoDuration, result, 31);
        result = com.samsung.android.scloud.lib.setting.k_2.c(allVoIpDuration, result, 31);
        result = com.samsung.android.scloud.lib.setting.k_2.c(allVoLteDuration, result, 31);
        result = com.samsung.android.scloud.lib.setting.k_2.c(allVoWifiDuration, result, 31);
        // Integer.hashCode returns the value itself, so for lastVoiceLogType 2 the result is the
        // chained value plus 2.
        return Integer.hashCode(lastVoiceLogType) + result;
    }

    @Override
    public final String toString() {
        // Labels appear in the calls in field order, with plain appends in between; a new field
        // needs its label and value placed at the matching point in this chain, before the closing
        // parenthesis.
        StringBuilder builder = ViewUtils.buildLongString("CallDurationData(durationId=", ", lastVoiceDuration=",
                durationId);
        builder.append(lastVoiceDuration);
        com.samsung.android.scloud.lib.setting.k_2.q(lastVideoDuration, ", lastVideoDuration=",
                ", lastVoIpDuration=", builder);
        builder.append(lastVoIpDuration);
        com.samsung.android.scloud.lib.setting.k_2.q(lastVoLteDuration, ", lastVoLteDuration=",
                ", lastVoWifiDuration=", builder);
        builder.append(lastVoWifiDuration);
        com.samsung.android.scloud.lib.setting.k_2.q(dialVoiceDuration, ", dialVoiceDuration=",
                ", dialVideoDuration=", builder);
        builder.append(dialVideoDuration);
        com.samsung.android.scloud.lib.setting.k_2.q(dialVoIpDuration, ", dialVoIpDuration=",
                ", dialVoLteDuration=", builder);
        builder.append(dialVoLteDuration);
        com.samsung.android.scloud.lib.setting.k_2.q(dialVoWifiDuration, ", dialVoWifiDuration=",
                ", receivedVoiceDuration=", builder);
        builder.append(receivedVoiceDuration);
        com.samsung.android.scloud.lib.setting.k_2.q(receivedVideoDuration, ", receivedVideoDuration=",
                ", receivedVoIpDuration=", builder);
        builder.append(receivedVoIpDuration);
        com.samsung.android.scloud.lib.setting.k_2.q(receivedVoLteDuration, ", receivedVoLteDuration=",
                ", receivedVoWifiDuration=", builder);
        builder.append(receivedVoWifiDuration);
        com.samsung.android.scloud.lib.setting.k_2.q(allVoiceDuration, ", allVoiceDuration=",
                ", allVideoDuration=", builder);
        builder.append(allVideoDuration);
        com.samsung.android.scloud.lib.setting.k_2.q(allVoIpDuration, ", allVoIpDuration=",
                ", allVoLteDuration=", builder);
        builder.append(allVoLteDuration);
        com.samsung.android.scloud.lib.setting.k_2.q(allVoWifiDuration, ", allVoWifiDuration=",
                ", lastVoiceLogType=", builder);
        builder.append(lastVoiceLogType);
        builder.append(")");
        return builder.toString();
    }
}
