/*
 * Result of a contact action as JSON: a result string plus an optional description.
 */
package com.samsung.android.dialer.welnetix.model

import com.google.gson.annotations.SerializedName

data class ContactActionResult(@SerializedName("result") var result: String,
                               @SerializedName("description") var description: String?)
