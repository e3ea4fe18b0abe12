package app.async

import app.calldata.BaseCallLog
import com.samsung.android.dialtacts.model.data.RallaTorData

/*
 * What SwitchLambda label 16 (the spam report of the call history screen) reads from the Smart Call
 * info and the call log under its own names.
 */

/**
 * The report type code the messaging service takes as "smart_call_report_type_code": the numeric
 * spam category code of the Smart Call info, or -1 when there is none (or it is not a number).
 */
fun RallaTorData.reportTypeCode(): Int = info?.spamCategoryCode?.trim()?.toIntOrNull() ?: -1

fun RallaTorData.hasReportType(): Boolean = reportTypeCode() >= 0

/** The call's kind: the call log's log type (100 voice, 500 video, 800 and up the other voice kinds). */
val BaseCallLog.callKind: Int
    get() = logType
