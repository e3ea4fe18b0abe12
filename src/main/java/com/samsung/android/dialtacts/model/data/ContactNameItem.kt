package com.samsung.android.dialtacts.model.data

/** A contact's id and display name (display_name or display_name_alt, as the order setting picks). */
class ContactNameItem(val id: Long, val displayName: String?)
