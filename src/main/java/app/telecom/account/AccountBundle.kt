/*
 * Holds the video calling settings of one phone account: the call intent action, the group call
 * intent action, group support and the recipient limit. equals and hashCode cover all four fields,
 * so two bundles built from equal values match.
 */
package app.telecom.account

/**
 * With the mask constructor, a mask of 2 gives 2 and 1 = 0, so the fixed action string is set; a
 * mask of 3 gives 1, so the action stays null. In both cases the limit is -1, there is no group
 * action and group calls are not supported.
 */
class AccountBundle(
    val groupVideoMaxRecipient: Int,
    val intentActionVideoCall: String?,
    val intentActionVideoGroupCall: String?,
    val isCapabilitySupportGroupCall: Boolean
) {

    // Bit 0 of the mask leaves the video call action unset
    constructor(defaultMask: Int) : this(
        -1,
        if ((defaultMask and 1) != 0) null else "com.google.android.apps.tachyon.action.CALL",
        null,
        false
    )

    override fun toString(): String {
        return "AccountBundle(intentActionVideoCall=" +
            "$intentActionVideoCall, intentActionVideoGroupCall=$intentActionVideoGroupCall, isCapabilitySupportGroupCall=" +
            "$isCapabilitySupportGroupCall, groupVideoMaxRecipient=$groupVideoMaxRecipient)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AccountBundle) return false
        if (this.intentActionVideoCall != other.intentActionVideoCall) return false
        if (this.intentActionVideoGroupCall != other.intentActionVideoGroupCall) return false
        if (this.isCapabilitySupportGroupCall != other.isCapabilitySupportGroupCall) return false
        if (this.groupVideoMaxRecipient != other.groupVideoMaxRecipient) return false
        return true
    }

    override fun hashCode(): Int {
        return (((this.intentActionVideoCall?.hashCode() ?: 0) * 31 +
                (this.intentActionVideoGroupCall?.hashCode() ?: 0)) * 31 +
                this.isCapabilitySupportGroupCall.hashCode()) * 31 + this.groupVideoMaxRecipient.hashCode()
    }

}
