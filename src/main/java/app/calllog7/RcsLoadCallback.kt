package app.calllog7

import app.Logger2

/**
 * The call-log picker's RCS callbacks (DispatchAdapter opcodes 15, 17 and 18 hand their value here).
 * kind 0: the selection window's contact reload failed (CallLogPickerFragment.onDismiss); the row
 * keeps what it shows. kind 1: the recipient picker's RCS capability map (JsonMapper kind 22: the
 * normalised number -> capability read from the contacts' RCS rows) is kept on the picker's RCS
 * side, which the recipient checks read. kind 2: that query failed; the picker keeps no map.
 * The recipient model is the picker's CallLogPickerImpl (the members the picker calls on it,
 * injectData and unregisterImsListener, are that class's).
 */
class RcsLoadCallback(@JvmField val target: Any, @JvmField val kind: Int) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val error = value as Throwable
                Logger2.error("CallLogPickerImpl", "updateSelectionWindowItem failed: " + error.message)
            }
            1 -> {
                val picker = target as CallLogPickerImpl
                @Suppress("UNCHECKED_CAST")
                val capabilities = value as Map<String, Long>
                picker.rcsNumberCapabilities = capabilities
                Logger2.info("CallLogPickerImpl", "getRcsNumberCapabilityMap size: " + capabilities.size)
            }
            else -> {
                val error = value as Throwable
                Logger2.error("CallLogPickerImpl", "getRcsNumberCapabilityMap failed: " + error.message)
            }
        }
    }
}
