package com.samsung.android.stella.sdk.push

import android.content.Intent

/**
 * Utility for extracting push data from intents.
 *
 * Listen on the action constants:
 * - [ACTION_PUSH_DATA]
 * - [ACTION_PUSH_CALENDAR]
 *
 * Extract values using [EXTRA_PUSH_TYPE] and [EXTRA_PUSH_DATA].
 */
object StellaPushUtil {

    /** Broadcast action for push data. */
    const val ACTION_PUSH_DATA = "com.samsung.android.stella.broadcast.PUSH_DATA"

    /** Broadcast action for calendar push data. */
    const val ACTION_PUSH_CALENDAR = "com.samsung.android.stella.broadcast.PUSH_CALENDAR"

    /** Intent extra key for push type. */
    const val EXTRA_PUSH_TYPE = "extra_push_type"

    /** Intent extra key for push data (JSON string). */
    const val EXTRA_PUSH_DATA = "extra_push_data"

    /** Intent extra key for the timestamp. */
    const val EXTRA_TIMESTAMP = "extra_timestamp"

    /** Account status permission. */
    const val PERMISSION_ACCOUNT_STATUS =
        "com.samsung.android.stella.agent.permission.ACCOUNT_STATUS"

    /**
     * Extract the push type from the intent.
     *
     * @return trimmed push type string, or null if not present or blank
     */
    fun getPushType(intent: Intent): String? =
        intent.getStringExtra(EXTRA_PUSH_TYPE)
            ?.trim()
            ?.takeIf { it.isNotEmpty() }

    /**
     * Extract the push data JSON string from the intent.
     *
     * @return trimmed JSON string, or null if not present or blank
     */
    fun getPushDataJson(intent: Intent): String? =
        intent.getStringExtra(EXTRA_PUSH_DATA)
            ?.trim()
            ?.takeIf { it.isNotEmpty() }
}
