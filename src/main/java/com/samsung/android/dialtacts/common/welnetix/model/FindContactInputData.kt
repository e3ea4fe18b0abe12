package com.samsung.android.dialtacts.common.welnetix.model

/**
 * Every field may be null, and only useWelnetixSearch can be reassigned later.
 */
class FindContactInputData(
    val searchTerm: String?,
    val phoneType: String?,
    val contactType: String?,
    var useWelnetixSearch: String?,
    val list: ArrayList<String>?,

)
