/*
 * Turns response text into a GatewayEnvelope, or null unless it is a JSON object with a code.
 */
package com.samsung.android.stella.sdk

import org.json.JSONObject

internal object GatewayEnvelopeParser {
    fun parse(text: String?): GatewayEnvelope? {
        val trimmed = text?.trim().orEmpty()
        // Blank, null or non-object text is rejected before JSONObject is tried.
        if (trimmed.isEmpty() || !trimmed.startsWith("{")) {
            return null
        }

        return try {
            val json = JSONObject(trimmed)
            if (!json.has("code")) {
                null
            } else {
                val raw = json.optString("message", "")
                // A blank message falls back to the debug field, while serverMessage keeps the raw
                // message.
                val message = if (raw.isNullOrBlank()) {
                    json.optString("debug", "")
                } else {
                    raw
                }
                GatewayEnvelope(
                    code = json.getInt("code"),
                    message = message,
                    dataJson = extractDataJson(json),
                    serverMessage = raw
                )
            }
        } catch (_: Exception) {
            // Malformed JSON or a non-integer code gives null instead of an exception.
            null
        }
    }

    private fun extractDataJson(root: JSONObject): String {
        // A missing or JSON-null data field becomes an empty object text, so parse never sets
        // dataJson to null.
        if (!root.has("data") || root.isNull("data")) {
            return "{}"
        }
        val value = root.get("data")
        return when (value) {
            is JSONObject -> value.toString()
            else -> value.toString()
        }
    }
}
