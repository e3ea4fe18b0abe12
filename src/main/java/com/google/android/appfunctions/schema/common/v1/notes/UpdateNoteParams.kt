/*
 * Holds the inputs for updating one note, identified by noteId. title uses a non-nullable setter
 * wrapper, while content and folderId use the nullable one, and attachments uses a list setter.
 * Equality compares the wrappers.
 */
package com.google.android.appfunctions.schema.common.v1.notes

import com.google.android.appfunctions.schema.common.v1.types.SetAttachmentListField
import com.google.android.appfunctions.schema.common.v1.types.SetStringField
import com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField
import java.util.Objects

/** Parameters of the updateNote app function (notes). */
public class UpdateNoteParams(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val noteId: String?,
    @JvmField val title: SetStringField?,
    @JvmField val content: SetStringNullableField?,
    @JvmField val attachments: SetAttachmentListField?,
    @JvmField val folderId: SetStringNullableField?,
) {
    // Equal when the content matches; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        // Null fails the check and yields false.
        if (other !is UpdateNoteParams) return false
        // A null wrapper equals only another null wrapper, so leaving title null differs from
        // passing a wrapper, whatever value that wrapper holds.
        return noteId == other.noteId &&
            title == other.title &&
            content == other.content &&
            attachments == other.attachments &&
            folderId == other.folderId
    }

    /**
     * Hashes the same five fields in the same order as equals.
     */
    override fun hashCode(): Int = Objects.hash(noteId, title, content, attachments, folderId)
}
