/*
 * Mutable holder for a number with its qmName and company.
 */
package com.samsung.android.dialtacts.model.data

data class QmDetail(
        var number: String? = null,
        var qmName: String? = null,
        var company: String? = null
)
