/*
 * Holds one work record's stored fields as read-only values, with equality, hashing and text
 * output that cover every field. HistoryFragment kind 0 reads these fields to build WorkInfo
 * objects, and it derives the periodicity and the next run time from them. Tags and progress
 * arrive as ArrayLists and are exposed as read-only Lists.
 */
package app.dialer

import app.util.ConstantNames
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.WorkInfo
import app.parcel4.StringFormatter

class WorkInfoPojo(
    @JvmField
    public final val workId: String,
    @JvmField
    public final val state: WorkInfo.State,
    @JvmField
    public final val outputData: Data,
    @JvmField
    public final val initialDelay: Long,
    @JvmField
    public final val intervalDuration: Long,
    @JvmField
    public final val flexDuration: Long,
    @JvmField
    public final val constraints: Constraints,
    @JvmField
    public final val runAttemptCount: Int,
    @JvmField
    public final val backoffPolicy: Int,
    @JvmField
    public final val backoffDelayDuration: Long,
    @JvmField
    public final val lastEnqueueTime: Long,
    @JvmField
    public final val periodCount: Int,
    @JvmField
    public final val generation: Int,
    @JvmField
    public final val nextScheduleTimeOverride: Long,
    @JvmField
    public final val stopReason: Int,
    tags: ArrayList<String>,
    progress: ArrayList<Data>
) {
    /**
     * The field holds the list passed in, not a copy. If the caller later changes that ArrayList,
     * the change shows through here and alters equals and hashCode. The same holds for progress.
     */
    @JvmField
    public final val tags: List<String> = tags

    @JvmField
    public final val progress: List<Data> = progress

    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WorkInfoPojo) return false

        if (workId != other.workId) return false
        // State is an enum, so comparing by identity is the same as comparing by equality.
        if (state !== other.state) return false
        if (outputData != other.outputData) return false
        if (initialDelay != other.initialDelay) return false
        if (intervalDuration != other.intervalDuration) return false
        if (flexDuration != other.flexDuration) return false
        if (constraints != other.constraints) return false
        if (runAttemptCount != other.runAttemptCount) return false
        if (backoffPolicy != other.backoffPolicy) return false
        if (backoffDelayDuration != other.backoffDelayDuration) return false
        if (lastEnqueueTime != other.lastEnqueueTime) return false
        if (periodCount != other.periodCount) return false
        if (generation != other.generation) return false
        if (nextScheduleTimeOverride != other.nextScheduleTimeOverride) return false
        if (stopReason != other.stopReason) return false
        // List equality compares elements in order, so the same tags in a different order make two
        // records unequal.
        if (tags != other.tags) return false
        if (progress != other.progress) return false

        return true
    }

    /**
     * hashCode combines the same fields as equals, so a field added to one must also be added to
     * the other, or equal records could hash differently.
     */
    public override fun hashCode(): Int {
        // Folds the high 32 bits of a Long into the low 32 bits before mixing. For example, 1L shl
        // 32 gives 1 xor 4294967296, which truncates to 1.
        val longHash = { result: Int, value: Long -> 31 * result + (value xor (value ushr 32)).toInt() }

        // Starts the hash from workId and state together, so no separate seed step is needed.
        var i = (31 * workId.hashCode()) + state.hashCode()
        i = (31 * i) + outputData.hashCode()
        i = longHash(i, initialDelay)
        i = longHash(i, intervalDuration)
        i = longHash(i, flexDuration)
        i = (31 * i) + constraints.hashCode()
        i = (31 * i) + runAttemptCount
        // backoffPolicy goes through StringFormatter.hashOf, while the other Int fields are added
        // directly.
        i = (31 * i) + StringFormatter.hashOf(backoffPolicy)
        i = longHash(i, backoffDelayDuration)
        i = longHash(i, lastEnqueueTime)
        i = (31 * i) + periodCount
        i = (31 * i) + generation
        i = longHash(i, nextScheduleTimeOverride)
        i = (31 * i) + stopReason
        i = (31 * i) + tags.hashCode()
        i = (31 * i) + progress.hashCode()
        return i
    }

    public override fun toString(): String {
        // backoffPolicy is printed through ConstantNames.backoffPolicyName rather than as its raw
        // number.
        return "WorkInfoPojo(id=" + workId + ", state=" + state + ", output=" + outputData + ", initialDelay=" + initialDelay + ", intervalDuration=" + intervalDuration + ", flexDuration=" + flexDuration + ", constraints=" + constraints + ", runAttemptCount=" + runAttemptCount + ", backoffPolicy=" + ConstantNames.backoffPolicyName(backoffPolicy) + ", backoffDelayDuration=" + backoffDelayDuration + ", lastEnqueueTime=" + lastEnqueueTime + ", periodCount=" + periodCount + ", generation=" + generation + ", nextScheduleTimeOverride=" + nextScheduleTimeOverride + ", stopReason=" + stopReason + ", tags=" + tags + ", progress=" + progress + ")"
    }
}
