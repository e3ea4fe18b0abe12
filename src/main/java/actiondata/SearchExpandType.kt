package actiondata

/**
 * Which expanded row of the integrated search list an expand helper drives: the row of a tag
 * match, of a call recording keyword match, of a call recording, or the plain expanded row.
 */
enum class SearchExpandType {
    SEARCH_TAG,
    SEARCH_RECORDING_KEYWORD_EXPAND,
    SEARCH_RECORDING_EXPAND,
    SEARCH_EXPAND,

    /** An action from outside the search list's expanded rows (ActionData's default). */
    NONE
}
