package dialer.presenter

/**
 * Told whether deferred work may run now: FoldableStateHolder's context form watches the battery
 * broadcast (TaggedBroadcastReceiver kind 11) and passes true while the device runs on battery
 * (not plugged in), false once it is charging.
 */
interface CardListener {
    fun onExecutionReact(allowed: Boolean)
}
