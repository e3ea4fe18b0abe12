/*
 * Pairs a type string with GroupData entries under a singular value field.
 */
package com.samsung.android.dialtacts.common.welnetix.model

data class AppContextGroupDataLlm(
    var type: String,
    var value: List<GroupData>
)
