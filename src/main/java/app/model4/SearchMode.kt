package app.model4

/**
 * What the search screen shows: the recent searches while nothing is typed, or the integrated
 * result list once a search runs.
 */
enum class SearchMode {
    RECENT_HISTORY,
    INTEGRATED_SEARCH_LIST
}
