/*
 * Pairs a type string with a mutable ArrayList of CallLogInfo entries.
 */
package com.samsung.android.dialtacts.common.welnetix.model

data class AppContextCallLogDataLlm(
    var type: String,
    var value: ArrayList<CallLogInfo>
)
