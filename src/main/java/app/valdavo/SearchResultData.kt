/*
 * Holds one call-log search result as a mutable bean, with equality, hashing and text output
 * covering all six fields and a fixed callLogId of 1.
 */
package app.valdavo

import app.ai.recording.AiCallRecordingSearchFeedback

// Represent the search result data for each CallLog.
class SearchResultData {

    var creationTime: Long = 0L
    var name: String? = null
    var similarScore: String? = null
    var summaryTitle: String? = null
    var contents: String? = null
    var searchFeedback : AiCallRecordingSearchFeedback? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is SearchResultData) {
            return false
        }
        // The searchFeedback comparison relies on that type's own equals.
        return creationTime == other.creationTime && name == other.name && similarScore == other.similarScore &&
            summaryTitle == other.summaryTitle && contents == other.contents && searchFeedback == other.searchFeedback
    }

    override fun hashCode(): Int {
        // callLogId is always 1
        var result = 1L.hashCode() * 31
        // Worked example: the seed 1 times 31 gives 31. With creationTime 0 and every nullable
        // field null, each step only multiplies by 31, giving 31^6 = 887503681. Larger values wrap
        // around in Int arithmetic.
        result = (result + creationTime.hashCode()) * 31
        // A null String hashes to 0 through Kotlin's nullable hashCode extension, so this call
        // cannot throw.
        result = (result + name.hashCode()) * 31
        result = (result + similarScore.hashCode()) * 31
        result = (result + summaryTitle.hashCode()) * 31
        result = (result + contents.hashCode()) * 31
        return result + (searchFeedback?.hashCode() ?: 0)
    }

    override fun toString(): String {
        // callLogId is a literal in the text, not a field.
        return "SearchResultData(callLogId=1, creationTime=$creationTime, name=$name, similarScore=$similarScore, summaryTitle=$summaryTitle, contents=$contents, searchFeedback=$searchFeedback)"
    }
}
