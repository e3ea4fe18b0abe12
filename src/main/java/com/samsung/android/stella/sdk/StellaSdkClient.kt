package com.samsung.android.stella.sdk

fun buildDmChatRequestBody(
    message: String,
    toCharacterKey: String,
    toServerCode: String?,
    msgId: String?
): String {
    return StellaJsonParser.toJson(
        buildMap {
            put("message", message)
            // Left out only when null; a blank value is still sent, trimmed.
            if (toServerCode != null) put("toServerCode", toServerCode.trim())
            put("toCharacterKey", toCharacterKey.trim())
            // A null or blank msgId is left out rather than sent empty.
            if (!msgId.isNullOrBlank()) put("msgId", msgId.trim())
        }
    )
}
