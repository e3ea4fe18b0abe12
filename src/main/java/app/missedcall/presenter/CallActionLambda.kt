package app.missedcall.presenter

import android.view.View
import app.Logger2 as Logger
import app.contact.update.Callee
import contactdetail.presenter.ContactDetailPresenter
import app.dialer.MultiModeHolder as CallHost
import app.ims.EntryPoint
import app.ims.ImsUiManager
import app.ims.model.ImsClickVtButtonData
import com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailFragment

// Mode 0 places a call through the call host, mode 1 opens the video call screen of the contact detail.
// The call host is the missed-call notification's MultiModeHolder (kind 10), which CallLogNotificationActivity passes.
class CallActionLambda : Function1<Any?, Unit> {
    /**
     * mode decides the field types. In mode 0, target is a CallHost and extra a String. In mode 1,
     * target is a ContactDetailPresenter and extra a Long.
     */
    val mode: Int
    val target: Any?
    val phoneNumber: String?
    val origin: Int
    val label: String?
    val secondaryLabel: String?
    val extra: Any?
    val dataId: Long

    constructor(
        callHost: CallHost?,
        phoneNumber: String?,
        origin: Int,
        label: String?,
        secondaryLabel: String?,
        extra: String?,
        dataId: Long
    ) {
        mode = 0
        target = callHost
        this.phoneNumber = phoneNumber
        this.origin = origin
        this.label = label
        this.secondaryLabel = secondaryLabel
        this.extra = extra
        this.dataId = dataId
    }

    /**
     * value must be a Boolean in mode 0 and a Number holding the SIM index in mode 1; otherwise
     * the cast throws.
     */
    override fun invoke(value: Any?) {
        when (mode) {
            0 -> {
                val isDeletedContact = value as Boolean
                // For a deleted contact, the secondary label and extra are passed as null and
                // dataId as 0. Only the number, origin and label are kept.
                if (isDeletedContact) {
                    Logger.debug("CLN-Presenter", "placeCall with deleted Contact")
                    (target as CallHost).placeCall(phoneNumber, null, null, 0L, origin, label)
                } else {
                    Logger.debug("CLN-Presenter", "placeCall")
                    (target as CallHost).placeCall(phoneNumber, secondaryLabel, extra as String?, dataId, origin, label)
                }
            }
            // Mode 1 (the contact detail's video call screen): nothing constructs it; its constructor and
            // branch stand in CallActionLambdaLegacyKinds.kt.
            else -> {}
        }
    }
}

/**
 * The call from the missed-call notification, as the holder of kind 10 places it: number, custom
 * label (the photo uri the notification carried), phone label (the name), account (contact) id,
 * the recently used SIM slot (the call-back phone account) and the two-phone dial option.
 */
private fun CallHost.placeCall(
    phoneNumber: String?, customLabel: String?, phoneLabel: String?, accountId: Long, recentlyUsedSimSlot: Int, twoPhoneDialOption: String?
) = placeCallFromNotification(phoneNumber ?: "", customLabel, phoneLabel, accountId, recentlyUsedSimSlot, twoPhoneDialOption)
