/*
 * Pairs a type string with a list of ContactData values.
 */
package com.samsung.android.dialtacts.common.welnetix.model

data class AppContextContactData(
    var type: String,
    var values: List<ContactData>
)
