/*
 * Pairs a type string with a list of GroupData values.
 */
package com.samsung.android.dialtacts.common.welnetix.model

data class AppContextGroupData(
    var type: String,
    var values: List<GroupData>
)
