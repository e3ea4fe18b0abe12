/*
 * Value holder wrapping one unstructured address string for an AddressInfo.
 */
package com.samsung.android.dialtacts.common.welnetix.model

data class Address(
    var unstructuredAddress: String
)
