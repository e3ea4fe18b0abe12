/*
 * Puts two contact detail callbacks into one Function1, chosen only by the argument order of the
 * secondary constructor. The (presenter, view) order makes type 0, which reacts to the Boolean
 * result of deleting a discarded raw contact. The (view, presenter) order makes type 1, which
 * takes BackupProfileData for the profile restore popup. Both paths cast the view to
 * ContactDetailFragment.
 */
package contactdetail2

import com.samsung.android.dialer.R
import app.di.ContactDetailContract
import app.actions.ContactDetailUiModel
import contactdetail.ContactDetailFragment
import app.Logger2 as DialerLog
import logging.LogUtils
import app.filter.BackupProfileData

class ProfileActionHandler private constructor(val type: Int, val presenter: ContactDetailUiModel, val view: ContactDetailContract) : Function1<Any?,Any> {

    constructor(presenter: ContactDetailUiModel, view: ContactDetailContract) : this(0, presenter, view)
    constructor(view: ContactDetailContract, presenter: ContactDetailUiModel) : this(1, presenter, view)

    override fun invoke(p1: Any?): Any {
        when(this.type) {
            // The Unit returned by the private handlers serves as the Any result.
            0 -> return invoke(this.presenter, this.view, p1 as Boolean)
        }
        return invoke(this.presenter, this.view, p1 as BackupProfileData)
    }

    private fun invoke(contactDetailPresenterDelegator: ContactDetailUiModel, contactDetailContract: ContactDetailContract, booleanValue: Boolean) {
        LogUtils.logBooleanResult("deleteDiscardedRawContact: ", "ContactDetailPresenterDelegator", booleanValue)
        // On false only the log runs. On true the done_deleted text goes to blockNumber first,
        // then the screen is closed.
        if (booleanValue) {
            contactDetailPresenterDelegator.blockNumber(DialerLog.appContext().getString(R.string.done_deleted))
            (contactDetailContract as ContactDetailFragment).closeScreen()
        }
    }

    private fun invoke(contactDetailPresenterDelegator: ContactDetailUiModel, contactDetailContract: ContactDetailContract, backupProfileData: BackupProfileData) {
        DialerLog.verbose("ContactDetailPresenterDelegator", "show profile restore popup")
        val cont = contactDetailContract as ContactDetailFragment
        // canShowCards() is compared with true, so a null or false answer takes the fallback path.
        if (cont.canShowCards() == true) {
            cont.showRestoreProfileDialog(backupProfileData, false)
            return
        }
        DialerLog.verbose("ContactDetailPresenterDelegator", "view is not active!!!")
        // Instead of showing the dialog, this stores show_profile_restore_popup as true in the
        // preference store.
        contactDetailPresenterDelegator.dependencies.preferenceStore.putBoolean("show_profile_restore_popup", true)
    }
}
