/*
 * Helpers for call-log and block-list entries of a single number. checkHasCallLog and
 * assignSimSlot update a BaseCallLog in place. buildNumberQuery produces the selection that
 * RenlaToQueryTask passes to the call-log query. isBlockListNumber queries the firewall provider
 * directly with a selection built from the number.
 */
package renlato

import android.database.DatabaseUtils
import android.net.Uri
import android.telephony.PhoneNumberUtils
import app.Logger2
import app.PhoneNumbers
import app.blocklist.BlockListDataSource
import app.calllog.history2.ViewUtils
import app.calllog3.CallLogQueries
import app.calllog4.BaseCallLog
import app.calllog4.CallLogSimInfo
import app.dialer.carrier.CarrierConfigSource
import app.dialer.carrier.CarrierFeatureModel
import app.dialer.dispatch.DispatchRunnable
import app.factory3.CommonUtils
import app.lifecycle.Disposable
import app.spam.data.GalsaLioSource
import app.tag2.TagDataSource
import app.telephony.TelephonyListener
import io.reactivex.rxjava3.core.Completable
import provider.uris.ContactsUris
import com.google.i18n.phonenumbers.PhoneNumberUtil
import java.util.regex.Pattern

class RenlaToDataSource(
    val queryHelper: BlockListDataSource,
    val carrierConfig: CarrierConfigSource,
    val numMarkProvider: GalsaLioSource,
    val simInfo: TelephonyListener,
    val tagRepository: TagDataSource
) : Disposable {

    /**
     * Only logs; none of the constructor's sources are released here.
     */
    override fun dispose() {
        Logger2.d("RenlaToModel", "dispose")
    }

    /**
     * Sets hasSpecificData to 1 and never clears it. A log type outside ContactsUris.validCodes
     * sets it at once. Otherwise the selection, extended by the excluded-types filter, must match
     * at least one row, and only one row is fetched.
     */
    fun checkHasCallLog(baseCallLog: BaseCallLog, selection: String) {
        val logType = baseCallLog.logType
        if (!ContactsUris.validCodes.contains(logType)) {
            Logger2.i("RenlaToModel", "has CallLog")
            baseCallLog.hasSpecificData = 1
            return
        }
        try {
            val cursor2 = queryHelper.query(selection + CallLogQueries.getExcludedTypesFilter(), "date DESC LIMIT 1")
            cursor2?.use {
                if (it.cursor.getCount() > 0) {
                    Logger2.i("RenlaToModel", "has CallLog excluding message log")
                    baseCallLog.hasSpecificData = 1
                }
            }
        } catch (e: Exception) {
            // A failed query is logged and leaves the flag unchanged.
            Logger2.e("RenlaToModel", "checkHasCallLog fail")
            e.printStackTrace()
        }
    }

    /**
     * Builds a WHERE clause against the firewall block list from two forms of the number and
     * returns true if any row matches. An empty number returns false without a query.
     */
    fun isBlockListNumber(phoneNumber: String): Boolean {
        if (phoneNumber.isEmpty()) {
            return false
        }
        val builder = StringBuilder()
        val numberLength = phoneNumber.length
        val minMatch = (carrierConfig as CarrierFeatureModel).getMinMatch()
        var normalizedNumber = phoneNumber
        // A number that does not start with "0" is parsed with region CN and replaced by its
        // national number; for example, "+86 10 1234 5678" becomes "1012345678". A zero national
        // number or a parse failure keeps the raw input.
        if (!phoneNumber.startsWith("0")) {
            normalizedNumber = try {
                val number = PhoneNumberUtil.getInstance().parse(phoneNumber, "CN")
                val nationalNumber = number.d
                if (nationalNumber != 0L) {
                    number.d.toString()
                } else {
                    phoneNumber
                }
            } catch (e: Exception) {
                Logger2.e("PhoneNumberUtil", "Exception " + e.toString())
                phoneNumber
            }
        }
        // Quotes are doubled so the values stay inside the SQL string literals
        if (numberLength >= minMatch) {
            builder.append("number LIKE '%")
            // Example with minMatch 7 and "0123456789": the suffix is "3456789", and because the
            // number starts with "0" it is kept whole, so the clause is number LIKE '%3456789' OR
            // number LIKE '%0123456789'.
            builder.append(phoneNumber.substring(numberLength - minMatch).replace("'", "''"))
            builder.append("' OR number LIKE '%")
            builder.append(normalizedNumber.replace("'", "''"))
            builder.append("'")
        } else {
            // A number shorter than minMatch is matched exactly, in either form, with an IN list.
            ViewUtils.appendFourStrings(
                builder, "number IN ('", phoneNumber.replace("'", "''"), "','", normalizedNumber.replace("'", "''")
            )
            builder.append("')")
        }
        var found = false
        val resultCursor = queryHelper.resolver.query(
            Uri.parse("content://com.sec.android.app.firewall/black_num"),
            queryHelper.projection,
            builder.toString(),
            null,
            null
        )
        if (resultCursor == null) {
            Logger2.e("BlockListProviderDataSource", "isBlockListNumber - Cursor c is null")
        } else {
            resultCursor.use {
                // Only the first matching row is read, and only for logging; the result depends
                // just on a row existing.
                if (it.getCount() != 0 && it.moveToFirst()) {
                    val rejectNumber = it.getString(it.getColumnIndexOrThrow("number"))
                    Logger2.e("BlockListProviderDataSource", "isBlockListNumber rejectNumber:$rejectNumber")
                    found = true
                }
            }
        }
        return found
    }

    companion object {
        /**
         * Builds the selection for entries of one number whose reject_flag is 1. Input without
         * Latin letters is normalized by PhoneNumberUtils.normalizeNumber, for example "(555)
         * 123-4567" to "5551234567". The inputs "-1", "-2" and "-6", and any input with letters,
         * are left as given.
         */
        fun buildNumberQuery(input: String?): String {
            var processedInput = input
            if (!"-1".equals(processedInput) && !"-2".equals(processedInput) && !"-6".equals(processedInput)) {
                val letterDetector = Pattern.compile(".*[a-zA-Z]+.*")
                if (!letterDetector.matcher(processedInput).matches()) {
                    val letterPattern = PhoneNumbers.LETTER_PATTERN
                    processedInput = PhoneNumberUtils.normalizeNumber(processedInput)
                }
            }
            // sqlEscapeString wraps the value in single quotes and doubles any quotes inside, so
            // the value cannot end the literal early. The result is then passed to
            // CommonUtils.concatThree between "number=" and the reject_flag condition.
            val number = DatabaseUtils.sqlEscapeString(processedInput)
            val queryStr = "number="
            return CommonUtils.concatThree(queryStr, number, " AND reject_flag =1")
        }

        /**
         * Sets simCardId only for logs from the three listed component names; a null, empty or
         * other component name leaves it untouched. The log's SIM key is secIccId, or
         * phoneAccountId when secIccId is null.
         */
        fun assignSimSlot(baseCallLog: BaseCallLog, simInfo: CallLogSimInfo, simInfo2: CallLogSimInfo) {
            val logSimInfo = CallLogSimInfo(baseCallLog.secIccId ?: baseCallLog.phoneAccountId, baseCallLog.phoneAccountAddress)
            val objPhoneAccountComponentName = baseCallLog.phoneAccountComponentName
            var intValue = -1
            if (objPhoneAccountComponentName != null && objPhoneAccountComponentName.isNotEmpty()) {
                val isValidSource = (
                    objPhoneAccountComponentName == "com.android.phone/com.android.services.telephony.TelephonyConnectionService" ||
                    objPhoneAccountComponentName == "com.samsung.android.messaging/com.samsung.android.messaging.ui.view.main.WithActivity" ||
                    objPhoneAccountComponentName == "com.samsung.android.mdecservice"
                )
                if (isValidSource) {
                    // Full pattern matches are tried on slot 0 and then slot 1, before suffix
                    // matches in the same order. The first hit gives 0 or 1, and no hit stores -1.
                    if (!logSimInfo.matchesPattern(simInfo)) {
                        if (!logSimInfo.matchesPattern(simInfo2)) {
                            if (!logSimInfo.matchesSuffix(simInfo)) {
                                if (logSimInfo.matchesSuffix(simInfo2)) {
                                    intValue = 1
                                }
                            } else {
                                intValue = 0
                            }
                        } else {
                            intValue = 1
                        }
                    } else {
                        intValue = 0
                    }
                    baseCallLog.simCardId = intValue
                }
            }
        }
    }
}

// The parsed number's national number under the name the CN branch reads (libphonenumber's
// Phonenumber.PhoneNumber.getNationalNumber()).
private val com.google.i18n.phonenumbers.Phonenumber.PhoneNumber.d: Long get() = nationalNumber
