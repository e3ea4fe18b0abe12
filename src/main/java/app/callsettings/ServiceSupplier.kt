/*
 * Creates, on each invoke, the object picked by a fixed index: a divider button factory, a blur
 * elevation policy, or the system shortcut service.
 */
package app.callsettings

import android.content.Context
import android.content.pm.ShortcutManager

import com.google.android.material.oneui.dividerbuttonlayout.DividerButtonLayout
import com.samsung.android.app.telephonyui.callsettingslib.CallSettingsBadge
import com.samsung.android.app.telephonyui.callsettingslib.feature.CallTranscriptFeature
import com.samsung.android.app.telephonyui.callsettingslib.feature.FakeCallDetectionFeature
import com.samsung.android.app.telephonyui.callsettingslib.feature.OnDeviceVoiceMailTranscriptFeature
import com.samsung.android.app.telephonyui.callsettingslib.feature.RecordCallsTranscriptFeature
import com.samsung.android.app.telephonyui.callsettingslib.utils.CallSettingsUtils
import com.samsung.android.app.telephonyui.callsettingslib.utils.KtScamDetectionUtils
import com.samsung.android.dialer.R
import com.samsung.android.dialer.calllog.view.widget.TransparentHoleLayout
import com.samsung.android.dialtacts.common.contactslist.view.selection.SelectionWindow2 as SelectionWindow

import app.Logger2
import elevation.BlurElevationPolicy
import app.ui.divider.DividerButtonFactory

/**
 * index is fixed at construction. context may be null, and only the fallback branch replaces a
 * null context.
 */
class ServiceSupplier(val context: Context?, val index: Int)
    : Function0<Any?> {

    override fun invoke(): Any = when (index) {
        // Indices 0 to 10 are constructed by nothing here: ServiceSupplierUnconstructedKinds.kt.
        11 -> {
            DividerButtonLayout.t_3
            DividerButtonFactory(context)
        }
        12 -> BlurElevationPolicy(context)
        // Indices 12 and 13 both build a new BlurElevationPolicy, and 11 builds a new
        // DividerButtonFactory.
        13 -> BlurElevationPolicy(context)
        else -> {
            // Every index other than 11 to 13, negatives included, lands here. A null context
            // falls back to Logger2.appContext before the shortcut system service is looked up.
            val ctx = context ?: Logger2.appContext
            ctx.getSystemService("shortcut") as ShortcutManager
        }
    }
}
