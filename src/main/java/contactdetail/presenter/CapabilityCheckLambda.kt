/*
 * Handles two kinds of presenter results. Kind 0 receives the contact's phone numbers and starts a
 * capability check. Any other kind receives a Boolean and, only when it is true, relabels the
 * block entry and refreshes the assistant menu.
 */
package contactdetail.presenter
import com.samsung.android.dialer.R

import app.text.DebugLog
import app.arrays.ArrayUtils
import com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailFragment
import kotlin.jvm.internal.Lambda

class CapabilityCheckLambda(val presenter: ContactDetailPresenter, val enabled: Boolean, val kind: Int) : Lambda<Unit>(1), (Any?) -> Unit
{
    override fun invoke(value: Any?)
    {
        when (this.kind)
        {
            0 ->
            {
                var phoneNumberList: List<String> = value as List<String>
                DebugLog.logInt(phoneNumberList.size, "checkCapability: phoneNumberList.size()= ", "ContactDetailPresenter")
                // contactData must already be loaded, because the !! throws otherwise. The numbers
                // are copied into a new ArrayList before they are passed on.
                this.presenter.featureFlags.checkCapability(ArrayList(phoneNumberList), true, this.presenter.isProfile, this.presenter.contactData!!.rawContactId, this.presenter.simSlotId, this.enabled)
            }
            
            else -> if (value as Boolean)
            {
                // When enabled is true the short block label is used; when it is false, the short
                // unblock label.
                this.presenter.modelHolder.setSearchQuery(if (this.enabled) this.presenter.context.getString(R.string.assistant_menu_block_number_short) else this.presenter.context.getString(R.string.assistant_menu_unblock_number_short))
                // A non-embedded fragment refreshes through the presenter and returns early, while
                // an embedded one refreshes through viewBridge, so only one of the two paths runs.
                if (!(this.presenter.view as ContactDetailFragment).isEmbedded)
                {
                    this.presenter.updateAssistantMenu()
                    return
                }
                this.presenter.viewBridge.updateDetailAssistantMenu()
            }
        }
    }
}
