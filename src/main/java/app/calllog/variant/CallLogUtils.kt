package app.calllog.variant

import app.calldata.BaseCallLog

object CallLogUtils {
    /**
     * A contactId of 0 means the entry has no linked contact.
     */
    fun hasNoId(callLog: BaseCallLog) = callLog.contactId == 0L

    /**
     * Read once on first access.
     */
    val lazyValue = lazy {
        val model = "ro.product.model".getSystemPropertyString()
        model == "SM-G996U" || model == "SM-G996U1"
    }
}
