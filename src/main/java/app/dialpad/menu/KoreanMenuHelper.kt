/*
 * Extends the dialpad menu with a call-message item and a Korean keypad-layout item. bindMenuItems
 * must run before updateVisibility, because both items are lateinit. The call-message item is set
 * only when isCarrierOverride is false and the CSC feature value matches one of two known strings.
 * The keypad-layout item is set only in a Korean default locale when KoreanSearchFeature reports
 * support. getLocalizedTitle is shared with subclasses to build titles that add a subtitle in
 * Korean.
 */
package app.dialpad.menu
import com.samsung.android.dialer.R

import android.content.Context
import android.content.SharedPreferences
import android.view.Menu
import android.view.MenuItem
import app.Logger2
import app.phone.AppServices
import app.search.KoreanSearchFeature
import com.samsung.android.dialtacts.util.CscFeatureUtil
import java.util.Locale

open class KoreanMenuHelper
(context: Context, menu: Menu, preferences: SharedPreferences, modelSet: AppServices) : DialpadMenuHelper
(context, menu, preferences, modelSet) {

    lateinit var callMessage: MenuItem
    lateinit var koreanKeypadLayout: MenuItem

    override fun bindMenuItems() {
        super.bindMenuItems()
        callMessage = (menu as Menu).findItem(R.id.menu_vvm_call_message_instant)
        koreanKeypadLayout = (menu as Menu).findItem(R.id.menu_korean_combined_alphabet_dialpad)
    }

    override fun updateVisibility() {
        super.updateVisibility()
        val needHideVariableMenu = isCarrierOverride
        if (!needHideVariableMenu) {
            val contactCallIncludeMessage = CscFeatureUtil.getContactVolteCallIncludeMessage()
            // For any other feature value, callMessage's visibility is not touched, so it keeps
            // whatever the menu already had.
            if (SUPPORTED_CALL_INCLUDE_MESSAGE_INSTANT == contactCallIncludeMessage) {
                callMessage
                        .title = getLocalizedTitle(R.string.vvm_instant_message_title,
                        R.string.vvm_instant_message_sub_title)
                callMessage.isVisible = true
            } else if (SUPPORTED_CALL_INCLUDE_MESSAGE_SHOWME == contactCallIncludeMessage) {
                callMessage.title = getLocalizedTitle(R.string.vvm_show_me,
                        R.string.vvm_instant_message_sub_title)
                callMessage.isVisible = true
            }
        }
        val selection = callback.snapshotSelection()
        // The locale's language is compared ignoring case, while getLocalizedTitle compares with
        // an exact "ko". load() runs before config is read.
        if (Locale.KOREAN.language.equals(Locale.getDefault().language,
                        ignoreCase = true)) {
            // The null check of the feature model's dialpadSearch (a dead statement whose types exist under no name) is in
            // KoreanMenuHelperLegacyMembers.kt.
            KoreanSearchFeature.load()
            if (KoreanSearchFeature.config.isSupported) {
                val number = selection.digits
                // The return skips the log below, so the log is written only when the locale is
                // not Korean or the feature is unsupported.
                koreanKeypadLayout.isVisible = number.isNullOrBlank()
                return
            }
        }
        Logger2.log("DialpadMenuHelperKOR",
                "not support Korean Dialpad Search Variation")
    }

    open val isCarrierOverride: Boolean
        get() = false

    fun getLocalizedTitle(title: Int, subTitle: Int): String {
        val context = context
        var titleString = (context as Context).getString(title)
        val currentLanguage = Locale.getDefault().language
        // For example, with title "A" and subtitle "B", a "ko" locale gives "A (B)" and any other
        // locale gives "A".
        if ("ko" == currentLanguage) {
            val subTitleString = context.resources.getString(subTitle)
            titleString = "$titleString ($subTitleString)"
        }
        return titleString
    }

    companion object {

        private val SUPPORTED_CALL_INCLUDE_MESSAGE_INSTANT = "instant_letterring"
        private val SUPPORTED_CALL_INCLUDE_MESSAGE_SHOWME = "show_me"
    }
}
