/*
 * Gson-mapped pair of webview access and refresh token strings, both required by the constructor.
 */
package com.samsung.android.stella.sdk.model.server

import com.google.gson.annotations.SerializedName

data class StellaWebviewTokens(
    @SerializedName("webviewAccessToken")
    val webviewAccessToken: String,
    @SerializedName("webviewRefreshToken")
    val webviewRefreshToken: String,
)
