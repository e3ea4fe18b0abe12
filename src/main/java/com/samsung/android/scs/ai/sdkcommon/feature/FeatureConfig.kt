/*
 * Holds an app version string and a map of feature names to integer values, plus their JSON key
 * names.
 */
package com.samsung.android.scs.ai.sdkcommon.feature

data class FeatureConfig(
    val appVersion: String,
    val features: Map<String, Int>,
) {
    companion object {
        const val JSON_KEY_APP_VERSION = "app_version"
        const val JSON_KEY_FEATURES = "features"
    }
}
