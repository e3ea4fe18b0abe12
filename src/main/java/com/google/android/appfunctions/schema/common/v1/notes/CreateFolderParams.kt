package com.google.android.appfunctions.schema.common.v1.notes

import java.util.Objects

/** Parameters of the createFolder app function (notes). */
public class CreateFolderParams(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val name: String?,
) {
    // Equal when the content matches; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is CreateFolderParams) return false
        return name == other.name
    }

    override fun hashCode(): Int = Objects.hash(name)
}
