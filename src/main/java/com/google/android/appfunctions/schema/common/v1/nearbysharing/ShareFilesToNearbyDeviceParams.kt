package com.google.android.appfunctions.schema.common.v1.nearbysharing

import com.google.android.appfunctions.schema.common.v1.types.Uri
import java.util.Objects

/** Parameters of the shareFilesToNearbyDevice app function (nearbysharing). */
public class ShareFilesToNearbyDeviceParams(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val targetDeviceId: String?,
    @JvmField val files: List<Uri>?,
) {
    // Equal when the content matches; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is ShareFilesToNearbyDeviceParams) return false
        return targetDeviceId == other.targetDeviceId &&
            files == other.files
    }

    override fun hashCode(): Int = Objects.hash(targetDeviceId, files)
}
