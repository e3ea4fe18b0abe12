package com.google.android.appfunctions.schema.common.v1.video

import com.google.android.appfunctions.schema.common.v1.types.Uri
import java.util.Objects

/** A transcript as the video schema describes it. */
public class Transcript(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val content: Uri?,
    @JvmField val text: String?,
    @JvmField val timedText: List<TimedText>?,
) {
    // Equal when the content matches; namespace is ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is Transcript) return false
        return id == other.id &&
            content == other.content &&
            text == other.text &&
            timedText == other.timedText
    }

    override fun hashCode(): Int = Objects.hash(id, content, text, timedText)
}
