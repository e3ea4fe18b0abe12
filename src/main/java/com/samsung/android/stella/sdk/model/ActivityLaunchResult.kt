/*
 * Launch outcomes; the launch code returns Launched, SdkAccessDenied or LaunchFailed.
 */
package com.samsung.android.stella.sdk.model

sealed class ActivityLaunchResult {
    data class Launched(val launchDestination: GameLaunchDestination? = null) : ActivityLaunchResult()
    object AgentNotInstalled : ActivityLaunchResult()
    object SdkAccessDenied : ActivityLaunchResult()
    data class PermissionDenied(val requiredPermission: String) : ActivityLaunchResult()
    data class LaunchFailed(val cause: Throwable) : ActivityLaunchResult()
}
