/*
 * Pairs a work id with a work state and gives the pair value equality and a hash code over both
 * fields. Either field may be null.
 */
package app.dialer

import androidx.work.WorkInfo

class IdAndState {
    @JvmField
    public var workId: String? = null

    @JvmField
    public var state: WorkInfo.State? = null

    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IdAndState) return false

        if (workId != other.workId) return false
        // State is an enum, so the identity check matches equality.
        if (state !== other.state) return false

        return true
    }

    public override fun hashCode(): Int {
        // A null field contributes 0 to the hash.
        var i = workId?.hashCode() ?: 0
        var j = (i * 31) + (state?.hashCode() ?: 0)
        return j
    }

    public override fun toString(): String {
        return "IdAndState(id=" + workId + ", state=" + state + ")"
    }
}
