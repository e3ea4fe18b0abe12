/*
 * Carries a numeric code and puts it before the message, so code 5 with text x reads [5] x.
 */
package com.samsung.android.stella.sdk

class StellaApiException(val code: Int, message: String) : Exception("[$code] $message")
