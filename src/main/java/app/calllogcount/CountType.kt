package app.calllogcount

/**
 * The kinds of new, unread call-log entries the tab badges count (TabViewPresenter asks the call
 * log model for each): missed calls, screened auto-pickup calls and new visual voicemails.
 */
enum class CountType {
    MISSED_CALL,
    AUTO_CALL,
    VVM;
}
