/*
 * Holds one leg of a route: duration and distance as numbers and as display strings, plus start
 * and end addresses. Equality compares all of these and ignores namespace and id.
 */
package com.google.android.appfunctions.schema.common.v1.maps

import java.util.Objects

/** A leg as the maps schema describes it. */
public class Leg(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val durationInSecond: Long,
    @JvmField val durationDisplayString: String?,
    @JvmField val distanceInMeter: Long,
    @JvmField val distanceDisplayString: String?,
    @JvmField val startAddress: String?,
    @JvmField val endAddress: String?,
) {
    // Equal when the content matches; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is Leg) return false
        // Numbers and display strings are compared separately. Legs with the same durationInSecond
        // but different durationDisplayString text are therefore unequal.
        return durationInSecond == other.durationInSecond &&
            durationDisplayString == other.durationDisplayString &&
            distanceInMeter == other.distanceInMeter &&
            distanceDisplayString == other.distanceDisplayString &&
            startAddress == other.startAddress &&
            endAddress == other.endAddress
    }

    /**
     * Same six fields as equals; Objects.hash boxes the Long values.
     */
    override fun hashCode(): Int = Objects.hash(durationInSecond, durationDisplayString, distanceInMeter, distanceDisplayString, startAddress, endAddress)
}
