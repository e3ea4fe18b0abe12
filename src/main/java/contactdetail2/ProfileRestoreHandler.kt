/*
 * Handles the outcome of looking up a backed-up profile for the contact detail screen. Type 0
 * treats its input as BackupProfileData and shows the restore dialog only when backup data exists.
 * Any other type treats its input as a Throwable, logs it and may show a toast.
 */
package contactdetail2

import com.samsung.android.dialer.R
import app.di.ContactDetailContract
import contactdetail.ContactDetailFragment
import app.Logger2 as DialerLog
import logging.LogUtils
import app.filter.BackupProfileData
import toastutil.ToastUtils

class ProfileRestoreHandler (val view: ContactDetailContract, val type: Int) : Function1<Any?,Any> {
    override fun invoke(p1: Any?): Any {
        when(this.type) {
            0 -> return invoke(this.view, p1 as BackupProfileData)
        }
        // Any type other than 0 needs a Throwable. Other input throws ClassCastException.
        return onError(this.view, p1 as Throwable)
    }

    private fun invoke(contactDetailContract: ContactDetailContract, backupProfileData: BackupProfileData) {
        LogUtils.logBooleanInfo("previous profile exists: ", "ContactDetailPresenterDelegator", backupProfileData.isExistBackupData)
        // When no backup data exists, nothing is shown. Here the dialog gets true as its second
        // argument, while ProfileActionHandler passes false.
        if (backupProfileData.isExistBackupData) {
            (contactDetailContract as ContactDetailFragment).showRestoreProfileDialog(backupProfileData, true)
        }
    }

    private fun onError(contactDetailContract: ContactDetailContract, th: Throwable) {
        DialerLog.error("ContactDetailPresenterDelegator", "onError :" + th.message, th)
        // Only an exact message match shows the toast. A null or different message is logged only.
        if (th.message == "-1071") {
            ToastUtils.showSingleToast(contactDetailContract, R.string.sim_not_enough_ef_ext1_single_contact, null, 6)
        }
    }
}
