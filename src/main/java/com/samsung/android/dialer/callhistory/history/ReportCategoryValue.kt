package com.samsung.android.dialer.callhistory.history

import app.callhistory.report.ReportType

/**
 * The form a report category (SPAM, FRAUD) is kept in across recreation: GalsaLioActivity saves
 * it under "state_report_category" and finds the category again by it.
 */
internal val ReportType.value: String
    get() = name
