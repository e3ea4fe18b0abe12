/*
 * Value holder for display name, package, version and install flag.
 */
package com.samsung.android.stella.sdk.model

data class StellaAgentInfo(
    val displayName: String,
    val packageName: String,
    val versionName: String,
    val versionCode: Long,
    val isInstalled: Boolean
)
