package app.dialer.info

/**
 * The state of a call log search for one result screen: CompletedState holds the call log that
 * was found, NullDialerItemInfo stands for no result yet.
 */
abstract class LogState
