/*
 * Holds the search inputs for finding nearby devices: optional filters plus a required primitive
 * maxCount. Equality and hashing read the same five fields.
 */
package com.google.android.appfunctions.schema.common.v1.nearbysharing

import java.util.Objects

/** Parameters of the findNearbyDevices app function (nearbysharing). */
public class FindNearbyDevicesParams(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val query: String?,
    @JvmField val deviceType: String?,
    @JvmField val isMyDevice: Boolean?,
    @JvmField val maxSearchTimeMillis: Long?,
    @JvmField val maxCount: Int,
) {
    // Equal when the content matches; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        // The check fails for null, so equals(null) returns false.
        if (other !is FindNearbyDevicesParams) return false
        // maxCount compares as a plain Int, while the nullable Boolean and Long compare by value,
        // with null equal only to null.
        return query == other.query &&
            deviceType == other.deviceType &&
            isMyDevice == other.isMyDevice &&
            maxSearchTimeMillis == other.maxSearchTimeMillis &&
            maxCount == other.maxCount
    }

    /**
     * Objects.hash boxes maxCount; two requests that differ only in id compare and hash alike, so
     * a HashSet keeps one of them.
     */
    override fun hashCode(): Int = Objects.hash(query, deviceType, isMyDevice, maxSearchTimeMillis, maxCount)
}
