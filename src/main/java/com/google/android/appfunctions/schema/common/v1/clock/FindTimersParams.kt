package com.google.android.appfunctions.schema.common.v1.clock

import java.util.Objects

/** Parameters of the findTimers app function (clock). */
public class FindTimersParams(
    @JvmField val maxCount: Int,
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val label: String?,
    @JvmField val timerState: String?,
    @JvmField val sortingOrder: String?,
) {
    // Equal when the content matches; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is FindTimersParams) return false
        return maxCount == other.maxCount &&
            label == other.label &&
            timerState == other.timerState &&
            sortingOrder == other.sortingOrder
    }

    override fun hashCode(): Int = Objects.hash(maxCount, label, timerState, sortingOrder)
}
