package presenter

import app.Logger2
import app.di.ContactDetailContract
import com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailFragment

/**
 * The end of a contact delete from the detail screen. Kind 0 (one raw contact) and kind 1 (the
 * whole contact) act alike: on a true result the delete is announced with the dialog's
 * accessibility string and the screen closes; on false it stays open and only the log says so.
 */
class DeleteResultAction(
    val uiModel: Any?,
    val accessibilityString: String?,
    val view: ContactDetailContract.View,
    val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val isDeleted = value as Boolean
        Logger2.info("ContactDetailPresenterDelegator", "deleteContact($kind): $isDeleted")
        if (isDeleted) {
            val fragment = view as ContactDetailFragment
            if (!accessibilityString.isNullOrEmpty()) {
                fragment.view?.announceForAccessibility(accessibilityString)
            }
            fragment.finishOrReturn()
        }
    }
}
