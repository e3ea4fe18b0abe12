package app.calllog.variant

import android.os.SemSystemProperties
import app.calldata.BaseCallLog

object CallLogUtils {
    /**
     * A contactId of 0 means the entry has no linked contact.
     */
    fun hasNoId(callLog: BaseCallLog) = callLog.contactId == 0L

    /** The same check for the call log rows of app.calllog4. */
    fun hasNoId(callLog: app.calllog4.BaseCallLog) = callLog.contactId == 0L

    /** The application context, taken on first use. */
    val lazyContext = lazy { app.Logger2.getContext() }

    /**
     * Read once on first access.
     */
    val lazyValue = lazy {
        val model = SemSystemProperties.get("ro.product.model", "")
        model == "SM-G996U" || model == "SM-G996U1"
    }
}
