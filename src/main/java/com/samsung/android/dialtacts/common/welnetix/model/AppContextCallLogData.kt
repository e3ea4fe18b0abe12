/*
 * Pairs a type string with a list of CallLogInfo values.
 */
package com.samsung.android.dialtacts.common.welnetix.model

data class AppContextCallLogData(
    var type: String,
    var values: List<CallLogInfo>
)
