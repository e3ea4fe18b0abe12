/*
 * Holds a parsed gateway response: status code, chosen message, data JSON and raw message.
 */
package com.samsung.android.stella.sdk

internal data class GatewayEnvelope(
    val code: Int,
    val message: String,
    val dataJson: String?,
    val serverMessage: String,
)
