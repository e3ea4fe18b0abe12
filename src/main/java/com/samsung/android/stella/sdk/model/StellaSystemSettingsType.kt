package com.samsung.android.stella.sdk.model

/**
 * System settings launch targets.
 *
 * @property displayName Human-readable name for diagnostics/UI.
 */
sealed class StellaSystemSettingsType private constructor(
    displayName: String,
) : StellaLaunchScreen(displayName) {

    /**
     * With the private constructor, subtypes can only be declared inside this class.
     */
    object AgentPermissionSettings : StellaSystemSettingsType("Agent Settings Permissions")

    companion object {
        /** Key of the app-info permissions settings. */
        const val KEY_APP_INFO_PERMISSIONS = "permission_settings"

        /** Key of the settings fragment argument extra. */
        const val EXTRA_FRAGMENT_ARG_KEY = ":settings:fragment_args_key"
    }
}
