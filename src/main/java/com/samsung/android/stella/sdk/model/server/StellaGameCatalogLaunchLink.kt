/*
 * Pairs a platform string with a target string for one launch link; Gson maps both, and both
 * default to empty.
 */
package com.samsung.android.stella.sdk.model.server

import com.google.gson.annotations.SerializedName

data class StellaGameCatalogLaunchLink(
    @SerializedName("platform")
    val platform: String = "",
    @SerializedName("target")
    val target: String = "",
) {
    /**
     * The platform values named here; platform is a plain String, so it can hold any other value.
     */
    companion object {
        const val PLATFORM_GALAXY = "GALAXY"
        const val PLATFORM_GOOGLE = "GOOGLE"
        const val PLATFORM_PC = "PC"
    }
}
