/*
 * Holds a guild term label sent by the server, empty by default.
 */
package com.samsung.android.stella.sdk.model.server

import com.google.gson.annotations.SerializedName

data class StellaGameCatalogLocalizedTermLabels(
    @SerializedName("guildTerm")
    val guildTerm: String = "",
)
