/*
 * Tells callers whether a call-settings feature is supported by finding the feature's definition
 * in FeatureRegistry and asking that definition's support checker, all inside a FeatureTrace.trace
 * tagged "support".
 */
package com.samsung.android.app.telephonyui.callsettingslib

import android.content.Context

import androidx.annotation.Keep

import app.callsettings.CallSettingsFeatureKey

import com.samsung.android.app.telephonyui.callsettingslib.utils.FeatureTrace

import app.feature.FeatureRegistry

@Keep
object CallSettingsFeature {

    @JvmStatic
    fun isSupported(context: Context, feature: CallSettingsFeatureKey): Boolean {
        return FeatureTrace.trace("support", feature.name, context.packageName) {
            val s = FeatureRegistry.findDefinition(context, feature)?.support
            // A feature with no definition or no checker is treated as unsupported and logged as a
            // "not found" policy fact.
            if (s == null) {
                FeatureTrace.fact("policy", "not found")
                false
            } else {
                s.isSupported(context)
            }
        }
    }

}
