package calllog

/**
 * The kinds of new (unread) call log entries that CallLogsModel counts (BackgroundTask kind 28);
 * the ordinal picks the selection:
 * - MISSED_CALL: new unread missed calls (types 3 and 1250), including missed calls of service 10250
 * - VOICEMAIL: new voicemails (log type 950), except the operator's own voicemail app
 * - SCREENED_CALL: new incoming calls of log type 1800 (answered for the user by the call screen)
 */
enum class CallLogType {
    MISSED_CALL,
    VOICEMAIL,
    SCREENED_CALL
}
