package com.google.android.appfunctions.schema.common.v1.notes

import com.google.android.appfunctions.schema.common.v1.types.SetStringField
import java.util.Objects

/** Parameters of the updateFolder app function (notes). */
public class UpdateFolderParams(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val folderId: String?,
    @JvmField val name: SetStringField?,
) {
    // Equal when the content matches; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is UpdateFolderParams) return false
        return folderId == other.folderId &&
            name == other.name
    }

    override fun hashCode(): Int = Objects.hash(folderId, name)
}
