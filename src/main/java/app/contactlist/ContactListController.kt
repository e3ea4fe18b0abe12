package app.contactlist

import app.Logger2
import app.dialer.main.DialogManager
import app.phone.AppServices
import app.popup.VvmTabChecker as PopupHelper
import app.popup.RoamingPopupHelper
import app.popup.WhoWhoPopupHelper
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * Decides which start popup the main screen shows (default dialer, privacy policy, spam call,
 * roaming, ...) and asks the dialog manager to show it. The dialog manager puts itself in
 * [dialogManager] when it is created; [host] is the activity's model set.
 */
class ContactListController(val opStyle: Int, val host: AppServices) {

    /** The screen's DialogManager, set by its constructor. */
    var dialogManager: Any? = null

    /** Work started for the popups; the activity disposes it when it is destroyed. */
    val disposables = CompositeDisposable()

    /**
     * The popup rule of the carrier: SKT (21) checks the roaming popup, KTT (22) the WhoWho
     * popup, LGT (23) the spam call link popup; every carrier falls back to the common rule.
     */
    val popupManager: PopupHelper = when (opStyle) {
        21 -> RoamingPopupHelper(1, host)
        22 -> WhoWhoPopupHelper(host)
        23 -> RoamingPopupHelper(0, host)
        else -> PopupHelper(0, host)
    }

    /**
     * Shows the popup that is due now, if any. Called by the start-up work when no dialog is
     * showing, and again when a call-continuity event allows dialogs.
     */
    fun updateDialogs() {
        val popupType = popupManager.getPopupType()
        Logger2.info("DialogPresenter", "updateDialogs : $popupType")
        if (popupType != 0) {
            (dialogManager as DialogManager).showDialog(popupType)
        }
    }

    fun refresh() {
        updateDialogs()
    }
}
