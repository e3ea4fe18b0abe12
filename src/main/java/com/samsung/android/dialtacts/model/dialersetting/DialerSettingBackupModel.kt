/*
 * Defines the settings shape that Gson maps to JSON: SettingToBackup keys most flags by
 * single-letter names, keeps search history and recents widget settings under full names, and
 * renders only the flags in toString.
 */
package com.samsung.android.dialtacts.model.dialersetting

import android.annotation.SuppressLint
import com.google.gson.annotations.SerializedName
import com.samsung.android.dialtacts.model.data.RecentSearchData
import com.samsung.android.dialtacts.model.internal.recentcalls.RecentCallsWidgetSettingsData

class DialerSettingBackupModel {
    /**
     * The SerializedName values are the JSON keys, so a property can be renamed without changing
     * the JSON, while changing a key stops older JSON from filling that property.
     */
    data class SettingToBackup(
        @SerializedName("a") var isOpenToKeypad: Boolean,
        @SerializedName("b") var isShowMessage: Boolean,
        @SerializedName("c") var isHideBlockedCall: Boolean,
        @SerializedName("d") var koreaKeypadType: Int = 0,
        @SerializedName("e") var isRecentSearchEnabled: Boolean? = null,
        @SerializedName("f") var isFrequentlySearchEnabled: Boolean? = null,
        @SerializedName("g") var isAllowUnifiedCallLog: Boolean,
        @SerializedName("recentSearchHistory") var recentSearchHistory: List<RecentSearchData>? = null,
        @SerializedName("recentsWidgetSettings") var recentsWidgetSettings: Map<Long, RecentCallsWidgetSettingsData>? = null
    ) {
        @SuppressLint("DefaultLocale")
        override fun toString(): String {
            // recentSearchHistory and recentsWidgetSettings are left out of this text.
            return String.format(
                "Setting: isOpenToKeypad(" + isOpenToKeypad + "), isShowMessage(" + isShowMessage +
                    "), isHideBlockedCall(" + isHideBlockedCall + "), deprecated koreaKeypadType(" + koreaKeypadType +
                    "), isRecentSearchEnabled(" + isRecentSearchEnabled + "), isFrequentlySearchEnabled(" +
                    isFrequentlySearchEnabled + "), isAllowUnifiedCallLog(" + isAllowUnifiedCallLog + ")"
            )
        }
    }
}
