/*
 * Holds four mutable text fields; equals and hashCode use all four, so two instances are equal
 * only when every field matches, and changing a field changes the hash of an instance already
 * stored in a hash set.
 */
package app.fenmevan

data class FenmeVanData(
    var importance: String,
    var subject: String,
    var location: String,
    var background: String,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FenmeVanData) return false

        return importance == other.importance && subject == other.subject &&
                location == other.location && background == other.background
    }

    override fun hashCode(): Int {
        var result = importance.hashCode()
        result = 31 * result + subject.hashCode()
        result = 31 * result + location.hashCode()
        result = 31 * result + background.hashCode()
        return result
    }
}
