package com.samsung.android.dialtacts.model.data

/**
 * The enhanced caller id (ECID) of a number that is not a contact: its name, label and photo, as
 * AccountInfo looks them up. The newer call log classes call it ContactCallInfo.
 */
typealias ContactCallInfo = AccountInfo
