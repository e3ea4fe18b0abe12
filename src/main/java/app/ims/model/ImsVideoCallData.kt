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
