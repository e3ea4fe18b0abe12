// Stands in for the vendor DiagMon SDK (device diagnostics logging through the DiagMon agent):
// the configuration the app registers with the agent.
package diagmonlogging

class DiagMonConfig {
    /** The context the configuration was made with. */
    @JvmField
    var viewRequests: Any? = null

    /** The DiagMon service id. */
    @JvmField
    var ringtoneUri: Any? = null

    /** Identifies the app to the agent. */
    @JvmField
    var dmaType: Any? = null

    /** The user's agreement to diagnostics: "D" (default agreement) or "S". */
    @JvmField
    var extra: Any? = null

    /** Whether the agreement was accepted. */
    @JvmField
    var isLoading = false

    /** The user's agreement (an Agreement) when the agent takes one as an object, else null. */
    @JvmField
    var agreement: Any? = null
}
