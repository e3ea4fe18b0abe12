package app.ims.model

import android.app.Activity
import android.os.Bundle
import android.view.View
import app.contact.update.Callee
import app.ims.EntryPoint as CallFromType
import com.samsung.android.dialtacts.model.data.CallAppChoice as CallIconStyle
import java.io.Serializable

/**
 * Equality and hashing use only anchorView, activity and callee, so changing any of the mutable
 * fields below never changes where an instance sits in a hash set or map.
 */
class ImsClickVtButtonData(
    val anchorView: View?,
    val activity: Activity,
    val callee: Callee
) : Serializable {
    var visible: Boolean = false
    var savedState: Bundle? = null
    var pending: Boolean = false
    var name: String = ""
    var index: Int = -1
    var maxCount: Int = -1
    var title: String = ""
    var actionType: CallFromType = CallFromType.NONE
    var text: String = ""
    var status: CallIconStyle = CallIconStyle.INVALID
    var selectedSlot: Int = -1
    val items: ArrayList<Any> = ArrayList()

    // The callers name the same fields differently (the two ListActionHelperCommon copies set
    // them in the same order): these read and write the fields above.
    var entryPoint: CallFromType by ::actionType
    var callFromType: CallFromType by ::actionType
    var callState: CallFromType by ::actionType
    var number: String by ::name
    var simSlot: Int by ::index
    var slotId: Int by ::maxCount
    var subId: Int by ::maxCount
    var simOperator: String by ::title
    // ImsUiManager stores the resolved slot of the click here; the video solution popup sets the
    // same slot as selectedSlot.
    var clickPosition: Int by ::selectedSlot
    val dialerCallInfo: Callee get() = callee
    // The phone account id the list helper passes (simOperator); ImsUiManager looks the account up by it.
    var phoneAccountId: String by ::title
    // The extras bundle handed on to the call: savedState in the list helper, extraInfo in the
    // contact detail, callerId where ImsUiManager passes it to placeCallWithAccount.
    var extraInfo: Bundle? by ::savedState
    var callerId: Bundle? by ::savedState
    // Whether the click came from the keypad (the video icon provider reads it as visible).
    var isFromDialer: Boolean by ::visible
    // The contact detail sets both SIM slots: simSlot and this default slot (= slotId).
    var defaultSimSlot: Int by ::maxCount
    // The contact label the contact detail's call action passes (a separate value from the account id).
    var label: String? = null
    // The video call type the call history and list helpers pass: 5 = SIM 1, 6 = SIM 2, -1 = none
    // (the list helper sets the same value as simSlot).
    var videoCallType: Int by ::index
    // The package of the app that started the keypad call (the dialpad's call action sets it).
    var origin: String = ""
    // Set by the call history screen for a group call log.
    var isGroupCall: Boolean = false
    // The video method the dialpad's call action resolves from its intent (as ImsVideoCallData's).
    var videoMethod: String = ""
    // The expanded contact row's call and video actions: the contact's name, the video call type
    // (the same value as videoCallType) and the extras bundle (the same as extraInfo).
    var displayName: String? = null
    var callType: Int by ::index
    var extraData: Bundle? by ::savedState
    // ImsUiManager's click handler: when set and Duo is installed, the click first goes through
    // the Duo video button handling. No caller sets it, so it stays false (the pending flag).
    var isCallReceipt: Boolean by ::pending
    // The video call styles' names, as their logs pair them: whether the click came from the
    // keypad (fromDialer, touchEnabled: isFromDialer), the account the call goes out on
    // (accountHandle, placeCallOption: the same value as simSlot), the slot they check (position:
    // slotId), the callee they place the call to and the view the popups anchor to.
    val fromDialer: Boolean get() = visible
    val isVisible: Boolean get() = visible
    var touchEnabled: Boolean by ::visible
    var accountHandle: Int by ::index
    var placeCallOption: Int by ::index
    var position: Int by ::maxCount
    val destinationNumber: Callee get() = callee
    val view: View? get() = anchorView

    override fun toString(): String {
        return "ImsClickVtButtonData(anchorView=$anchorView, activity=$activity, callee=$callee)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ImsClickVtButtonData) return false
        if (this.anchorView != other.anchorView) return false
        if (this.activity != other.activity) return false
        if (this.callee != other.callee) return false
        return true
    }

    /**
     * Hashes the same three fields that equals compares, so the two stay consistent. A null
     * anchorView counts as 0.
     */
    override fun hashCode(): Int {
        return ((this.anchorView?.hashCode() ?: 0) * 31 +
            this.activity.hashCode()) * 31 +
            this.callee.hashCode()
    }
}
