/*
 * A settings snapshot that Gson serializes: four flags stored under the short JSON names "a" to
 * "d", the recent search history, and the recents widget settings keyed by widget id. The setters
 * are private, so values arrive only through Gson's reflective field writes. equals and hashCode
 * use all six fields.
 */
package app.settings.restore

import com.google.gson.annotations.SerializedName
import com.samsung.android.dialtacts.model.data.RecentSearchData
import com.samsung.android.dialtacts.model.internal.recentcalls.RecentCallsWidgetSettingsData

class CallSettingsBackup {
    /**
     * Backups already written use these JSON names, so renaming one would leave that field at its
     * default on restore.
     */
    @field:SerializedName("a")
    var isOpenToKeypad: Boolean = false
        private set

    @field:SerializedName("b")
    var isShowMessage: Boolean = false
        private set

    @field:SerializedName("c")
    var isHideBlockedCall: Boolean = false
        private set

    @field:SerializedName("d")
    var isAllowUnifiedCallLog: Boolean = false
        private set

    @field:SerializedName("recentSearchHistory")
    var recentSearchHistory: List<RecentSearchData>? = null
        private set

    @field:SerializedName("recentsWidgetSettings")
    var recentsWidgetSettings: Map<Long, RecentCallsWidgetSettingsData>? = null
        private set

    override fun equals(obj: Any?): Boolean {
        if (this === obj) {
            return true
        }
        if (obj !is CallSettingsBackup) {
            return false
        }
        if (this.isOpenToKeypad != obj.isOpenToKeypad) {
            return false
        }
        if (this.isShowMessage != obj.isShowMessage) {
            return false
        }
        if (this.isHideBlockedCall != obj.isHideBlockedCall) {
            return false
        }
        if (this.isAllowUnifiedCallLog != obj.isAllowUnifiedCallLog) {
            return false
        }
        // List equality is element by element in order, so reordered search history counts as
        // different.
        if (this.recentSearchHistory != obj.recentSearchHistory) {
            return false
        }
        // Map equality does not depend on entry order.
        return this.recentsWidgetSettings == obj.recentsWidgetSettings
    }

    // 29791 = 31^3: three deprecated settings that always hash as 0
    override fun hashCode(): Int {
        return ((((this.isOpenToKeypad.hashCode() * 31 + this.isShowMessage.hashCode()) * 31 + this.isHideBlockedCall.hashCode()) * 31 + this.isAllowUnifiedCallLog.hashCode()) * 31 * 29791 + (this.recentSearchHistory?.hashCode() ?: 0)) * 31 + (this.recentsWidgetSettings?.hashCode() ?: 0)
    }

    override fun toString(): String {
        // toString prints fixed values for the deprecated entries and leaves out the search
        // history and the widget settings.
        return String.format(
            "Setting: isOpenToKeypad(${this.isOpenToKeypad}), isShowMessage(${this.isShowMessage}), isHideBlockedCall(${this.isHideBlockedCall}), deprecated koreaKeypadType(0), isRecentSearchEnabled(null), isFrequentlySearchEnabled(null), isAllowUnifiedCallLog(${this.isAllowUnifiedCallLog})"
        )
    }
}
