/*
 * Holds one app entry sent by the server and mapped by Gson from the keys code and enabled, which
 * default to empty and false.
 */
package com.samsung.android.stella.sdk.model.server

import com.google.gson.annotations.SerializedName

data class StellaGameCatalogApp(
    @SerializedName("code")
    val code: String = "",
    @SerializedName("enabled")
    val enabled: Boolean = false,
) {
    /**
     * The code values named here; code is a plain String, so it can hold any other value.
     */
    companion object {
        const val CODE_CALENDAR = "CALENDAR"
        const val CODE_CONTACTS = "CONTACTS"
        const val CODE_MESSAGES = "MESSAGES"
        const val CODE_NOW_BRIEF = "NOW_BRIEF"
        const val CODE_GAMING_HUB = "GAMING_HUB"
    }
}
