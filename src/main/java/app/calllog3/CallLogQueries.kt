/*
 * Builds the projection and the SQL WHERE strings used to query the call log provider. getColumns
 * and getFakeCallFilter both read d_2.D() against the same 852 threshold, so for a given value the
 * filter names sec_fakecall only when the projection also includes it. buildCallLogSelection and
 * buildLogTypeSelection turn a CallLogsBundle's flags into a clause. They join log-type codes
 * through ResultMapper kinds 5 and 6 or an IN list, then append buildSubscriptionFilter's SIM
 * clause. Every caller-supplied string is quoted with DatabaseUtils.sqlEscapeString before it goes
 * into SQL text.
 */
package app.calllog3

import android.database.DatabaseUtils
import android.provider.CallLog
import app.Logger2
import app.PhoneNumbers
import com.bumptech.glide.d_2
import java.util.Locale

object CallLogQueries {
    /**
     * This is the base projection; getColumns appends version-dependent columns to a copy of it.
     */
    val COLUMNS: Array<String> = arrayOf(
        CallLog.Calls._ID,
        "number",
        "presentation",
        "post_dial_digits",
        CallLog.Calls.DATE,
        CallLog.Calls.DURATION,
        CallLog.Calls.TYPE,
        CallLog.Calls.FEATURES,
        CallLog.Calls.PHONE_ACCOUNT_COMPONENT_NAME,
        CallLog.Calls.PHONE_ACCOUNT_ID,
        CallLog.Calls.PHONE_ACCOUNT_ADDRESS,
        CallLog.Calls.CACHED_NAME,
        CallLog.Calls.CACHED_NUMBER_TYPE,
        CallLog.Calls.CACHED_NUMBER_LABEL,
        CallLog.Calls.COUNTRY_ISO,
        CallLog.Calls.VOICEMAIL_URI,
        CallLog.Calls.IS_READ,
        CallLog.Calls.GEOCODED_LOCATION,
        "lookup_uri",
        "matched_number",
        "normalized_number",
        "photo_id",
        "photo_uri",
        "formatted_number",
        "call_screening_app_name",
        "block_reason",
        "subject",
        "priority",
        "composer_photo_uri",
        "uuid",
        "preferred_display_name",
        "asserted_display_name",
        "sim_id",
        "messageid",
        "logtype",
        "contactid",
        "m_subject",
        "m_content",
        "e164_number",
        "cnap_name",
        "cdnip_number",
        "service_type",
        "cityid",
        "fname",
        "lname",
        "bname",
        "sec_custom1",
        "sec_custom2",
        "photoring_uri",
        "spam_report",
        "sec_record",
        "fenmevan",
        "sec_rallator",
        "sec_rtt",
        "sec_memo",
        "sec_cmc_device",
        "sec_ringing_time",
        "sec_places_info",
        "sec_stir_shaken",
        "data1",
        "data2",
        "data3",
        "data4",
        "sec_3rd_end_call",
        "sec_screen_call",
        "sec_note_id",
        "sec_msg_id"
    )

    val VISIBLE_LOG_TYPES: Array<Int> = arrayOf(
        100,
        150,
        500,
        800,
        1150,
        1000,
        1050,
        1450,
        1550,
        1800,
        1850
    )

    val EXCLUDED_LOG_TYPES: Array<Int> = arrayOf(
        300,
        200,
        1250,
        1300,
        1650,
        1600
    )

    val INCOMING_LOG_TYPES: Array<Int> =
        arrayOf(1, 7, 1200)
    val OUTGOING_LOG_TYPES: Array<Int> =
        arrayOf(2, 1100, 1150, 1600)
    val MISSED_LOG_TYPES: Array<Int> = arrayOf(3, 1250)

    val VOICEMAIL_LOG_TYPES: Array<Int> =
        arrayOf(5)
    val REJECTED_LOG_TYPES: Array<Int> =
        arrayOf(CallLog.Calls.BLOCKED_TYPE)

    /**
     * Each selection is built once, when the object initializes, from ResultMapper kinds 0–4,
     * which all yield "type = N". For example, MISSED_SELECTION becomes "type = 3 OR type = 1250".
     * These strings have no outer parentheses, so a caller combining one with AND must wrap it.
     */
    val INCOMING_SELECTION: String =
        INCOMING_LOG_TYPES.joinToString(" OR ") { ResultMapper(0).invoke(it) as CharSequence }
    val OUTGOING_SELECTION: String =
        OUTGOING_LOG_TYPES.joinToString(" OR ") { ResultMapper(1).invoke(it) as CharSequence }
    val MISSED_SELECTION: String =
        MISSED_LOG_TYPES.joinToString(" OR ") { ResultMapper(2).invoke(it) as CharSequence }

    val ORANGE_EXCLUDED_SELECTION: String =
        "(logtype=900 OR logtype=950) AND source_package NOT LIKE 'com.orange%'"

    val VOICEMAIL_SELECTION: String =
        VOICEMAIL_LOG_TYPES.joinToString(" OR ") { ResultMapper(3).invoke(it) as CharSequence }
    val REJECTED_SELECTION: String =
        REJECTED_LOG_TYPES.joinToString(" OR ") { ResultMapper(4).invoke(it) as CharSequence }

    @JvmStatic
    fun getColumns(): Array<String> {
        // Each threshold is checked on its own and adds its columns cumulatively. For example, a
        // value of 803 adds the five columns gated at 501, 502, 503, 701 and 802, but none from
        // 807 upward.
        val version = d_2.D()
        // toMutableList makes a fresh list, so COLUMNS itself is never extended.
        val columns = COLUMNS.toMutableList()
        if (version >= 501) {
            columns.add("sec_call_forwarding")
        }
        if (version >= 502) {
            columns.add("sec_icc_id")
        }
        if (version >= 503) {
            columns.add("sec_quantum_encryption")
        }
        if (version >= 701) {
            columns.add("sec_call_summary_title")
        }
        if (version >= 802) {
            columns.add("sec_phishing")
        }
        if (version >= 807) {
            columns.add("sec_ai_answer_caller")
            columns.add("sec_ai_answer_summary")
        }
        if (version >= 851) {
            columns.add("sec_call_brief")
        }
        if (version >= 852) {
            columns.add("sec_fakecall")
        }
        return columns.toTypedArray()
    }

    @JvmStatic
    fun getFakeCallFilter(): String {
        // The result starts with " AND " so it can be appended straight onto an existing clause.
        // Below 852 it returns an empty string and leaves the clause unchanged.
        return if (d_2.D() >= 852) {
            " AND (sec_fakecall IS NULL OR sec_fakecall != 'fakecall')"
        } else {
            ""
        }
    }

    fun getExcludedTypesFilter(): String {
        // joinToString's default ", " separator gives " AND logtype NOT IN (300, 200, 1250, 1300,
        // 1650, 1600)".
        return " AND logtype NOT IN (${EXCLUDED_LOG_TYPES.joinToString()})"
    }

    fun buildPrimarySelection(): String {
        val types = VISIBLE_LOG_TYPES.toMutableList()
        types.add(1400)

        // Kind 6 yields "logtype = N". The surrounding parentheses let the following AND apply to
        // the whole OR chain rather than to its last term.
        val typeQuery = types.joinToString(" OR ") { ResultMapper(6).invoke(it) as CharSequence }
        val base = "($typeQuery)"

        return if (Logger2.isPackageInstalled("com.sec.android.app.firewall")) {
            "$base AND (reject_flag = 0 OR reject_flag IS NULL)"
        } else {
            base
        }
    }

    fun buildSubscriptionFilter(iccId: String?, subscriptionId: String?): String {
        var filter = ""
        if (iccId != null && iccId.isNotEmpty()) {
            // The % signs are added before escaping, so the pattern matches iccId anywhere in
            // subscription_id or sec_icc_id.
            val iccIdPattern = DatabaseUtils.sqlEscapeString("%$iccId%")
            filter =
                "subscription_id like $iccIdPattern OR sec_icc_id like $iccIdPattern"
        }
        if (subscriptionId != null && subscriptionId.isNotEmpty()) {
            if (filter.isNotEmpty()) {
                filter += " OR "
            }
            filter += "phone_account_address = " + DatabaseUtils.sqlEscapeString(subscriptionId)
        }
        // Example: iccId "89" and subscriptionId "555" give "AND (subscription_id like '%89%' OR
        // sec_icc_id like '%89%' OR phone_account_address = '555')". When both are null or empty,
        // the result is empty. There is no leading space; both callers append it right after a
        // closing parenthesis.
        if (filter.isNotEmpty()) {
            return "AND ($filter)"
        }
        return ""
    }

    fun buildCallLogSelection(bundle: CallLogsBundle): String {
        val simSubscription = bundle.simNumber
        val simIccid = bundle.simSerial

        // The list is a copy, so adding 1400 and the optional codes never alters
        // VISIBLE_LOG_TYPES.
        val types = VISIBLE_LOG_TYPES.toMutableList()

        types.add(1400)

        if (bundle.voiceMailIncluded) {
            types.add(900)
            types.add(950)
        }
        if (bundle.messageIncluded) {
            // Including messages adds back the very codes that getExcludedTypesFilter would filter
            // out.
            types.addAll(EXCLUDED_LOG_TYPES)
        }

        val typeSelection =
            "(" + types.joinToString(" OR ") { ResultMapper(5).invoke(it) as CharSequence } + ")"
        var selection = typeSelection
        if (Logger2.isPackageInstalled("com.sec.android.app.firewall")) {
            selection += " AND (reject_flag = 0 OR reject_flag IS NULL)"
        }
        if (!bundle.blockedIncluded) {
            // This is appended only when blocked calls are not wanted; with the flag set,
            // BLOCKED_TYPE rows stay in.
            selection += " AND (type!=${CallLog.Calls.BLOCKED_TYPE})"
        }
        if (!simIccid.isNullOrEmpty() || !simSubscription.isNullOrEmpty()) {
            selection += buildSubscriptionFilter(simIccid, simSubscription)
        }
        // When the unified call log is excluded, only rows with a null uuid are kept.
        if (!bundle.unifiedCallLogIncluded) {
            selection += " AND uuid IS NULL"
        }
        return selection
    }

    /**
     * Unlike buildCallLogSelection, this uses a single IN list and adds neither 1400 nor message
     * codes, nor the firewall or blocked-call clauses. With voicemail on, the list ends "…, 1850,
     * 900, 950".
     */
    fun buildLogTypeSelection(bundle: CallLogsBundle): String {
        val types = VISIBLE_LOG_TYPES.toMutableList()

        val isVoiMailNeeded = bundle.voiceMailIncluded
        val subscriptionId = bundle.simNumber
        val iccId = bundle.simSerial

        if (isVoiMailNeeded) {
            types.add(900)
            types.add(950)
        }

        val typeSelection = "(logtype IN (" + types.joinToString() + "))"

        var selection = typeSelection

        if (!iccId.isNullOrEmpty() || !subscriptionId.isNullOrEmpty()) {
            selection += buildSubscriptionFilter(iccId, subscriptionId)
        }
        if (!bundle.unifiedCallLogIncluded) {
            selection += " AND uuid IS NULL"
        }
        return selection
    }

    fun buildNumberMatchSelection(
        number: String,
        countryIso: String?,
        includeUuid: Boolean
    ): String {
        val parsedE164Number = PhoneNumbers.formatNumberToE164(number, countryIso)
        val escapedNumber = DatabaseUtils.sqlEscapeString(number)
        // A null E.164 result becomes an empty string, which drops the e164 alternative further
        // down.
        val e164Number = parsedE164Number ?: ""

        // The quoted input is compared against three columns at once; the backticks quote the
        // column names.
        val baseNumberCheck = "$escapedNumber IN (`number`, `e164_number`, `normalized_number`)"
        val e164Check = " OR ${DatabaseUtils.sqlEscapeString(e164Number)} = e164_number"

        val hasUuidSelection = if (includeUuid) "" else " AND uuid IS NULL"

        val isNotEmpty = e164Number.isNotEmpty()

        val innerPart = "$baseNumberCheck${if (isNotEmpty) e164Check else ""}"

        // The parentheses make the uuid condition apply to both alternatives. Example with
        // includeUuid false: "('123' IN (`number`, `e164_number`, `normalized_number`) OR '+1123'
        // = e164_number) AND uuid IS NULL".
        return "(" + innerPart + ")" + hasUuidSelection
    }
}
