package com.samsung.android.dialer.calllog.contract

import com.samsung.android.dialer.data.CallLogEntry

/** The call log list screen as its presenter drives it. */
interface CallLogView {
    fun showCallLogs(entries: List<CallLogEntry>)

    fun showLoadError(error: Throwable)
}
