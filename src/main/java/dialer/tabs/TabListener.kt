package dialer.tabs

import android.content.Intent

/**
 * The presenter behind the main screen's tab list (TabManager keeps it as its tab source): which
 * tab an intent opens and which optional tabs exist. Tab types: 0 keypad, 1 logs, 2 contacts,
 * 3 voicemail, 4 places, 5 yellow page.
 */
interface TabListener {

    /**
     * The tab type to show for [intent]; an explicit [tabType] (the one saved before a restart)
     * wins over what the intent says.
     */
    fun resolveTab(intent: Intent, tabType: Int?): Int

    fun isVvmTabEnabled(): Boolean

    fun isPlaceTabEnabled(): Boolean

    fun isYellowPageTabEnabled(): Boolean
}
