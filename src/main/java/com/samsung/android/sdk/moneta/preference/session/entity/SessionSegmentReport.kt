/*
 * Pairs a list of session segments with a Bundle of report preferences, and toString prints the
 * sessions followed by the formatted Bundle.
 */
package com.samsung.android.sdk.moneta.preference.session.entity

import android.os.Bundle
import androidx.annotation.Keep

@Keep
data class SessionSegmentReport(val sessions: List<SessionSegment>, val preferences: Bundle) {

    /**
     * Unlike the usage reports, the recognised keys here are start_at_ms, end_at_ms and total_ms,
     * all read as Long; any other key is left out of the output.
     */
    private fun getPreferencesString(): StringBuilder {
        val sb = StringBuilder()
        sb.append("preferences: [")
        sb.append('\n')
        preferences.keySet().forEach { key ->
            when (key) {
                "start_at_ms" -> {
                    sb.append("key : $key ")
                    sb.append("value: ${preferences.getLong(key)}")
                    sb.append('\n')
                }
                "end_at_ms" -> {
                    sb.append("key : $key ")
                    sb.append("value: ${preferences.getLong(key)}")
                    sb.append('\n')
                }
                "total_ms" -> {
                    sb.append("key : $key ")
                    sb.append("value: ${preferences.getLong(key)}")
                    sb.append('\n')
                }
            }
        }
        sb.append("]\n")
        return sb
    }

    override fun toString() = "sessions : $sessions\n${getPreferencesString()}"
}
