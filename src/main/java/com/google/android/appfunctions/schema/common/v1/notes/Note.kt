/*
 * Holds a stored note. Unlike the note-creation parameters, its equality includes id, so two notes
 * with identical text but different ids are unequal.
 */
package com.google.android.appfunctions.schema.common.v1.notes

import com.google.android.appfunctions.schema.common.v1.types.Attachment
import java.util.Objects

/** A note as the notes schema describes it. */
public class Note(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val title: String?,
    @JvmField val content: String?,
    @JvmField val attachments: List<Attachment>?,
    @JvmField val folderId: String?,
) {
    // Equal when the content matches; namespace is ignored.
    override fun equals(other: Any?): Boolean {
        // Also returns false for null.
        if (other !is Note) return false
        // Comparing id first makes a mismatched note exit before the attachment lists are walked.
        return id == other.id &&
            title == other.title &&
            content == other.content &&
            attachments == other.attachments &&
            folderId == other.folderId
    }

    /**
     * Includes id to stay consistent with equals.
     */
    override fun hashCode(): Int = Objects.hash(id, title, content, attachments, folderId)
}
