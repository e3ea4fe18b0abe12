package app.calls.ui3

/**
 * Three values handed on together with the kind that says what they are (the callers' 4-argument
 * ServiceHelper(primary, secondary, extra, kind) form; calllog.ui.ServiceHelper is the places
 * client, another class):
 * - kind 11, a call history row's voicemail block (HistoryAdapter): primary the HistoryAdapter,
 *   secondary the row's CallLogItem, extra its ContactViewHolder; the expand/collapse click records
 *   the adapter's expanded item and position from them.
 * - kind 13, the satellite warning before a message (CallModelUiManager): primary the
 *   CallModelUiManager, secondary the number or address, extra the Context; the dialog's "open
 *   settings" button sends the message through them.
 */
class ActionTuple(
    @JvmField val primary: Any?,
    @JvmField val secondary: Any?,
    @JvmField val extra: Any?,
    @JvmField val kind: Int
) {
    /** Kind 13: the number or e-mail address the message goes to. */
    val address: Any?
        get() = secondary

    /** Kind 13: the context the message is sent from. */
    val context: Any?
        get() = extra

    /** Kind 13: the manager that sends the message. */
    val uiManager: Any?
        get() = primary
}
