// Stands in for the vendor DiagMon SDK (device diagnostics logging through the DiagMon agent):
// the SDK's state, the configuration set by the app and whether uncaught exceptions are logged.
package diagmonlogging

import diagmon.CallDateFormatter

object CloudBackupHelper {

    /** 1: no configuration yet, 2: the default configuration, 3: custom logging. */
    @JvmField
    var configurationType = 1

    @JvmField
    var configuration: DiagMonConfig? = null

    @JvmField
    var uncaughtLogging = false

    /** The default handler that was in place before UncaughtHandler. */
    @JvmField
    var previousHandler: Thread.UncaughtExceptionHandler? = null

    /**
     * Hands the configuration to the agent. No agent runs here, so it is only logged.
     */
    @JvmStatic
    fun applyConfiguration() {
        val config = configuration
        if (config == null) {
            CallDateFormatter.warn("No configuration to apply")
            return
        }
        CallDateFormatter.debug(
            "applyConfiguration service: " + config.ringtoneUri + ", app: " + config.dmaType +
                ", agreement: " + config.extra + ", accepted: " + config.isLoading
        )
    }
}
