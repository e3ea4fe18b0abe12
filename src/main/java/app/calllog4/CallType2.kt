package app.calllog4

/**
 * Where a history item comes from (RECENT call log, EMAIL, CALENDAR event): the same kinds as
 * app.calldata.ShareTarget, under the name the app.calllog4 classes use.
 */
typealias CallType2 = app.calldata.ShareTarget
