/*
 * Turns one call-log row into a Gson-serialisable record. The second constructor first settles the
 * number: it maps the presentation to a fixed code or keeps the logged number, and formats the
 * bare number when that is empty. It then turns the numeric call type into a word, wraps the name
 * and number into LogContactInfos, and splits the call date into date and time parts. The
 * single-string constructor fills only callId and leaves every other field null.
 */
package com.samsung.android.dialer.welnetix.model

import android.provider.CallLog.Calls
import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.samsung.android.dialtacts.model.data.calllog.BaseCallLog
import com.samsung.android.dialtacts.model.telephony.TelephonyModel
import app.Logger2 as Logger
import com.samsung.android.dialtacts.util.PhoneNumberUtil
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

class CallLogInfo {

    @SerializedName("callId")
    lateinit var callId: String

    @SerializedName("callType")
    var callType: String? = null

    @SerializedName("number")
    var number: String? = null

    @SerializedName("contactInfo")
    var contactInfo: LogContactInfos? = null

    @SerializedName("timeStampInfo")
    var timeStampInfo: TimeStampInfo? = null

    constructor(noPermission: String) {
        this.callId = noPermission
    }

    constructor(baseCallLog: BaseCallLog, telephonyModel: TelephonyModel) {
        callId = baseCallLog.id.toString()
        val name = baseCallLog.name
        // The cached number type becomes PhoneInfo's phoneType, and because protocol is passed as
        // true it is turned into a US-English label.
        val groupContactId = baseCallLog.cachedNumberType.toString()
        val bareNumber = baseCallLog.bareNumber
        val presentation = baseCallLog.presentation
        // Presentations that hide the number get fixed codes, e.g. PRESENTATION_RESTRICTED gives
        // "-2". Such a number is no longer empty, so the formatting step below is skipped for it.
        number = when (presentation) {
            Calls.PRESENTATION_RESTRICTED -> "-2"
            Calls.PRESENTATION_PAYPHONE -> "-3"
            Calls.PRESENTATION_UNKNOWN -> "-1"
            else -> baseCallLog.number
        }

        Logger.info(TAG, "number:" + number + " , bareNumber :" + bareNumber
                + " , countryIso : " + baseCallLog.countryIso + ", presentation : " + presentation)

        // Only reached when an allowed presentation came with an empty number. A recorded
        // countryIso is preferred, then the default locale's country; with no bare number a fixed
        // invalid marker is stored.
        if (TextUtils.isEmpty(number)) {
            val countryIso = baseCallLog.countryIso
            if (bareNumber != null && countryIso != null) {
                // countryIso 가 유효하면
                number = formatPhoneNumber(bareNumber, "", countryIso, telephonyModel)
                Logger.info(TAG, "after formatPhoneNumber number:" + number)
            } else if (bareNumber != null) {
                // Locale.country gives a bare country code such as "US".
                val simCountryIso = Locale.getDefault().country
                Logger.info(TAG, "Country ISO is null, set Default ISO : $simCountryIso")
                number = formatPhoneNumber(bareNumber, "", simCountryIso, telephonyModel)
            } else {
                // bareNumber 가 유효하지 않으면
                number = "-99999"
                Logger.info(TAG, "BareNumber is NULL, Invalid Number")
            }
        }

        val callType = baseCallLog.type
        this.callType = callTypeToString(callType)
        val nameInfo = LogNameInfo(name)
        // Number must be final before this point because PhoneInfo copies it, with null turned
        // into an empty string.
        val phoneInfo = PhoneInfo(groupContactId, number ?: "", null, true)
        contactInfo = LogContactInfos(nameInfo, phoneInfo)

        val callDate = baseCallLog.date
        // Calendar uses the default time zone, the same one whose ID is stored in Time, so all
        // parts refer to that zone. MONTH is zero-based, hence the +1 (March gives 3).
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = callDate
        val year = calendar[Calendar.YEAR]
        val month = calendar[Calendar.MONTH] + 1
        val day = calendar[Calendar.DAY_OF_MONTH]
        val date = WelnetixDate(year, month, day)

        val hour = calendar[Calendar.HOUR_OF_DAY]
        val minute = calendar[Calendar.MINUTE]
        val second = calendar[Calendar.SECOND]
        val timeZone = TimeZone.getDefault().id
        val time = Time(hour, minute, second, timeZone)
        timeStampInfo = TimeStampInfo(date, time)
    }

    /**
     * SIP numbers are returned unchanged, and other numbers are formatted by PhoneNumberUtil for
     * the given region. An empty input returns an empty string.
     */
    private fun formatPhoneNumber(number: String, label: String, simCountryIso: String, telephonyModel: TelephonyModel): String {
        if (TextUtils.isEmpty(number)) {
            return ""
        }

        // This will only be true for SIP calls.
        val isSipNumber = telephonyModel.isSipNumber(number)

        // Just use the number as passed to us by the call log.
        var formattedNumber = if (isSipNumber) number else PhoneNumberUtil.formatNumber(number, label, simCountryIso)
        return formattedNumber
    }

    companion object {
        private val TAG = CallLogInfo::class.java.simpleName

        /**
         * Voicemail, blocked and externally answered calls all become "Recent". Any other type
         * yields null, which Gson drops from the output by default.
         */
        private fun callTypeToString(callType: Int): String? {
            return when (callType) {
                Calls.MISSED_TYPE -> "Missed"
                Calls.OUTGOING_TYPE -> "Outgoing"
                Calls.INCOMING_TYPE -> "Incoming"
                Calls.REJECTED_TYPE -> "Rejected"
                Calls.VOICEMAIL_TYPE, Calls.BLOCKED_TYPE, Calls.ANSWERED_EXTERNALLY_TYPE -> "Recent"
                else -> null
            }
        }
    }
}
