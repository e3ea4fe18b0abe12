package calllog

/**
 * The outcome of a call log search of the search screen, handled by FindoResultHandler: an error
 * shows a toast and closes the screen, a success needs no UI.
 */
sealed class SearchResult

object SearchSuccessEvent : SearchResult()

object SearchErrorEvent : SearchResult()
