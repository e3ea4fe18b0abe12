/*
 * Builds a maintenance notice from a raw JSON string. parse rejects anything that is not a JSON
 * object carrying the expected version marker. It then reads title, body, confirm and up to four
 * lines, each passed through clean. Null or absent fields become empty strings, and any parsing
 * exception yields null rather than propagating.
 */
package com.samsung.android.stella.sdk.ui

import org.json.JSONArray
import org.json.JSONObject

data class StellaMaintenanceNotice(
    val title: String,
    val message: String,
    val details: String,
    val confirm: String,
) {
    /**
     * Joins only the non-empty parts, so an empty details adds no trailing newline.
     */
    val plainText: String
        get() = listOf(message, details).filter { it.isNotEmpty() }.joinToString("\n")

    companion object {
        private const val KEY_MARKER = "stellaMaintenance"
        private const val SUPPORTED_VERSION = 1
        private const val MAX_LINES = 4
        private const val MAX_FIELD_CHARS = 200

        // Example: "a\n\n b" becomes "a b"; the 200-character cap is applied after trimming.
        private fun clean(value: String): String {
            return value
                .replace(Regex("[\\r\\n\\t]+"), " ")
                .replace(Regex(" {2,}"), " ")
                .trim()
                .take(MAX_FIELD_CHARS)
        }

        private fun text(json: JSONObject, key: String): String {
            return if (json.isNull(key)) "" else clean(json.optString(key))
        }

        private fun text(array: JSONArray, index: Int): String {
            return if (array.isNull(index)) "" else clean(array.optString(index))
        }

        fun parse(raw: String?): StellaMaintenanceNotice? {
            val rawJson = raw?.trim().orEmpty()
            if (!rawJson.startsWith("{")) return null

            return try {
                val json = JSONObject(rawJson)
                // A missing or non-integer marker reads as 0 and is rejected.
                if (json.optInt(KEY_MARKER, 0) != SUPPORTED_VERSION) return null

                StellaMaintenanceNotice(
                    title = text(json, "title"),
                    message = text(json, "body"),
                    details = json.optJSONArray("lines")
                        ?.let { lines ->
                            (0 until minOf(lines.length(), MAX_LINES)).map { index -> text(lines, index) }
                        }
                        .orEmpty()
                        .filter { it.isNotEmpty() }
                        .joinToString("\n"),
                    confirm = text(json, "confirm"),
                )
            } catch (e: Exception) {
                null
            }
        }
    }
}
