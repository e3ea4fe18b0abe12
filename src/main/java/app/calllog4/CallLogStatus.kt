package app.calllog4

/**
 * Whether a call log entry was found when it was loaded (LOADED, NOT_FOUND): the same states as
 * app.calldata.LoadState, under the name the app.calllog4 classes use.
 */
typealias CallLogStatus = app.calldata.LoadState
