package app.delegate

/**
 * Holds the call-log picker's view manager (CallLogPickerFragment2) for its selection manager, which
 * reads it back as [host] (toasts, the selection UI) and as [owner] (the pre-selected count): one
 * object under both names. The selection manager imported it as hosting.HostHolder.
 */
class HostHolder(@JvmField val host: Any) {
    val owner: Any get() = host
}
