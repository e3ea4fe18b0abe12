/*
 * Acts as one of four callbacks for the contact list menu presenter, chosen by the constructor's
 * i: 0 logs a Throwable, 1 passes a delete progress percentage to the list's progress dialog, 2
 * logs a Throwable and shows the delete error, and any other value maps a contact id to its name.
 * The first three return Unit, and the last returns a String, with "" when the name is null. Each
 * branch casts t to the type it expects, so the caller must pass the matching kind of value for
 * the i it built this with.
 */
package app.contactlist2

import android.app.Activity
import android.app.Dialog
import com.samsung.android.dialtacts.common.contactslist.view.ContactListView as ContactListFragment
import kotlin.Unit
import app.contacts.ui.MenuAnchorController as ContactListDeleteController
import app.Logger2

class ContactListMenuCallback(val presenter: ContactListMenuPresenter, val i: Int): (Any) -> Any {
    override fun invoke(t: Any): Any {
        return when (i) {
            0 -> {
                val th = t as Throwable
                Logger2.error("ContactListPresenter.ContactListMenuPresenterHelper", th.message)
                Unit
            }
            1 -> {
                val percent = t as Int
                Logger2.info("ContactListPresenter.ContactListMenuPresenterHelper", "onDeleteNext: " + percent)
                val fragment = presenter.view as ContactListFragment
                val controller: ContactListDeleteController = fragment.deleteController!!
                val activity: Activity? = fragment.getActivity()
                // Progress is dropped, not queued, while the activity is missing or destroyed, so
                // the dialog is never touched on a dead window.
                if (activity != null && !activity.isDestroyed) {
                    if (controller.progressDialog == null) {
                        Logger2.debug("ContactListDeleteController", "updateProgress mProgress or mProgress.get() is null ")
                    } else {
                        Logger2.debug("ContactListDeleteController", "updateProgress")
                        val dialog: Dialog = controller.progressDialog!!
                        // The dialog is shown on the first update it gets, and every call, that
                        // first one included, then receives the percentage.
                        if (!dialog.isShowing) {
                            controller.progressDialog!!.show()
                        }
                        controller.progressDialog!!.updateProgress(percent)
                    }
                } else {
                    Logger2.debug("ContactListDeleteController", "activity is null or activity is destroyed")
                }
                Unit
            }
            2 -> {
                val th2 = t as Throwable
                Logger2.error("ContactListPresenter.ContactListMenuPresenterHelper", th2.message)
                (presenter.view as ContactListFragment).showDeleteError()
                Unit
            }
            else -> {
                val result = (presenter.searchItem as ContactListDataManager).getContactInfo(t as Long).name
                result ?: ""
            }
        }
    }
}
