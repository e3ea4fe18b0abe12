/*
 * An immutable value holder pairing a CallLogItemBinder with an expanded offset, an expanded
 * position and a data type. equals, hashCode and toString are all value-based, so two partitions
 * with the same four fields compare equal.
 */
package app.dialer.belvero;

import app.text.DebugLog;

public final class CallLogPartition {
    public final CallLogItemBinder itemGetView;
    public final int expandedOffset;
    public final int expandedPosition;
    public final int dataType;

    public CallLogPartition(CallLogItemBinder itemGetView, int expandedOffset, int expandedPosition, int dataType) {
        this.itemGetView = itemGetView;
        this.expandedOffset = expandedOffset;
        this.expandedPosition = expandedPosition;
        this.dataType = dataType;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof CallLogPartition) {
            CallLogPartition callLogPartition = (CallLogPartition) other;
            // The binder is dereferenced here and in hashCode, so a null binder throws
            // NullPointerException.
            if (this.itemGetView.equals(callLogPartition.itemGetView)) {
                return this.expandedOffset == callLogPartition.expandedOffset && this.expandedPosition == callLogPartition.expandedPosition && this.dataType == callLogPartition.dataType;
            }
            return false;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Folds the binder, offset and position in that order through DebugLog.combineHash with
        // 31, then adds dataType. Equal instances therefore give equal hashes, as equals requires.
        return Integer.hashCode(this.dataType) + DebugLog.combineHash(this.expandedPosition, DebugLog.combineHash(this.expandedOffset, this.itemGetView.hashCode() * 31, 31), 31);
    }

    @Override
    public final String toString() {
        return "CallLogPartition(itemGetView=" + this.itemGetView + ", expandedOffset=" + this.expandedOffset + ", expandedPosition=" + this.expandedPosition + ", dataType=" + this.dataType + ")";
    }
}
