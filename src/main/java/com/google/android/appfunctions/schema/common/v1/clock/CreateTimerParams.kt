package com.google.android.appfunctions.schema.common.v1.clock

import java.util.Objects

/** Parameters of the createTimer app function (clock). */
public class CreateTimerParams(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val label: String?,
    @JvmField val originalDurationMillis: Long,
    @JvmField val timerState: String?,
    @JvmField val externalId: String?,
) {
    // Equal when the content matches; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is CreateTimerParams) return false
        return label == other.label &&
            originalDurationMillis == other.originalDurationMillis &&
            timerState == other.timerState &&
            externalId == other.externalId
    }

    override fun hashCode(): Int = Objects.hash(label, originalDurationMillis, timerState, externalId)
}
