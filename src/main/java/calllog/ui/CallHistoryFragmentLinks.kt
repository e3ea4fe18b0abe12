package calllog.ui

import android.telephony.TelephonyManager
import androidx.appcompat.app.AlertDialog
import app.Logger2
import app.calls.ui3.HistoryAdapter
import app.contact.update.CallModelUiManager
import app.telephony.CallStateListener

// Members CallHistoryFragment calls on classes of other folders, under the names it uses.

/** The popup dialog the history list opened (its launcher), which the screen closes on destroy. */
val HistoryAdapter.dialog: AlertDialog?
    get() = launcher

/**
 * Stops the call state callback the history registered on the telephony service
 * (SwitchingCallback kind 21 registers it through TelephonyModel).
 */
fun CallModelUiManager.removeCallStateListener(listener: CallStateListener) {
    val telephonyManager = Logger2.context().getSystemService(TelephonyManager::class.java)
    telephonyManager?.unregisterTelephonyCallback(listener)
}

/** The number's spam-info provider line the bottom bar shows under its items: the "provided by" logo item. */
val app.viewitem.MenuViewItem.spamInfo: app.viewitem.CpLogoItem?
    get() = cpInfo

/** The provider line's text (with the provider's logo in it). */
val app.viewitem.CpLogoItem.text: CharSequence
    get() = logoText

/** The provider's name, or "" when the item has none. */
val app.viewitem.CpLogoItem.provider: String
    get() = providerName ?: ""

/**
 * Shows (true) or hides (false) the select-all check box and label of the selection header, with
 * the select-all show and hide animations (the same step the older history screen takes there).
 */
fun app.calllog.history2.ViewUtils.setSelectionMode(selectAllLayout: android.view.View, selecting: Boolean) =
    app.ui2.DialerUiUtils.animateSelectAll(selectAllLayout, selecting)

/** The split (two-pane) flag each open action popup was last told of; weak keys, so a closed popup drops out. */
private val popupSplitModes = java.util.WeakHashMap<app.parcel4.ActionPopupWindow, Boolean>()

/**
 * Split mode as the host pushes it to the history's popup on a configuration change (SearchHostDispatcher).
 * Kept beside the popup until ActionPopupWindow (in the build, no part's) has a field of its own.
 */
var app.parcel4.ActionPopupWindow.splitMode: Boolean
    get() = popupSplitModes[this] ?: false
    set(value) {
        popupSplitModes[this] = value
    }
