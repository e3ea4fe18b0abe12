package app.settings.restore

import com.samsung.android.dialtacts.model.data.RecentSearchData
import com.samsung.android.dialtacts.model.internal.recentcalls.RecentCallsWidgetSettingsData

/**
 * The older dialer-settings backup that RestoreSettingTask retries with (any type other than 0) when
 * a backup is not in the DialerSettingBackupModel.SettingToBackup form. It carries no recent or
 * frequent search switches. Its JSON keys are the property names, as Gson writes a class without
 * SerializedName keys (no writer of this format is in the tree).
 */
data class WrongSettingToBackup(
    var isOpenToKeypad: Boolean = false,
    var isShowMessage: Boolean = false,
    var isHideBlockedCall: Boolean = false,
    var isAllowUnifiedCallLog: Boolean = false,
    var recentSearchHistory: List<RecentSearchData>? = null,
    var recentsWidgetSettings: Map<Long, RecentCallsWidgetSettingsData>? = null
)
