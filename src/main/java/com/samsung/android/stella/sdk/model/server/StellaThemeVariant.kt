/*
 * Gson-mapped pair of light and dark strings; missing keys stay empty.
 */
package com.samsung.android.stella.sdk.model.server

import com.google.gson.annotations.SerializedName

data class StellaThemeVariant(
    @SerializedName("light")
    val light: String = "",
    @SerializedName("dark")
    val dark: String = "",
)
