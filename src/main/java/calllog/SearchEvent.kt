package calllog

/**
 * An event of the call log search screen, shared through SharedEventViewModel and handled by
 * FindoResultHandler: SearchIntentEvent carries the picked call log (its call history opens and
 * the screen finishes); SearchFailureEvent is the state with nothing to open, handled as a no-op.
 */
sealed class SearchEvent

/**
 * Nothing to open: the initial state of SharedEventViewModel, ignored by its collector.
 */
object SearchFailureEvent : SearchEvent()
