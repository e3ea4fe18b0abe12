/*
 * Holds a timer's state as public fields: original and current durations, remaining time, expiry
 * and a firing flag. Equality includes id and every state field. The same timer read at two
 * moments is unequal once remainingDurationMillis has changed.
 */
package com.google.android.appfunctions.schema.common.v1.clock

import java.util.Objects

/** A timer as the clock schema describes it. */
public class Timer(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val label: String?,
    @JvmField val originalDurationMillis: Long,
    @JvmField val durationMillis: Long,
    @JvmField val timerState: String?,
    @JvmField val remainingDurationMillis: Long,
    @JvmField val expireTime: Long?,
    @JvmField val isFiring: Boolean?,
) {
    // Equal when the content matches; namespace is ignored.
    override fun equals(other: Any?): Boolean {
        // Returns false for null and for any other type.
        if (other !is Timer) return false
        // The three Long durations are non-null and compare by value. expireTime and isFiring are
        // nullable, and null equals only null.
        return id == other.id &&
            label == other.label &&
            originalDurationMillis == other.originalDurationMillis &&
            durationMillis == other.durationMillis &&
            timerState == other.timerState &&
            remainingDurationMillis == other.remainingDurationMillis &&
            expireTime == other.expireTime &&
            isFiring == other.isFiring
    }

    /**
     * Uses the same eight fields as equals. Objects.hash boxes the Longs and maps a null
     * expireTime or isFiring to 0.
     */
    override fun hashCode(): Int = Objects.hash(id, label, originalDurationMillis, durationMillis, timerState, remainingDurationMillis, expireTime, isFiring)
}
