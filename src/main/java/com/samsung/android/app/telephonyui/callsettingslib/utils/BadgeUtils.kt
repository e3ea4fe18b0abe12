/*
 * Reads and sets global settings flags that hide a badge. A stored 1 means hidden, and a missing
 * value reads as 0.
 */
package com.samsung.android.app.telephonyui.callsettingslib.utils

import android.content.Context
import android.provider.Settings

import androidx.annotation.Keep

@Keep
object BadgeUtils {

    internal fun doNotShowBadge(context: Context, key: String): Boolean {
        val value = Settings.Global.getInt(context.contentResolver, key, 0)
        // Traces do_not_show_x_badge as !checked.x, which is true while the badge is not hidden.
        FeatureTrace.check(
            "!checked.${key.removePrefix("do_not_show_").removeSuffix("_badge")}",
            value != 1,
        )
        return value == 1
    }

    internal fun setDoNotShowBadge(context: Context, key: String) {
        Settings.Global.putInt(context.contentResolver, key, 1)
    }
}
