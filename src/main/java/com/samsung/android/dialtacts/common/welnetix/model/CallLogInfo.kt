/*
 * Builds a snapshot of one call log entry from a BaseCallLog. The snapshot holds the call id, a
 * call type label, optional recording info, contact details (name, phone, photo, emails), a local
 * date and time stamp, and an unread-missed flag. The main constructor fills these in order,
 * calling getNumber (which may call formatPhoneNumber), getEmailList, callTypeToString and
 * isUnreadMissedCallLog. The one-string constructor sets only callId and leaves every other field
 * at its default of null or false.
 */
package com.samsung.android.dialtacts.common.welnetix.model

import android.provider.CallLog
import android.text.TextUtils
import app.common.DataSourceHolder
import app.Logger2
import app.PhoneNumbers
import app.calllog4.BaseCallLog
import app.datasource2.KnoxDataSource
import app.telephony.TelephonyListener
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.ConcurrentHashMap

class CallLogInfo {
    var callId: String = ""
    /**
     * Stays null for call types that callTypeToString does not map.
     */
    var callType: String? = null

    /**
     * Set only when the entry has a non-null, non-empty secRecord; otherwise it stays null.
     */
    var recordingInfo: RecordingInfo? = null
    var contactInfo: LogContactInfos? = null
    var timeStampInfo: TimeStampInfo? = null
    var unread: Boolean = false

    constructor(
        baseCallLog: BaseCallLog, telephonyModel: TelephonyListener,
        emailMap: ConcurrentHashMap<String?, Long>
    ) {
        this.callId = baseCallLog.callLogId.toString()
        val name: String? = baseCallLog.cachedName
        val numberType: String = baseCallLog.cachedNumberType.toString()

        val contactId: Long = baseCallLog.contactId
        val photoUri: String? = baseCallLog.cachedPhotoUri
        // May be null; PhoneInfo below receives "" in that case.
        val phoneNumber: String? = getNumber(baseCallLog, telephonyModel)
        val emailInfos: ArrayList<EmailInfos> = getEmailList(contactId, emailMap)

        val callType: Int = baseCallLog.callType
        this.callType = callTypeToString(callType)

        if (baseCallLog.secRecord != null && !(baseCallLog.secRecord!!.isEmpty())) {
            val hasText = baseCallLog.secRecord!!.hasValidItem()
            recordingInfo = RecordingInfo(baseCallLog.callLogId, hasText)
            Logger2.log("CallLogInfo", "recordingInfo has Text Trasfromed")
        }

        this.contactInfo = LogContactInfos(
            LogNameInfo(name),
            PhoneInfo(numberType, phoneNumber ?: "", null, true),
            PhotoInfos(photoUri, null),
            emailInfos
        )

        val date: Long = baseCallLog.date

        // Calendar.getInstance uses the default time zone, so the fields below are device-local
        // time, not UTC.
        val instance: Calendar = Calendar.getInstance()
        instance.setTimeInMillis(date)
        val year: Int = instance.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, so a date in March reads 2 and is stored as 3.
        val month: Int = instance.get(Calendar.MONTH) + 1
        val day: Int = instance.get(Calendar.DAY_OF_MONTH)
        val welnetixDate = WelnetixDate(year, month, day)

        val hour: Int = instance.get(Calendar.HOUR_OF_DAY)
        val minute: Int = instance.get(Calendar.MINUTE)
        val second: Int = instance.get(Calendar.SECOND)
        // Records the default zone's ID, for example "Europe/Paris", next to the local time so the
        // reading can be placed in time.
        val timezone: String = TimeZone.getDefault().getID()
        val time: Time = Time(hour, minute, second, timezone)

        this.timeStampInfo = TimeStampInfo(welnetixDate, time)

        this.unread = isUnreadMissedCallLog(callType, baseCallLog)
    }

    /**
     * Stores the given string as callId; type, recording, contact, time stamp and unread are left
     * unset.
     */
    constructor(noPermission: String) {
        this.callId = noPermission
    }

    /**
     * Empty input gives "", and URI-style numbers are returned untouched. All other numbers are
     * formatted for countryIso, with normalizedNumber passed through to the formatter.
     */
    fun formatPhoneNumber(
        number: String,
        normalizedNumber: String,
        countryIso: String,
        isUriNumber: Boolean
    ): String {
        if (TextUtils.isEmpty(number)) {
            return ""
        }
        if (isUriNumber) {
            return number
        }
        return PhoneNumbers.formatNumberWithCountry(
            number,
            normalizedNumber,
            countryIso
        )!!
    }

    /**
     * Gives an empty list for contact ids of zero or below, or for ids the primary data source
     * reports as low- or mid-range. Otherwise it scans every map entry, whose key is an email and
     * whose value is a contact id, and keeps the keys whose value matches. For example, with the
     * map {"a@x"→7, "b@y"→9} and contactId 7, it returns one EmailInfos for "a@x". A null key
     * becomes the text "null".
     */
    fun getEmailList(
        contactId: Long,
        emailMap: ConcurrentHashMap<String?, Long>
    ): ArrayList<EmailInfos> {
        val emailList: ArrayList<EmailInfos> = ArrayList<EmailInfos>()

        // The casts assume the primary data source is a KnoxDataSource.
        if (contactId <= 0 || (DataSourceHolder.primarySource as KnoxDataSource).isLowRangeId(
                contactId
            ) || (DataSourceHolder.primarySource as KnoxDataSource).isMidRangeId(contactId)
        ) {
            return emailList
        }
        val emailEntry: MutableIterator<MutableMap.MutableEntry<String?, Long>> =
            emailMap.entries.iterator()
        while (emailEntry.hasNext()) {
            val current: MutableMap.MutableEntry<String?, Long> = emailEntry.next()
            val key: String? = current.key
            val value: Long? = current.value.toString().toLong()
            if (contactId == value) {
                emailList.add(EmailInfos(null, key.toString(), null, true))
            }
        }

        return emailList
    }

    fun getNumber(baseCallLog: BaseCallLog, telephonyModel: TelephonyListener): String? {
        val presentation: Int = baseCallLog.numberPresentation
        var number: String? = null
        // Hidden numbers become fixed markers: restricted gives "-2", unknown gives "-1", payphone
        // gives "-3". Any other presentation uses the cached formatted number.
        when (presentation) {
            CallLog.Calls.PRESENTATION_RESTRICTED -> number = "-2"
            CallLog.Calls.PRESENTATION_UNKNOWN -> number = "-1"
            CallLog.Calls.PRESENTATION_PAYPHONE -> number = "-3"
            else -> number = baseCallLog.cachedFormattedNumber
        }

        // When there is no marker and no cached formatted number, the raw number is formatted
        // instead, but only if both the raw number and countryIso are non-null. Otherwise the null
        // or empty value is returned as is.
        if (TextUtils.isEmpty(number)) {
            val simId: String? = baseCallLog.number
            val countryIso: String? = baseCallLog.countryIso

            if (simId != null && countryIso != null) {
                number = formatPhoneNumber(
                    simId, "", countryIso,
                    simId.contains("@") || simId.contains("%40")
                )
            }
        }
        return number
    }

    /**
     * True only for MISSED_TYPE entries that are not yet read; read missed calls and all other
     * types give false.
     */
    fun isUnreadMissedCallLog(callLogType: Int, baseCallLog: BaseCallLog): Boolean {
        return (callLogType == CallLog.Calls.MISSED_TYPE
                && !baseCallLog.isRead)
    }

    companion object {
        /**
         * Incoming, outgoing, missed and rejected each get their own label. Voicemail, blocked and
         * answered-externally all share "Recent". Any other value gives null.
         */
        fun callTypeToString(callLogType: Int): String? {
            var callTypeString: String? = null
            when (callLogType) {
                CallLog.Calls.INCOMING_TYPE -> callTypeString = "Incoming"
                CallLog.Calls.OUTGOING_TYPE -> callTypeString = "Outgoing"
                CallLog.Calls.MISSED_TYPE -> callTypeString = "Missed"
                CallLog.Calls.REJECTED_TYPE -> callTypeString = "Rejected"
                CallLog.Calls.VOICEMAIL_TYPE -> callTypeString = "Recent"
                CallLog.Calls.BLOCKED_TYPE -> callTypeString = "Recent"
                CallLog.Calls.ANSWERED_EXTERNALLY_TYPE -> callTypeString = "Recent"
                else -> {}
            }
            return callTypeString
        }
    }
}
