package app.ims.model

/**
 * Only number and imsUiType take part in equality and hashing. The mutable call-state fields can
 * change without affecting set or map membership.
 */
class ImsVideoCallData(
    val number: String,
    val imsUiType: Int
) {
    var enabled: Boolean = false
    var pending: Boolean = false

    var ringing: Boolean = false
    var connected: Boolean = false
    var hold: Boolean = false
    var incoming: Boolean = false
    var state: Int = -1
    var displayName: String = ""
    var callerId: String = ""

    // The callers and ImsUiManager name the same fields differently; these names read and write
    // the fields above.

    /** The SIM slot the video call is for (state); -1 when none is chosen. */
    var slotId: Int
        get() = state
        set(value) { state = value }
    var simSlot: Int
        get() = state
        set(value) { state = value }
    var callState: Int
        get() = state
        set(value) { state = value }

    /** The video method: the package or phone account id of the app that places the call. */
    var label: String
        get() = displayName
        set(value) { displayName = value }
    var videoMethod: String
        get() = displayName
        set(value) { displayName = value }

    var forceShow: Boolean
        get() = enabled
        set(value) { enabled = value }
    var isVideoEnabled: Boolean
        get() = enabled
        set(value) { enabled = value }

    var held: Boolean
        get() = hold
        set(value) { hold = value }

    /**
     * The muted state the dialpad sets (isMuted) and ImsUiManager hands to the video interface's
     * dialer icon as its active flag (muted).
     */
    var isMuted: Boolean = false
    val muted: Boolean
        get() = isMuted

    /** Set when the video icon must not carry the SIM badge (read by ImsUiManager.getLteVideoCallIcon). */
    var skipSimIcon: Boolean = false

    /** Component name of the phone account the last call used ("" when none). */
    var carrier: String = ""
    var phoneAccountName: String
        get() = carrier
        set(value) { carrier = value }
    var accountComponent: String
        get() = carrier
        set(value) { carrier = value }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ImsVideoCallData) return false
        if (this.number != other.number) return false
        if (this.imsUiType != other.imsUiType) return false
        return true
    }

    override fun hashCode(): Int {
        return this.number.hashCode() * 31 +
            this.imsUiType.hashCode()
    }

    override fun toString(): String {
        return "ImsVideoCallData(number=$number, imsUiType=$imsUiType)"
    }
}
