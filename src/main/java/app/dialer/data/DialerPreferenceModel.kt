/*
 * Reads and writes dialer settings on top of PreferenceModel, whose guarded getBoolean supplies
 * isShowBlockedCalls, while the other members go straight to the wrapper. The three widget methods
 * set, read and remove one flag per widget, so they must build the same key string.
 */
package app.dialer.data

import app.contacts.prefs.PreferenceWrapper
import android.content.SharedPreferences

class DialerPreferenceModel(
        @JvmField val preferenceForDialer: PreferenceWrapper,
        prefDefault: PreferenceWrapper,
) : PreferenceModel(prefDefault) {

    /** The dialer's own preference file, as the roaming / spam-link popups write it. */
    val dialerPreference: PreferenceWrapper get() = preferenceForDialer

    fun isShowBlockedCalls(): Boolean = getBoolean("show_blocked_call_pref", true)

    fun getTagTipDisplayCount(): Int = preference.getInt2(1, "tag_tip_display_count")

    fun setWidgetPermissionViewed(widgetId: Int, value: Boolean) {
        // For widget 7 the key is recents_widget_permission_view_displayed_7, and reading it
        // returns false until it is set.
        val key = "recents_widget_permission_view_displayed_$widgetId"
        preference.putBoolean2(key, value)
    }

    fun isWidgetPermissionViewed(widgetId: Int): Boolean {
        val key = "recents_widget_permission_view_displayed_$widgetId"
        return preference.getBoolean2(key, false)
    }

    fun clearWidgetPermissionViewed(widgetId: Int) {
        val key = "recents_widget_permission_view_displayed_$widgetId"
        val prefs = preference.preferences.get() as SharedPreferences
        prefs.edit().remove(key).apply()
    }
}
