package com.samsung.android.dialer.logdetail.calllogdetail

import com.samsung.android.dialer.data.CallLogEntry

/** The one-call detail screen as its presenter drives it. */
interface CallLogDetailView {
    fun showCall(entry: CallLogEntry)

    /** The call is gone (deleted, or the screen was opened without one). */
    fun showNoCall()
}
