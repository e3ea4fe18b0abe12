/*
 * Holds a flat record of call durations: an id, twenty long values grouped by the prefixes last,
 * dial, received and all, each split across voice, video, VoIp, VoLte and VoWifi, plus one int log
 * type. The class has no logic beyond value semantics: equals, hashCode and toString each walk all
 * twenty-two fields in declaration order, so a new field has to be added to all three. Every field
 * is public and mutable, and nothing here checks a value or derives one from another.
 */
package app.calldata;

import app.util.HashCodes;

/**
 * Because the class is final, no subclass can change equality, so the instanceof test in equals
 * stays symmetric.
 */
public final class CallDurationData {
    /**
     * Compared and hashed like every other field, so two records with the same id but different
     * durations are not equal.
     */
    public long durationId;
    /**
     * The last, dial, received and all groups each hold five values in the same order: voice,
     * video, VoIp, VoLte, VoWifi. No unit or range is enforced, so a negative value is stored as
     * given.
     */
    public long lastVoiceDuration;
    public long lastVideoDuration;
    public long lastVoIpDuration;
    public long lastVoLteDuration;
    public long lastVoWifiDuration;
    public long dialVoiceDuration;
    public long dialVideoDuration;
    public long dialVoIpDuration;
    public long dialVoLteDuration;
    public long dialVoWifiDuration;
    public long receivedVoiceDuration;
    public long receivedVideoDuration;
    public long receivedVoIpDuration;
    public long receivedVoLteDuration;
    public long receivedVoWifiDuration;
    public long allVoiceDuration;
    public long allVideoDuration;
    public long allVoIpDuration;
    public long allVoLteDuration;
    public long allVoWifiDuration;
    /**
     * The only int field; hashCode adds it at the very end instead of folding it in like the
     * longs.
     */
    public int lastVoiceLogType;

    /**
     * Sets every field to zero explicitly, which matches Java's defaults, so any two freshly built
     * instances are equal and hash alike.
     */
    public CallDurationData() {

        this.durationId = 0L;

        this.lastVoiceDuration = 0L;
        this.lastVideoDuration = 0L;
        this.lastVoIpDuration = 0L;
        this.lastVoLteDuration = 0L;
        this.lastVoWifiDuration = 0L;
        this.dialVoiceDuration = 0L;
        this.dialVideoDuration = 0L;
        this.dialVoIpDuration = 0L;
        this.dialVoLteDuration = 0L;
        this.dialVoWifiDuration = 0L;
        this.receivedVoiceDuration = 0L;
        this.receivedVideoDuration = 0L;
        this.receivedVoIpDuration = 0L;
        this.receivedVoLteDuration = 0L;
        this.receivedVoWifiDuration = 0L;
        this.allVoiceDuration = 0L;
        this.allVideoDuration = 0L;
        this.allVoIpDuration = 0L;
        this.allVoLteDuration = 0L;
        this.allVoWifiDuration = 0L;
        this.lastVoiceLogType = 0;
    }

    @Override
    public boolean equals(Object obj) {
        // Identity short-circuit: comparing an instance with itself returns before any field is
        // read.
        if (this == obj) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false here instead of throwing.
        if (!(obj instanceof CallDurationData)) {
            return false;
        }
        CallDurationData other = ((CallDurationData) obj);
        // Fields are compared in declaration order and the first mismatch returns false, so the
        // cost depends on how early two records differ.
        if (this.durationId != other.durationId) {
            return false;
        }
        if (this.lastVoiceDuration != other.lastVoiceDuration) {
            return false;
        }
        if (this.lastVideoDuration != other.lastVideoDuration) {
            return false;
        }
        if (this.lastVoIpDuration != other.lastVoIpDuration) {
            return false;
        }
        if (this.lastVoLteDuration != other.lastVoLteDuration) {
            return false;
        }
        if (this.lastVoWifiDuration != other.lastVoWifiDuration) {
            return false;
        }
        if (this.dialVoiceDuration != other.dialVoiceDuration) {
            return false;
        }
        if (this.dialVideoDuration != other.dialVideoDuration) {
            return false;
        }
        if (this.dialVoIpDuration != other.dialVoIpDuration) {
            return false;
        }
        if (this.dialVoLteDuration != other.dialVoLteDuration) {
            return false;
        }
        if (this.dialVoWifiDuration != other.dialVoWifiDuration) {
            return false;
        }
        if (this.receivedVoiceDuration != other.receivedVoiceDuration) {
            return false;
        }
        if (this.receivedVideoDuration != other.receivedVideoDuration) {
            return false;
        }
        if (this.receivedVoIpDuration != other.receivedVoIpDuration) {
            return false;
        }
        if (this.receivedVoLteDuration != other.receivedVoLteDuration) {
            return false;
        }
        if (this.receivedVoWifiDuration != other.receivedVoWifiDuration) {
            return false;
        }
        if (this.allVoiceDuration != other.allVoiceDuration) {
            return false;
        }
        if (this.allVideoDuration != other.allVideoDuration) {
            return false;
        }
        if (this.allVoIpDuration != other.allVoIpDuration) {
            return false;
        }
        if (this.allVoLteDuration != other.allVoLteDuration) {
            return false;
        }
        if (this.allVoWifiDuration != other.allVoWifiDuration) {
            return false;
        }
        // Last of the twenty-two checks; reaching it means all twenty-one long fields matched.
        return this.lastVoiceLogType == other.lastVoiceLogType;
    }

    @Override
    public int hashCode() {
        // Seeds the hash from durationId: Long.hashCode XORs the high and low 32 bits, so an id of
        // 5 gives 5, and times 31 gives 155. Int arithmetic wraps on overflow without error.
        int result = Long.hashCode(this.durationId) * 31;
        // Each of the twenty duration fields is folded in through HashCodes.combine with the
        // running result and multiplier 31, in declaration order; reordering these lines changes
        // the hash values but not equality.
        result = HashCodes.combine(result, 31, this.lastVoiceDuration);
        result = HashCodes.combine(result, 31, this.lastVideoDuration);
        result = HashCodes.combine(result, 31, this.lastVoIpDuration);
        result = HashCodes.combine(result, 31, this.lastVoLteDuration);
        result = HashCodes.combine(result, 31, this.lastVoWifiDuration);
        result = HashCodes.combine(result, 31, this.dialVoiceDuration);
        result = HashCodes.combine(result, 31, this.dialVideoDuration);
        result = HashCodes.combine(result, 31, this.dialVoIpDuration);
        result = HashCodes.combine(result, 31, this.dialVoLteDuration);
        result = HashCodes.combine(result, 31, this.dialVoWifiDuration);
        result = HashCodes.combine(result, 31, this.receivedVoiceDuration);
        result = HashCodes.combine(result, 31, this.receivedVideoDuration);
        result = HashCodes.combine(result, 31, this.receivedVoIpDuration);
        result = HashCodes.combine(result, 31, this.receivedVoLteDuration);
        result = HashCodes.combine(result, 31, this.receivedVoWifiDuration);
        result = HashCodes.combine(result, 31, this.allVoiceDuration);
        result = HashCodes.combine(result, 31, this.allVideoDuration);
        result = HashCodes.combine(result, 31, this.allVoIpDuration);
        result = HashCodes.combine(result, 31, this.allVoLteDuration);
        result = HashCodes.combine(result, 31, this.allVoWifiDuration);

        // Integer.hashCode returns the int unchanged, so a log type of 2 just adds 2 to the folded
        // result. Every input to this chain is also compared in equals, so equal records feed it
        // identical values.
        return Integer.hashCode(this.lastVoiceLogType) + result;
    }

    @Override
    public String toString() {

        // Copies each field into a local first, then appends them in declaration order.
        long durationId = this.durationId;
        long lastVoiceDuration = this.lastVoiceDuration;
        long lastVideoDuration = this.lastVideoDuration;
        long lastVoIpDuration = this.lastVoIpDuration;
        long lastVoLteDuration = this.lastVoLteDuration;
        long lastVoWifiDuration = this.lastVoWifiDuration;
        long dialVoiceDuration = this.dialVoiceDuration;
        long dialVideoDuration = this.dialVideoDuration;
        long dialVoIpDuration = this.dialVoIpDuration;
        long dialVoLteDuration = this.dialVoLteDuration;
        long dialVoWifiDuration = this.dialVoWifiDuration;
        long receivedVoiceDuration = this.receivedVoiceDuration;
        long receivedVideoDuration = this.receivedVideoDuration;
        long receivedVoIpDuration = this.receivedVoIpDuration;
        long receivedVoLteDuration = this.receivedVoLteDuration;
        long receivedVoWifiDuration = this.receivedVoWifiDuration;
        long allVoiceDuration = this.allVoiceDuration;
        long allVideoDuration = this.allVideoDuration;
        long allVoIpDuration = this.allVoIpDuration;
        long allVoLteDuration = this.allVoLteDuration;
        long allVoWifiDuration = this.allVoWifiDuration;
        int lastVoiceLogType = this.lastVoiceLogType;
        StringBuilder stringBuilder = new StringBuilder();
        // For a new instance this yields CallDurationData(durationId=0, lastVoiceDuration=0, ...,
        // lastVoiceLogType=0).
        stringBuilder.append("CallDurationData(durationId=");

        stringBuilder.append(durationId);
        stringBuilder.append(", lastVoiceDuration=");
        stringBuilder.append(lastVoiceDuration);
        stringBuilder.append(", lastVideoDuration=");
        stringBuilder.append(lastVideoDuration);
        stringBuilder.append(", lastVoIpDuration=");
        stringBuilder.append(lastVoIpDuration);
        stringBuilder.append(", lastVoLteDuration=");
        stringBuilder.append(lastVoLteDuration);
        stringBuilder.append(", lastVoWifiDuration=");
        stringBuilder.append(lastVoWifiDuration);
        stringBuilder.append(", dialVoiceDuration=");
        stringBuilder.append(dialVoiceDuration);
        stringBuilder.append(", dialVideoDuration=");
        stringBuilder.append(dialVideoDuration);
        stringBuilder.append(", dialVoIpDuration=");
        stringBuilder.append(dialVoIpDuration);
        stringBuilder.append(", dialVoLteDuration=");
        stringBuilder.append(dialVoLteDuration);
        stringBuilder.append(", dialVoWifiDuration=");
        stringBuilder.append(dialVoWifiDuration);
        stringBuilder.append(", receivedVoiceDuration=");
        stringBuilder.append(receivedVoiceDuration);
        stringBuilder.append(", receivedVideoDuration=");
        stringBuilder.append(receivedVideoDuration);
        stringBuilder.append(", receivedVoIpDuration=");
        stringBuilder.append(receivedVoIpDuration);
        stringBuilder.append(", receivedVoLteDuration=");
        stringBuilder.append(receivedVoLteDuration);
        stringBuilder.append(", receivedVoWifiDuration=");
        stringBuilder.append(receivedVoWifiDuration);
        stringBuilder.append(", allVoiceDuration=");
        stringBuilder.append(allVoiceDuration);
        stringBuilder.append(", allVideoDuration=");
        stringBuilder.append(allVideoDuration);
        stringBuilder.append(", allVoIpDuration=");
        stringBuilder.append(allVoIpDuration);
        stringBuilder.append(", allVoLteDuration=");
        stringBuilder.append(allVoLteDuration);
        stringBuilder.append(", allVoWifiDuration=");
        stringBuilder.append(allVoWifiDuration);
        stringBuilder.append(", lastVoiceLogType=");
        stringBuilder.append(lastVoiceLogType);
        stringBuilder.append(")");

        return stringBuilder.toString();
    }
}
