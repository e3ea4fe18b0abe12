package coverscreen.search

/** What a tapped row of the cover screen search shows: a contact or a recent call. */
enum class SearchResultType {
    CONTACT,
    CALL_LOG,
}
