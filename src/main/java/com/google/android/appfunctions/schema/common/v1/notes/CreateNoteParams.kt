/*
 * Holds the inputs for creating a note, including an attachment list and optional folder and
 * external ids. Value equality spans all five content fields.
 */
package com.google.android.appfunctions.schema.common.v1.notes

import com.google.android.appfunctions.schema.common.v1.types.Attachment
import java.util.Objects

/** Parameters of the createNote app function (notes). */
public class CreateNoteParams(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val title: String?,
    @JvmField val content: String?,
    @JvmField val attachments: List<Attachment>?,
    @JvmField val folderId: String?,
    @JvmField val externalId: String?,
) {
    // Equal when the content matches; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        // Rejects null and any other type.
        if (other !is CreateNoteParams) return false
        // attachments compares element by element in order, using each Attachment's equals, so
        // reordering attachments breaks equality.
        return title == other.title &&
            content == other.content &&
            attachments == other.attachments &&
            folderId == other.folderId &&
            externalId == other.externalId
    }

    /**
     * Hashes the same five fields equals compares, with nulls allowed.
     */
    override fun hashCode(): Int = Objects.hash(title, content, attachments, folderId, externalId)
}
