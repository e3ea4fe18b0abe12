package app.callinfo

import app.common.DataSourceHolder
import app.common.PhoneNumberHelper
import app.device.KnoxInfoProvider

/**
 * The number and id checks the call history presenter makes on its number, contact and rows:
 * SIP/URI numbers, emergency numbers of a slot, contact ids of the enterprise (work profile)
 * directory, and message rows of the call log.
 */
object NumberUtil {

    /** A SIP or other URI address ("user@host", or its escaped form "%40") rather than digits. */
    @JvmStatic
    fun isUriNumber(number: String?): Boolean =
        number != null && (number.contains("@") || number.contains("%40"))

    @JvmStatic
    fun isEmergencyNumber(slot: Int, number: String?): Boolean =
        number != null && PhoneNumberHelper.isEmergencyNumber(slot, number)

    /** A contact id of the enterprise directory ranges, looked up through the directory, not the local provider. */
    @JvmStatic
    fun isExternalContactId(contactId: Long): Boolean {
        val knox = DataSourceHolder.primarySource as KnoxInfoProvider
        return knox.isKnoxRangeOne(contactId) || knox.isKnoxRangeTwo(contactId) || knox.isKnoxRangeThree(contactId)
    }

    /** False for ids of the first Knox (work profile) range, which the enterprise directory serves. */
    @JvmStatic
    fun isLocalContactId(contactId: Long): Boolean =
        !(DataSourceHolder.primarySource as KnoxInfoProvider).isKnoxRangeOne(contactId)

    /** The call log's log types of message rows (SMS/MMS and the RCS chat types). */
    @JvmStatic
    fun isMessageLog(logType: Int): Boolean =
        logType == 200 || logType == 300 || logType == 1600 || logType == 1650
}
