/*
 * Holds five independent update flags as an immutable value object. Equality, hashing and text
 * output are all built from the same five fields, in declaration order. Because nothing changes
 * after construction, instances can be compared or used as map keys.
 */
package app.brivarex;

public final class Updates {

    public final boolean isDialerUpdated;

    public final boolean isInCallUiUpdated;

    public final boolean isTelephonyUiUpdated;

    public final boolean isCallAssistantUpdated;

    public final boolean isSimTransferUpdated;

    public Updates(
            boolean isDialerUpdated,
            boolean isInCallUiUpdated,
            boolean isTelephonyUiUpdated,
            boolean isCallAssistantUpdated,
            boolean isSimTransferUpdated) {
        this.isDialerUpdated = isDialerUpdated;
        this.isInCallUiUpdated = isInCallUiUpdated;
        this.isTelephonyUiUpdated = isTelephonyUiUpdated;
        this.isCallAssistantUpdated = isCallAssistantUpdated;
        this.isSimTransferUpdated = isSimTransferUpdated;
    }

    @Override
    public boolean equals(Object other) {
        // The identity check returns early; the field comparisons below would give the same
        // answer.
        if (this == other) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false here without a separate null
        // check.
        if (!(other instanceof Updates)) {
            return false;
        }

        Updates updates = (Updates) other;
        // Each flag is compared in turn, and the first mismatch ends the comparison; all five must
        // match for equality.
        if (this.isDialerUpdated != updates.isDialerUpdated) {
            return false;
        }
        if (this.isInCallUiUpdated != updates.isInCallUiUpdated) {
            return false;
        }
        if (this.isTelephonyUiUpdated != updates.isTelephonyUiUpdated) {
            return false;
        }
        if (this.isCallAssistantUpdated != updates.isCallAssistantUpdated) {
            return false;
        }
        return this.isSimTransferUpdated == updates.isSimTransferUpdated;
    }

    @Override
    public int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false, and each step multiplies by 31
        // before adding the next flag. For example, true then false gives 1231*31+1237 = 39398
        // after two flags. Larger results wrap around int without error.
        int result = Boolean.hashCode(this.isDialerUpdated);
        result = result * 31 + Boolean.hashCode(this.isInCallUiUpdated);
        result = result * 31 + Boolean.hashCode(this.isTelephonyUiUpdated);
        result = result * 31 + Boolean.hashCode(this.isCallAssistantUpdated);
        return result * 31 + Boolean.hashCode(this.isSimTransferUpdated);
    }

    @Override
    public String toString() {
        // Lists the fields in the same order equals and hashCode use, as name=value pairs
        // separated by a comma and a space.
        return "Updates(" +
                "isDialerUpdated=" + this.isDialerUpdated + ", " +
                "isInCallUiUpdated=" + this.isInCallUiUpdated + ", " +
                "isTelephonyUiUpdated=" + this.isTelephonyUiUpdated + ", " +
                "isCallAssistantUpdated=" + this.isCallAssistantUpdated + ", " +
                "isSimTransferUpdated=" + this.isSimTransferUpdated +
                ")";
    }
}
