/*
 * Exception subclass that passes a message and an optional cause straight to Exception.
 */
package com.samsung.android.stella.sdk

class StellaJsonParseException(
    message: String,
    cause: Throwable? = null,
) : Exception(message, cause)
