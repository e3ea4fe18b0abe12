package com.samsung.android.dialer.logdetail.allcalllogdetail

import com.samsung.android.dialer.data.CallLogEntry

/** The all-calls-of-a-number screen as its presenter drives it. */
interface AllCallLogDetailView {
    fun showCalls(entries: List<CallLogEntry>)

    /** No number was given, or it has no calls left. */
    fun showNoCalls()
}
