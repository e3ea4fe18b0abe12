/*
 * Holds a content URI and a flag for whether changes under its descendants also count. Equality
 * and hash use both fields, so two triggers with the same URI but different flags stay distinct in
 * sets and maps.
 */
package app.renvilin

import android.net.Uri

class ContentUriTrigger(triggerForDescendants: Boolean, uri: Uri) {

    val triggerForDescendants: Boolean
    val uri: Uri

    init {
        this.uri = uri
        this.triggerForDescendants = triggerForDescendants
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact class, so a subclass instance never equals a ContentUriTrigger.
        if (ContentUriTrigger::class.java != other?.javaClass) return false
        val that = other as ContentUriTrigger
        if (uri != that.uri) return false
        return triggerForDescendants == that.triggerForDescendants
    }

    override fun hashCode(): Int {
        var result: Int = uri.hashCode()
        result = result * 31 + triggerForDescendants.hashCode()
        return result
    }
}
