/*
 * Reacts to a contact delete result. When the Boolean is true it sets the model's search query to
 * the deleted contact's id and then finishes or returns from the detail fragment; a false result
 * is only logged.
 */
package contactdetail.presenter

import app.dialer.ViewModelAdapter
import app.di.ContactDetailContract
import app.text.DebugLog
import com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailFragment
import kotlin.jvm.internal.Lambda

class DeleteContactLambda(val model: ViewModelAdapter, val contactId: String, val view: ContactDetailContract.View, val kind: Int) : Lambda<Unit>(1), (Any?) -> Unit
{
    override fun invoke(value: Any?)
    {
        // Both kinds run the same steps, so kind does not change the outcome.
        when (this.kind)
        {
            0 ->
            {
                val isDeleted = value as Boolean
                DebugLog.logBoolean("deleteContact: ", "ContactDetailPresenterDelegator", isDeleted)
                if (isDeleted)
                {
                    // The search query is set before finishOrReturn runs, so it is already updated
                    // when the fragment closes.
                    this.model.setSearchQuery(this.contactId)
                    (this.view as ContactDetailFragment).finishOrReturn()
                }
            }
            
            else ->
            {
                val isDeleted = value as Boolean
                DebugLog.logBoolean("deleteContact: ", "ContactDetailPresenterDelegator", isDeleted)
                if (isDeleted)
                {
                    this.model.setSearchQuery(this.contactId)
                    (this.view as ContactDetailFragment).finishOrReturn()
                }
            }
        }
    }
}
