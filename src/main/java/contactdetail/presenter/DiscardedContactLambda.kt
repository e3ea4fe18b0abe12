/*
 * Handles three kinds of results for the detail view. Kind 0 closes the fragment once a discarded
 * raw contact has been deleted. Kind 1 offers to restore a backed-up profile when one exists. Any
 * other kind logs the error as a warning and may show a short toast.
 */
package contactdetail.presenter

import android.widget.Toast
import app.contacts.detail.BackupProfileData
import app.di.ContactDetailContract
import app.Logger2
import app.text.DebugLog
import com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailFragment
import kotlin.jvm.internal.Lambda

class DiscardedContactLambda(val view: ContactDetailContract.View, val kind: Int) : Lambda<Unit>(1), (Any?) -> Unit
{
    override fun invoke(value: Any?)
    {
        when (this.kind)
        {
            0 ->
            {
                val isDeleted = value as Boolean
                DebugLog.logBooleanResult("deleteDiscardedRawContact: ", "ContactDetailPresenterDelegator", isDeleted)
                if (isDeleted)
                {
                    (this.view as ContactDetailFragment).finishOrReturn()
                }
            }
            
            1 ->
            {
                var data: BackupProfileData = value as BackupProfileData
                DebugLog.logBoolean("previous profile exists: ", "ContactDetailPresenterDelegator", data.isExistBackupData)
                // Without backup data nothing is shown; when backup data exists, the restore
                // dialog is opened with true.
                if (data.isExistBackupData)
                {
                    (this.view as ContactDetailFragment).showRestorePreviousProfileDialog(data, true)
                }
            }
            
            else ->
            {
                val e: Throwable = value as Throwable
                Logger2.w("ContactDetailPresenterDelegator", "onError :" + e.message, e)
                // Only an error whose message is exactly "-1071" shows the toast; a null message
                // or any other text is only logged.
                if (e.message == "-1071")
                {
                    Toast.makeText((this.view as ContactDetailFragment).requireContext(), 2131953213, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
