package app.tip

import app.phone.AppServices
import app.tip.popup.TipPopup

/**
 * The dialpad's tip popup holder: the tip balloon currently put over the dialpad, if any. The dialpad's
 * long presses close an open tip before they act (DialerLongClickListener kinds 2 and 5). One holder
 * serves the process, reached through the app services (getTipPopupController).
 * No dialpad code puts a tip here yet, so isEnabled() reads false until one does.
 */
class TipPopupController {
    var popup: TipPopup? = null

    fun isEnabled(): Boolean = popup != null

    companion object {
        @JvmStatic
        val shared = TipPopupController()
    }
}

/** The services' tip popup holder (one per process). */
fun AppServices.getTipPopupController(): TipPopupController = TipPopupController.shared
