/*
 * Pairs a type string with ContactData entries under a singular value field.
 */
package com.samsung.android.dialtacts.common.welnetix.model

data class AppContextContactDataLlm(
    var type: String,
    var value: List<ContactData>
)
