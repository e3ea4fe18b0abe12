// Stands in for the vendor analytics SDK's event log builder: a screen id, an event name, custom
// dimensions and extra parameters, built into the key/value map the SDK's client sends.
package app.delegate

/**
 * [kind] 2 builds an event log ("t" = "ev"); any other kind a screen view ("t" = "pv"). The
 * dimensions travel encoded in "cd" (entries split by \u0004, key and value by \u0005), the form
 * the tracker decodes.
 */
class ActionItem(val kind: Int) {
    private val params = LinkedHashMap<String, String?>()
    private var screenId: String? = null
    private var eventName: String? = null
    private var details: Map<String?, String?>? = null

    fun setScreenId(screenId: String?): ActionItem {
        this.screenId = screenId
        return this
    }

    fun setEventName(eventName: String?): ActionItem {
        this.eventName = eventName
        return this
    }

    fun setDetails(details: Map<String?, String?>?): ActionItem {
        this.details = details
        return this
    }

    fun addParam(key: String, value: String?): ActionItem {
        params[key] = value
        return this
    }

    /**
     * The log map, or null without a screen id (or, for an event, without an event name); the
     * client drops a null log.
     */
    fun build(): Map<String, String?>? {
        if (screenId.isNullOrEmpty()) {
            return null
        }
        val log = LinkedHashMap<String, String?>(params)
        log["pn"] = screenId
        if (kind == 2) {
            if (eventName.isNullOrEmpty()) {
                return null
            }
            log["en"] = eventName
            log["t"] = "ev"
        } else {
            log["t"] = "pv"
        }
        val dimensions = details
        if (!dimensions.isNullOrEmpty()) {
            log["cd"] = dimensions.entries.joinToString("\u0004") { it.key + "\u0005" + it.value }
        }
        log["ts"] = System.currentTimeMillis().toString()
        return log
    }
}
