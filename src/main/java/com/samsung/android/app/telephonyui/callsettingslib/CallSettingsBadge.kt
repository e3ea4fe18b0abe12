/*
 * Answers whether call-settings badges should be shown, and clears them, by finding each feature's
 * definition in FeatureRegistry and delegating to the badge helper that definition holds. Every
 * check runs inside FeatureTrace.trace, tagged with an action, the feature name and the calling
 * package. The aggregate check asks every feature except UNKNOWN through needToShowBadgeByFeature.
 * The callback overloads run the same checks on a new IO coroutine and invoke the callback on that
 * background dispatcher.
 */
package com.samsung.android.app.telephonyui.callsettingslib

import android.content.Context

import androidx.annotation.Keep


import app.callsettings.CallSettingsFeatureKey as CallSettingsBadgeFeature

import com.samsung.android.app.telephonyui.callsettingslib.utils.FeatureTrace

import app.feature.FeatureRegistry

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@Keep
object CallSettingsBadge {

    @JvmStatic
    fun needToShowBadge(context: Context): Boolean {
        return FeatureTrace.trace("badge", "ANY", context.packageName) {
            // Each feature is passed as a name paired with a lambda, so a feature's check runs
            // only when anyOf invokes it.
            FeatureTrace.anyOf(
                "features",
                CallSettingsBadgeFeature.entries.filter {
                    // UNKNOWN is excluded, so it never contributes to the aggregate answer.
                    it != CallSettingsBadgeFeature.UNKNOWN
                }.map { feature ->
                    feature.name to { needToShowBadgeByFeature(context, feature) }
                }
            )
        }
    }

    @JvmStatic
    fun clearBadge(
        context: Context,
        feature: CallSettingsBadgeFeature
    ) {
        FeatureTrace.trace("clear", feature.name, context.packageName) {
            // A feature with no definition or no badge returns false, recorded as a "not found"
            // fact. Otherwise the badge is cleared and true becomes the traced result.
            val b = FeatureRegistry.findBadgeEntry(context, feature)?.badge
            if (b == null) {
                FeatureTrace.fact("badge", "not found")
                false
            } else {
                b.clearBadge(context)
                true
            }
        }
    }

    // Runs the check on the IO dispatcher and hands the result to the callback.
    @JvmStatic
    fun needToShowBadge(context: Context, callback: Function1<Any?, Any?>): Job {
        // Each call creates a fresh scope that nothing else references, so the returned Job is the
        // caller's only handle for cancelling the work.
        return CoroutineScope(Dispatchers.IO).launch {
            val showBadge = needToShowBadge(context)
            callback.onValue(showBadge)
        }
    }

    @JvmStatic
    fun needToShowBadgeByFeature(
        context: Context,
        feature: CallSettingsBadgeFeature
    ): Boolean {
        return FeatureTrace.trace("badge", feature.name, context.packageName) {
            // A missing definition or a missing badge counts as "do not show".
            val b = FeatureRegistry.findBadgeEntry(context, feature)?.badge
            if (b == null) {
                FeatureTrace.fact("badge", "not found")
                false
            } else {
                b.needToShowBadge(context)
            }
        }
    }

    @JvmStatic
    fun needToShowBadgeByFeature(
        context: Context,
        feature: CallSettingsBadgeFeature,
        callback: Function1<Any?, Any?>
    ): Job {
        // Same pattern as the aggregate overload: a new IO scope, with the result delivered off
        // the main thread.
        return CoroutineScope(Dispatchers.IO).launch {
            val needToShow = needToShowBadgeByFeature(context, feature)
            callback.onValue(needToShow)
        }
    }

}

/** The registry's definition for a badge feature; its badge is null for features without one. */
private fun FeatureRegistry.findBadgeEntry(context: Context, feature: CallSettingsBadgeFeature) =
    findDefinition(context, feature)

/** Hands [value] to the callback. */
private fun Function1<Any?, Any?>.onValue(value: Any?) {
    invoke(value)
}
