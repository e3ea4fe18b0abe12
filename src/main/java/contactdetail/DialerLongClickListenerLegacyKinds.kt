package contactdetail

import android.view.View
import app.Logger2 as Logger
import app.tip.TipPopupController
import app.tip.popup.TipPopup
import dialpad5.DialpadInputFieldViewManager
import com.samsung.android.dialtacts.common.contactdetail.view.ContactInfoCardView2 as ContactInfoCardView
import dialpad4.DialpadSearchListViewManager
import app.dialpad5.DialpadFragment
import dialpad3.DialpadPresenterInjectData
import app.dialpad.dsds.DialpadInputFieldViewManager as DialpadInputField

// Kind 5 is constructed only by dialpad5.DialpadInputFieldViewManager, which nothing here constructs.
// Kind 4 is constructed only by the Kotlin dialpad4.DialpadSearchListViewManager copy (the live one is app.dialpad5's).
internal class DialerLongClickListenerLegacyKinds(val kind: Int, val target: Any) {
    fun onLongClick(view: View): Boolean {
        when (kind) {
            // Kind 0 is built only by ContactInfoCardView2, which nothing constructs.
            0 -> {
                (target as ContactInfoCardView).longClicked = true
                // This only marks the card as long-clicked and returns false, so the card's normal
                // long-press handling still happens.
                return false
            }
            4 -> {
                val dialpadSearchListViewManager = target as DialpadSearchListViewManager
                Logger.debug("DialpadSearchListViewManager", "========= onLongClick =========")
                val inputFieldViewManager = (dialpadSearchListViewManager.host.fragment as DialpadFragment).inputFieldViewManager
                // The press is forwarded to the input field's edit text. It is consumed even when
                // no input field exists.
                if (inputFieldViewManager != null) {
                    inputFieldViewManager.getEditText().performLongClick()
                }
                return true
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

/**
 * Kind 4's screen: the dialpad presenter's inject data, whose view is the DialpadFragment the search list
 * sits in (the keypad, search and button parts share that one inject data).
 */
private val DialpadSearchListViewManager.host: DialpadPresenterInjectData
    get() = dialpadPresenter.keypadImpl().injectData

/** The inject data's view: the DialpadFragment (as the listener's own file reads it). */
private val DialpadPresenterInjectData.fragment: DialpadFragment
    get() = view

/** The input field's edit text (its digits field). */
private fun DialpadInputField.getEditText() = digits
