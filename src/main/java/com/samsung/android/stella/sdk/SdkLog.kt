/*
 * Wraps android.util.Log so each message sent through these methods has a shared prefix before the
 * caller's tag; tag Binder becomes Stella_SDK@Binder. Each overload passes the message and
 * throwable straight through.
 */
package com.samsung.android.stella.sdk

import android.util.Log

internal object SdkLog {
    private const val TAG_PREFIX = "Stella_SDK@"

    fun d(tag: String, message: String) {
        Log.d("$TAG_PREFIX$tag", message)
    }

    fun e(tag: String, message: String) {
        Log.e("$TAG_PREFIX$tag", message)
    }

    fun e(tag: String, message: String, throwable: Throwable) {
        Log.e("$TAG_PREFIX$tag", message, throwable)
    }

    fun i(tag: String, message: String) {
        Log.i("$TAG_PREFIX$tag", message)
    }

    fun w(tag: String, message: String) {
        Log.w("$TAG_PREFIX$tag", message)
    }

    fun w(tag: String, message: String, throwable: Throwable) {
        Log.w("$TAG_PREFIX$tag", message, throwable)
    }
}
