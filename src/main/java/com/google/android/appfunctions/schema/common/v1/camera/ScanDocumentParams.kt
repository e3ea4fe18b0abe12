package com.google.android.appfunctions.schema.common.v1.camera

import java.util.Objects

/** Parameters of the scanDocument app function (camera). */
public class ScanDocumentParams(
    @JvmField val namespace: String,
    @JvmField val id: String,
) {
    // Equal when the content matches; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is ScanDocumentParams) return false
        return true
    }

    override fun hashCode(): Int = Objects.hash()
}
