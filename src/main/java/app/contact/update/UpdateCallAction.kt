/*
 * Holds the arguments for one call-placing action and routes them by mode when invoked. Mode 0
 * builds a CallBundle from a Callee and hands it, with the number, to the call model of a
 * CallModelUiManager. The other modes pass a number, display name, slot, slot index and optional
 * Intent to the dialpad view's makeCall. The six-argument constructor takes the mode explicitly,
 * while the five-argument one fixes mode 2.
 */
package app.contact.update

import android.content.Intent
import app.dialpad2.CallBundle
import dialpad3.DialpadButtonPresenter
import app.dialpad5.DialpadFragment
import app.dialer.types.DialerItemInfo
import com.samsung.android.dialtacts.model.data.BaseContact
import kotlin.jvm.internal.Lambda

/**
 * Field types depend on mode. Mode 0 expects a CallModelUiManager, a String value and a Callee item.
 * Modes 1 and 2 expect a DialpadButtonPresenter; mode 1 reads the number from value, mode 2 reads
 * it from item and the display name from value.
 */
class UpdateCallAction : Lambda<Unit>, Function0<Unit> {
    /**
     * Set once at construction; any value other than 0 or 1 takes the mode-2 branch in invoke.
     */
    val mode: Int
    val data: Any
    val value: Any
    val item: Any?
    val slot: Int
    val extra: Any?

    constructor(
        data: Any,
        value: Any,
        item: Any?,
        slot: Int,
        extra: Any?,
        mode: Int
    ) : super(0) {
        this.mode = mode
        this.data = data
        this.value = value
        this.item = item
        this.slot = slot
        this.extra = extra
    }

    override fun invoke() {
        when (this.mode) {
            0 -> {
                // Each cast here throws ClassCastException if the fields don't hold mode 0's
                // types, and extra must be an Int or null.
                val callModel = (this.data as CallModelUiManager).callModel
                val callee = this.item as Callee
                val contactId = callee.contactId
                val contactName = callee.contactName
                val bundle = CallBundle(
                    radFromDialer = this.slot, accountHandle = this.extra as Int?,
                    contactName = contactName, photoUri = callee.photoUri, contactId = contactId, reformatNumber = false
                )
                callModel.placeCall2(this.value as String, bundle)
                return
            }
            1 -> {
                val fragment = (this.data as DialpadButtonPresenter).injectData.view
                // A missing phone number becomes an empty string rather than null before it
                // reaches makeCall.
                val number = (this.value as DialerItemInfo).phoneNumber ?: ""
                val contact = this.item as BaseContact?
                val displayName = contact?.displayName
                val slot = this.slot
                // Slots 0 and 1 keep their index, any other slot becomes -1
                val slotIndex = when (slot) {
                    0 -> 0
                    1 -> 1
                    else -> -1
                }
                // Both the raw slot and its index are passed, so slot 2 arrives as slot 2 with
                // index -1.
                fragment.makeCall(number, displayName, slot, slotIndex, this.extra as Intent?)
                return
            }
            else -> {
                val fragment = (this.data as DialpadButtonPresenter).injectData.view
                val number = (this.item as DialerItemInfo).phoneNumber ?: ""
                val slot = this.slot
                val slotIndex = when (slot) {
                    0 -> 0
                    1 -> 1
                    else -> -1
                }
                fragment.makeCall(number, this.value as String, slot, slotIndex, this.extra as Intent?)
                return
            }
        }
    }

    /**
     * dialerItemInfo is stored in item and str in value, the reverse of mode 1, where value holds
     * the DialerItemInfo.
     */
    constructor(
        presenter: DialpadButtonPresenter,
        dialerItemInfo: DialerItemInfo,
        str: String,
        slot: Int,
        intent: Intent
    ) : super(0) {
        this.mode = 2
        this.data = presenter
        this.item = dialerItemInfo
        this.value = str
        this.slot = slot
        this.extra = intent
    }
}
