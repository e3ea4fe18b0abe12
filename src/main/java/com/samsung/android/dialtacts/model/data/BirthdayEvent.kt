/*
 * Immutable record of one contact's birthday row with value-based equality.
 */
package com.samsung.android.dialtacts.model.data

data class BirthdayEvent(
    val contactId: Long,
    val birthdayDate: String?,
    val sortKey: String?,
    val calendarType: Int,
    val isShared: Boolean
)
