package calllogmodel

import app.calllog5.CallHistoryModel

/**
 * The history query of the call history screen for one saved contact, run by
 * querycall.QueryCallable kind 25. id is the contact id, or with newerOnly the _id of one call
 * log row whose number is used instead. Stack A (app.calllog.history2) builds the same query under
 * other names: timeBounded = includeMessages, newerOnly = byCallLogId, notInitial = includeRecent,
 * fromUpdate = includeHistory, rcsIncluded = includeVideo.
 */
class CallLogQuery(
    @JvmField val model: CallHistoryModel,
    @JvmField val id: Long
) {
    // Message logs (and RCS chat logs with rcsIncluded) join the calls, if the message log setting
    // shows them.
    @JvmField var timeBounded: Boolean = false

    // id is a call log _id: the history of that row's number.
    @JvmField var newerOnly: Boolean = false

    // Set on reloads after the first load: voicemail rows join the calls.
    @JvmField var notInitial: Boolean = false

    // Set on reloads after the first load: blocked calls join when the blocked-calls setting shows them.
    @JvmField var fromUpdate: Boolean = false

    // Video/RCS entries are available: visual voicemail rows join with the voicemail rows.
    @JvmField var rcsIncluded: Boolean = false
}
