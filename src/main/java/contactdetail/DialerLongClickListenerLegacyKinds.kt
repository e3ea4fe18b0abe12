package contactdetail

import android.view.View
import app.Logger2 as Logger
import app.tip.TipPopupController
import app.tip.popup.TipPopup
import dialpad5.DialpadInputFieldViewManager
import com.samsung.android.dialtacts.common.contactdetail.view.ContactInfoCardView2 as ContactInfoCardView

// Kind 5 is constructed only by dialpad5.DialpadInputFieldViewManager, which nothing here constructs (ruling 16).
internal class DialerLongClickListenerLegacyKinds(val kind: Int, val target: Any) {
    fun onLongClick(view: View): Boolean {
        when (kind) {
            // Kind 0 is built only by ContactInfoCardView2, which nothing constructs (ruling 16, H3-s13-r3).
            0 -> {
                (target as ContactInfoCardView).longClicked = true
                // This only marks the card as long-clicked and returns false, so the card's normal
                // long-press handling still happens.
                return false
            }
            5 -> {
                val dialpadInputFieldViewManager = target as DialpadInputFieldViewManager
                val editText = dialpadInputFieldViewManager.getEditText()
                editText.setCursorVisible(true)
                val currentText: CharSequence = editText.text
                // Empty-text handling runs before focus is requested.
                if (currentText.length == 0) {
                    dialpadInputFieldViewManager.onEmptyLongClick()
                }
                if (dialpadInputFieldViewManager.focusOnLongClick) {
                    editText.requestFocus()
                }
                val presenter = dialpadInputFieldViewManager.presenter
                val services = presenter.services
                val services1 = presenter.services
                // The tip popup is dismissed only when it is enabled and showing and the dial
                // string is non-empty.
                if ((services.getTipPopupController() as TipPopupController).isEnabled()
                    && (presenter.dialStringHolder.value as String).length > 0
                    && (((services1.getTipPopupController() as TipPopupController).popup as TipPopup).showing.value as Boolean)) {
                    ((services1.getTipPopupController() as TipPopupController).popup as TipPopup).dismiss(42, false)
                }
                Logger.debug("DialpadInputFieldViewManager", "InputField LongClick")
                // Returning false lets the edit text's own long-press handling proceed.
                return false
            }
        }
        return false
    }
}
