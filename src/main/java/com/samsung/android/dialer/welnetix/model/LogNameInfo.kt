/*
 * Wraps a nullable structured name under the JSON key structuredName.
 */
package com.samsung.android.dialer.welnetix.model

import com.google.gson.annotations.SerializedName

data class LogNameInfo(@SerializedName("structuredName") val structuredName: String?)
