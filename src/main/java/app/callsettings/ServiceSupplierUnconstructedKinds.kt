/*
 * Maps an index to one call-settings check or resource read on the held context. Indices 0 to 5
 * and 7 to 9 pass the context to a library feature or utility check, 6 returns a dimension and 10
 * a color state list, and any other index gives null. Nothing is cached, so every invoke repeats
 * its query.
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
import app.ui.blur.BlurElevationPolicy
import app.ui.divider.DividerButtonFactory

// ServiceSupplier's indices 0 to 10 (the call-settings feature checks and two resource reads): the one
// caller (shortcut.ShortcutIntentBuilder) builds only 11 and 12, so these are constructed by nothing, and
// they call call-settings library members no stand-in has. Moved here unchanged. Out of the build.
internal class ServiceSupplierUnconstructedKinds(val context: Context?, val index: Int) {
    /**
     * The result is typed Any? because the branches return different things: Boolean checks, a
     * Float dimension and a ColorStateList, or null for an index outside 0 to 10.
     */
    fun invoke(): Any? = when (index) {
        0 -> CallSettingsBadge.anyFeatureNeedsBadge(context)
        1 -> CallTranscriptFeature.isAiTranscriptSupported(context)
        2 -> FakeCallDetectionFeature.isScamDetectionSupported(context)
        3 -> OnDeviceVoiceMailTranscriptFeature.isOnDeviceVoiceMailSupported(context)
        4 -> OnDeviceVoiceMailTranscriptFeature.isCallTranscriptSupported(context)
        5 -> RecordCallsTranscriptFeature.isTranscriptSupported(context)
        // Kind 6 first reads TransparentHoleLayout.DEFAULT_VALUE as a bare statement, then returns
        // getDimension, which is in pixels as a Float, scaled for the current display metrics.
        6 -> {
            // Reading the field initialises TransparentHoleLayout.
            TransparentHoleLayout.DEFAULT_VALUE
            // context!! throws NullPointerException when the supplier holds a null context; the
            // library checks in the other branches receive the context as it is, null included.
            context!!.getResources().getDimension(R.dimen.expand_view_bottom_button_radius)
        }
        7 -> CallSettingsUtils.isRecordingSupportedViaScpm(context)
        8 -> CallSettingsUtils.isOrgOwnedDevice(context)
        9 -> KtScamDetectionUtils.isSamsungSuspiciousVoiceMenuEnabled(context)
        10 -> {
            // As in kind 6, this field read is discarded and only the color state list below is
            // returned, resolved against the context's theme.
            SelectionWindow.DEFAULT_INDEX
            context!!.getColorStateList(R.color.theme_rcs_indicator_bg_color)
        }
        else -> null
    }
}
