package com.samsung.android.stella.sdk.model

/**
 * Base launch target.
 *
 * @property displayName Human-readable name for diagnostics/UI.
 */
abstract class StellaLaunchScreen(val displayName: String)
