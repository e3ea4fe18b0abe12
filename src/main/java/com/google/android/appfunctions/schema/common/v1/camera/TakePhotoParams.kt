package com.google.android.appfunctions.schema.common.v1.camera

import java.util.Objects

/** Parameters of the takePhoto app function (camera). */
public class TakePhotoParams(
    @JvmField val delaySeconds: Int?,
    @JvmField val namespace: String,
    @JvmField val id: String,
) {
    // Equal when the content matches; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is TakePhotoParams) return false
        return delaySeconds == other.delaySeconds
    }

    override fun hashCode(): Int = Objects.hash(delaySeconds)
}
