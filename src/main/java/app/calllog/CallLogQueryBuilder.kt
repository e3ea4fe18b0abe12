/*
 * Builds SQL selection strings and the column list for call-log queries. TypeClauseFormatter turns
 * lists of type codes into OR-joined terms. buildQuery and buildLogtypeQuery then append AND
 * filters chosen from a CallLogsBundle, and buildBaseQuery applies none. The object keeps only
 * constants computed on first access, and it checks the system-app status of the firewall package
 * on each call.
 */
package app.calllog

import android.database.DatabaseUtils
import app.common.PackageManagerUtil
import app.common.util.HashUtils
import app.regex.StringUtils as StringBuilderUtils
import app.text.DebugLog
import app.util4.ModelNameUtils
import app.util5.ParcelUtils

object CallLogQueryBuilder {
    /**
     * This is the base column list: getColumns copies it before appending the columns that depend
     * on the DB version, so this array stays the same for every version.
     */
    val CALL_LOG_COLUMNS =
        arrayOf(
            "_id",
            "number",
            "presentation",
            "post_dial_digits",
            "date",
            "duration",
            "type",
            "features",
            "subscription_component_name",
            "subscription_id",
            "name",
            "numbertype",
            "numberlabel",
            "countryiso",
            "voicemail_uri",
            "is_read",
            "geocoded_location",
            "lookup_uri",
            "matched_number",
            "normalized_number",
            "photo_id",
            "photo_uri",
            "formatted_number",
            "call_screening_app_name",
            "block_reason",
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
    val CALL_TYPES: Array<Int> = arrayOf(100, 150, 500, 800, 1150, 1000, 1050, 1450, 1550)
    /**
     * buildQuery adds these codes only when messageIncluded is true. excludedTypesClause puts the
     * same codes in a NOT IN list.
     */
    val EXCLUDED_TYPES: Array<Int> = arrayOf(300, 200, 1250, 1300)
    val MISSED_TYPES: Array<Int> = arrayOf(1, 7, 1200)
    val REJECTED_TYPES: Array<Int> = arrayOf(2, 1100, 1150, 1600)
    val BLOCKED_TYPES: Array<Int> = arrayOf(3, 1250)
    val SPAM_TYPE: Array<Int> = arrayOf(5)
    val VOICEMAIL_TYPE: Array<Int> = arrayOf(6)
    /**
     * Holds one term per code, joined with OR and not wrapped in parentheses, so a caller that
     * ANDs it with other conditions must add the parentheses.
     */
    val MISSED_CLAUSE: String =
        MISSED_TYPES.joinToString(" OR ", transform = TypeClauseFormatter.typeClauseFirst)
    val REJECTED_CLAUSE: String =
        REJECTED_TYPES.joinToString(" OR ", transform = TypeClauseFormatter.typeClauseThird)
    val BLOCKED_CLAUSE: String =
        BLOCKED_TYPES.joinToString(" OR ", transform = TypeClauseFormatter.typeClauseSecond)
    /**
     * The OR is parenthesized so the AND applies to both logtype codes: it keeps only rows whose
     * source_package does not start with the given prefix.
     */
    val ORANGE_EXCLUSION_CLAUSE: String =
        "(logtype=900 OR logtype=950) AND source_package NOT LIKE 'com.orange%'"
    val SPAM_CLAUSE: String =
        SPAM_TYPE.joinToString(" OR ", transform = TypeClauseFormatter.typeClauseFourth)
    val VOICEMAIL_CLAUSE: String =
        VOICEMAIL_TYPE.joinToString(" OR ", transform = TypeClauseFormatter.typeVoicemailClause)

    /**
     * Builds the selection for the main call-log list. It starts from CALL_TYPES plus 1400, adds
     * 900 when voicemail is included, adds 950 only when vvm is also on, and adds EXCLUDED_TYPES
     * when messages are included. The codes become parenthesized OR terms, and the filters follow
     * with AND. For example, a bundle with only blockedIncluded true and no serial gives ten
     * logtype terms and no bundle filters.
     */
    @JvmStatic
    fun buildQuery(callLogsBundle: CallLogsBundle): String {
        val logTypes = ArrayList(CALL_TYPES.asList())
        logTypes.add(1400)

        // vvmIncluded is read only inside this branch, so it has no effect unless
        // voiceMailIncluded is true.
        if (callLogsBundle.voiceMailIncluded) {
            logTypes.add(900)
            if (callLogsBundle.vvmIncluded) {
                logTypes.add(950)
            }
        }

        if (callLogsBundle.messageIncluded) {
            logTypes.addAll(EXCLUDED_TYPES)
        }

        val logTypeClause = logTypes.joinToString(" OR ", transform = TypeClauseFormatter.logtypeClause)
        var query = ModelNameUtils.concatThree("(", logTypeClause, ")")
        // This is checked on every call. A NULL reject_flag counts the same as 0.
        if (PackageManagerUtil.isSystemApp("com.sec.android.app.firewall")) {
            query =
                ModelNameUtils.concatStrings(
                    query,
                    " AND (reject_flag = 0 OR reject_flag IS NULL)"
                )
        }

        if (!callLogsBundle.blockedIncluded) {
            query =
                ModelNameUtils.concatStrings(query, " AND (type!=6)")
        }

        val simSerial = callLogsBundle.simSerial
        // A null or empty serial adds no SIM filter. Otherwise a row matches when subscription_id
        // or sec_icc_id contains the serial anywhere.
        if (!simSerial.isNullOrEmpty()) {
            // Quotes are doubled so the serial stays inside the SQL literal.
            val escapedSerial = simSerial.replace("'", "''")
            query = ModelNameUtils.concatStrings(
                query,
                HashUtils.buildSubscriptionFilter(
                    " AND (subscription_id like '%",
                    escapedSerial,
                    "%' OR sec_icc_id like '%",
                    escapedSerial,
                    "%') "
                )
            )
        }

        return query
    }

    /**
     * Lists the codes with logtype IN instead of OR terms. It leaves out 1400, EXCLUDED_TYPES, the
     * reject_flag check and the type filter. For example, with voicemail and vvm both on, the list
     * is the nine CALL_TYPES codes followed by 900 and 950.
     */
    fun buildLogtypeQuery(callLogsBundle: CallLogsBundle): String {
        val logTypes = ArrayList(CALL_TYPES.asList())
        if (callLogsBundle.voiceMailIncluded) {
            logTypes.add(900)
            if (callLogsBundle.vvmIncluded) {
                logTypes.add(950)
            }
        }

        val logTypeClause = logTypes.joinToString()
        var query = ModelNameUtils.concatThree("(logtype IN (", logTypeClause, "))")
        val simSerial = callLogsBundle.simSerial
        if (!simSerial.isNullOrEmpty()) {
            // Quotes are doubled so the serial stays inside the SQL literal.
            val escapedSerial = simSerial.replace("'", "''")
            query = ModelNameUtils.concatStrings(
                query,
                HashUtils.buildSubscriptionFilter(
                    " AND (subscription_id like '%",
                    escapedSerial,
                    "%' OR sec_icc_id like '%",
                    escapedSerial,
                    "%') "
                )
            )
        }

        return query
    }

    @JvmStatic
    fun excludedTypesClause(): String {
        return ModelNameUtils.concatThree(
            " AND logtype NOT IN (",
            EXCLUDED_TYPES.joinToString(),
            ")"
        )
    }

    /**
     * Each threshold is checked on its own, so the columns add up. Version 502 adds
     * sec_call_forwarding and sec_icc_id, version 701 adds all four, and below 501 only the base
     * columns are returned. Each call returns a new array.
     */
    @JvmStatic
    fun getColumns(): Array<String> {
        val columns = ArrayList<String>(CALL_LOG_COLUMNS.asList())
        val callLogDbVersion = ParcelUtils.callLogDbVersion
        if (callLogDbVersion >= 501) {
            columns.add("sec_call_forwarding")
        }
        if (callLogDbVersion >= 502) {
            columns.add("sec_icc_id")
        }
        if (callLogDbVersion >= 503) {
            columns.add("sec_quantum_encryption")
        }
        if (callLogDbVersion >= 701) {
            columns.add("sec_call_summary_title")
        }

        return columns.toTypedArray()
    }

    /**
     * Uses the same codes as buildQuery's base set, CALL_TYPES plus 1400, with no bundle-driven
     * codes or filters. The reject_flag check still depends on the system-app test.
     */
    fun buildBaseQuery(): String {
        val logTypes = ArrayList(CALL_TYPES.asList())
        logTypes.add(1400)

        val logTypeClause =
            logTypes.joinToString(" OR ", transform = TypeClauseFormatter.logtypeClauseExtra)
        val query = ModelNameUtils.concatThree("(", logTypeClause, ")")
        if (PackageManagerUtil.isSystemApp("com.sec.android.app.firewall")) {
            return ModelNameUtils.concatStrings(
                query,
                " AND (reject_flag = 0 OR reject_flag IS NULL)"
            )
        }

        return query
    }

    /**
     * Matches a number against number, normalized_number and e164_number. If the number has at
     * least minMatch characters, only its last minMatch characters are matched as a suffix with
     * LIKE. A shorter number must equal one of the columns exactly. For example, minMatch 7 with
     * "0123456789" takes substring(3) = "3456789".
     */
    fun buildNumberSelection(minMatch: Int, number: String): String {
        val numberLength = number.length
        DebugLog.logMessageWithValues(
            "updateTagSelection len=",
            numberLength,
            " minMatch=",
            minMatch,
            "CallLogQueryBuilder"
        )
        // With minMatch 0 the suffix is empty, so each LIKE '%' matches any non-null value.
        return if (numberLength >= minMatch) {
            // Quotes are doubled so the digits stay inside the SQL literal.
            val lastDigits = number.substring(numberLength - minMatch).replace("'", "''")
            StringBuilderUtils.wrapWithSuffix(
                ModelNameUtils.buildStringFive(
                    "(number LIKE '%",
                    lastDigits,
                    "' OR normalized_number LIKE '%",
                    lastDigits,
                    "' OR e164_number LIKE '%"
                ),
                lastDigits,
                "')"
            )
        } else {
            // sqlEscapeString adds the surrounding quotes and escapes any quotes inside. The
            // backticks quote the column identifiers.
            ModelNameUtils.concatStrings(
                DatabaseUtils.sqlEscapeString(number),
                " IN (`number`, `normalized_number`, `e164_number`)"
            )
        }
    }
}
