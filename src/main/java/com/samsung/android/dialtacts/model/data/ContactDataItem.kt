package com.samsung.android.dialtacts.model.data

/** One data row of a contact: its contact id, data1 value and, for phone rows, the normalized number. */
class ContactDataItem(val contactId: Long, val data: String?, val normalizedNumber: String?)
