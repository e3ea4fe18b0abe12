package com.samsung.android.stella.sdk.model

/**
 * Local Stella Agent requirement status for the current device.
 *
 * @property isGamingHubInstalled Whether Gaming Hub is installed.
 * @property areRequiredPermissionsGranted Whether all required Stella Agent permissions are granted.
 */
data class StellaAgentRequirementStatus(
    val isGamingHubInstalled: Boolean,
    val areRequiredPermissionsGranted: Boolean,
)
