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

    /**
     * How the agreement reaches the DiagMon agent: 1 when the agent is installed and takes it as
     * an Agreement object set on the configuration, 0 when no agent is installed.
     */
    @JvmStatic
    fun getAgreementType(context: android.content.Context): Int = try {
        context.packageManager.getPackageInfo("com.sec.android.diagmonagent", 0)
        1
    } catch (e: android.content.pm.PackageManager.NameNotFoundException) {
        0
    }
}
