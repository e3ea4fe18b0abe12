package com.samsung.android.sdk.moneta.basicdomain.entity

import androidx.annotation.Keep

/**
 * Stands in for the vendor personal-data SDK's (moneta) PersonType: which kind of person a family
 * lookup asks for. The request carries it by name ("paramPersonType").
 */
@Keep
enum class PersonType {
    CONTACT
}
