package com.google.android.appfunctions.schema.common.v1.nearbysharing

import java.util.Objects

/** A nearby device as the nearbysharing schema describes it. */
public class NearbyDevice(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val nearbyDeviceId: String?,
    @JvmField val deviceName: String?,
    @JvmField val deviceType: String?,
    @JvmField val isMyDevice: Boolean?,
) {
    // Equal when the content matches; namespace is ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is NearbyDevice) return false
        return id == other.id &&
            nearbyDeviceId == other.nearbyDeviceId &&
            deviceName == other.deviceName &&
            deviceType == other.deviceType &&
            isMyDevice == other.isMyDevice
    }

    override fun hashCode(): Int = Objects.hash(id, nearbyDeviceId, deviceName, deviceType, isMyDevice)
}
