/*
 * Immutable pair of counts giving how many operations of an upsert succeeded and how many failed,
 * compared and hashed by both counts.
 */
package app.calllog2;

import app.text.DebugLog;

public final class UpsertResult {
    public final int successfulOperationCount;
    public final int failedOperationCount;

    public UpsertResult(int successfulOperationCount, int failedOperationCount) {
        this.successfulOperationCount = successfulOperationCount;
        this.failedOperationCount = failedOperationCount;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof UpsertResult)) {
            return false;
        }
        UpsertResult upsertResult = (UpsertResult) other;
        // Equal only when both counts match, so (2,1) and (1,2) differ.
        if (this.successfulOperationCount != upsertResult.successfulOperationCount || this.failedOperationCount != upsertResult.failedOperationCount) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Integer.hashCode returns the value itself, giving 31*successful+failed; for (2,1) that
        // is 63.
        return Integer.hashCode(this.failedOperationCount) + (Integer.hashCode(this.successfulOperationCount) * 31);
    }

    public String toString() {
        // DebugLog.formatPair receives the two counts and the label text that names each one.
        return DebugLog.formatPair(this.successfulOperationCount, this.failedOperationCount, "UpsertResult(successfulOperationCount=", ", failedOperationCount=", ")");
    }
}
