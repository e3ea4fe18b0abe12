/*
 * Passes a call request or a value on to the delegate it was built with. onCallRequested places a
 * call through a contact detail presenter's call handler, using the number and display text.
 * accept casts the delegate to a callback type chosen by mode and invokes it with the value.
 */
package app.dialer.ui2

import app.Logger2
import app.gesture.CallRequestListener
import app.contact.update.Callee
import contactdetail.presenter.ContactDetailPresenter
import contactdetail2.ContactDetailCallback
import contactdetail2.FavoriteCapabilityCallback
import contactdetail2.ContactDetailResultCallback

// ConsumerDispatcher's kinds 2, 4, 6, 8 (built only by contactdetail2's ContactCardUpdater / ContactDetailUiModel, which nothing constructs), 18, 20, 22, 26, 27, else and onCallRequested (CallRequestListener) are constructed/called by nothing here; they stand here, out of the build.
internal class ConsumerDispatcherLegacyKinds(val mode: Int, val delegate: Any) : CallRequestListener {
    override fun onCallRequested(phoneNumber: String?, displayInfo: String) {
        val presenter = delegate as ContactDetailPresenter

        Logger2.debug("ContactDetailPresenter", "makeCallForDirectCall : $displayInfo")

        val data = presenter.selectedData

        // The selected data's id goes into the callee only when a selection exists and is not
        // empty; otherwise the callee carries no id.
        val id: Long? = if (data != null && !data.isEmpty()) {
            presenter.selectedData!!.id
        } else {
            null
        }

        val uiModel = presenter.uiModel

        // A null number throws here, before any call is placed.
        val callee = Callee(phoneNumber!!, id, null, null, true, null)

        uiModel.owner.callHandler.call(callee, displayInfo)
    }

    fun accept(o: Any) {
        // Modes 2, 4, 6 and 8 use ContactDetailCallback, and 18 and 26 use
        // FavoriteCapabilityCallback. Modes 20, 22, 27 and any other mode use
        // ContactDetailResultCallback, and a delegate of another type fails the cast.
        when (mode) {
            4 -> {
                (delegate as ContactDetailCallback).invoke(o)
            }

            6 -> {
                (delegate as ContactDetailCallback).invoke(o)
            }

            8 -> {
                (delegate as ContactDetailCallback).invoke(o)
            }

            18 -> {
                (delegate as FavoriteCapabilityCallback).invoke(o)
            }

            20 -> {
                (delegate as ContactDetailResultCallback).invoke(o)
            }

            22 -> {
                (delegate as ContactDetailResultCallback).invoke(o)
            }

            26 -> {
                (delegate as FavoriteCapabilityCallback).invoke(o)
            }

            2 -> {
                (delegate as ContactDetailCallback).invoke(o)
            }

            27 -> {
                (delegate as ContactDetailResultCallback).invoke(o)
            }

            else -> {
                (delegate as ContactDetailResultCallback).invoke(o)
            }
        }
    }
}
