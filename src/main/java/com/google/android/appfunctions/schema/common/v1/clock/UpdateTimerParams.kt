/*
 * Describes a timer update aimed at timerId, with label, duration and state each wrapped in a
 * Set*Field object. Equality and hash use those four fields only.
 */
package com.google.android.appfunctions.schema.common.v1.clock

import com.google.android.appfunctions.schema.common.v1.types.SetLongField
import com.google.android.appfunctions.schema.common.v1.types.SetStringField
import com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField
import java.util.Objects

/** Parameters of the updateTimer app function (clock). */
public class UpdateTimerParams(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val timerId: String?,
    @JvmField val label: SetStringNullableField?,
    @JvmField val durationMs: SetLongField?,
    @JvmField val timerState: SetStringField?,
) {
    // Equal when the content matches; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is UpdateTimerParams) return false
        // A null wrapper never equals a present one. Leaving a field out and supplying a wrapper
        // for it are therefore different requests, whatever the wrapper holds.
        return timerId == other.timerId &&
            label == other.label &&
            durationMs == other.durationMs &&
            timerState == other.timerState
    }

    /**
     * Same four fields as equals, so equal requests hash alike.
     */
    override fun hashCode(): Int = Objects.hash(timerId, label, durationMs, timerState)
}
