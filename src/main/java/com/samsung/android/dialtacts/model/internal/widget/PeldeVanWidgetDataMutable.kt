/*
 * Holds one widget record whose fields can be changed in place. Each field defaults to -1 or an
 * empty string until it is assigned.
 */
package com.samsung.android.dialtacts.model.internal.widget

data class PeldeVanWidgetDataMutable(
    var appWidgetId: Long = -1L,
    var contactUri: String = "",
    var phoneNumber: String = "",
    var contactId: Long = -1L,
    var dataId: String = "",
    var appWidgetPosition: Int = -1
)
