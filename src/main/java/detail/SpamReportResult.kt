package detail

import android.content.Intent

/**
 * The answer to "may this number be reported as spam": whether it was reported before, and the
 * intent that opens the report. GalsaLioHandler kind 16 fills it from the call history model's
 * lookup.
 */
class SpamReportResult {
    @JvmField
    var isReported: Boolean = false

    @JvmField
    var reportIntent: Intent? = null
}
