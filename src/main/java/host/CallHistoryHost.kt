package host

/**
 * What a screen that embeds call history provides: it takes over back presses and hears when the
 * history switches between its plain and list (selection) modes.
 */
interface CallHistoryHost {
    fun handleBack()

    fun onListModeChanged(isListMode: Boolean)
}
