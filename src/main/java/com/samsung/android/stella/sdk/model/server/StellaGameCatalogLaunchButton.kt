/*
 * Describes a launch button sent by the server and mapped by Gson: an enabled flag, a name and a
 * type string.
 */
package com.samsung.android.stella.sdk.model.server

import com.google.gson.annotations.SerializedName

data class StellaGameCatalogLaunchButton(
    @SerializedName("enabled")
    val enabled: Boolean = false,
    @SerializedName("name")
    val name: String = "",
    @SerializedName("type")
    val type: String = "",
) {
    /**
     * The type values named here; type is a plain String, so it can hold any other value.
     */
    companion object {
        const val TYPE_PLAY = "PLAY"
        const val TYPE_HOMEPAGE = "HOMEPAGE"
    }
}
