/*
 * Offers text call only when the CSC feature, screen-call availability and the model check all
 * pass, evaluated in that order and stopping at the first false.
 */
package com.samsung.android.app.telephonyui.callsettingslib.feature

import android.content.Context
import androidx.annotation.Keep
import com.samsung.android.app.telephonyui.callsettingslib.utils.CallSettingsUtils
import app.feature.SupportChecker

@Keep
object TextCallFeature : SupportChecker {
    override fun isSupported(context: Context): Boolean =
        CallSettingsUtils.isSupportTextCallInCscFeature() &&
            CallSettingsUtils.isScreenCallAvailable(context) &&
            CallSettingsUtils.isSupportTextCallModel()
}
