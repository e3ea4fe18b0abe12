package com.google.android.appfunctions.schema.common.v1.video

import java.util.Objects

/** A timed text as the video schema describes it. */
public class TimedText(
    @JvmField val namespace: String,
    @JvmField val id: String,
    @JvmField val startTimeMillis: Long,
    @JvmField val durationMillis: Long,
    @JvmField val confidence: Double,
    @JvmField val text: String?,
) {
    // Equal when the content matches; namespace and id are ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is TimedText) return false
        return startTimeMillis == other.startTimeMillis &&
            durationMillis == other.durationMillis &&
            confidence == other.confidence &&
            text == other.text
    }

    override fun hashCode(): Int = Objects.hash(startTimeMillis, durationMillis, confidence, text)
}
