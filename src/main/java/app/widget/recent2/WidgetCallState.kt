/*
 * Holds everything a widget call action needs: the Duo and video flags, display texts, contact and
 * SIM identifiers, and whether the call should be placed. Every field is a non-null val, so an
 * instance never changes after construction. equals, hashCode and toString all cover the same
 * eleven fields in declared order. The companion adds two lazily built holders shared across
 * instances, each created by a ProviderFactory kind.
 */
package app.widget.recent2

import app.calllog10.ProviderFactory

class WidgetCallState(
    val isDuoCall: Boolean,
    val isVideoCall: Boolean,
    val mainText: String,
    val calleeName: String,
    val subText: String,
    val contactId: Long,
    val photoUri: String,
    val preferredSimWithContactId: Int,
    val simCardId: Int,
    val isCmcCallLog: Boolean,
    val isPlaceCall: Boolean,
) {
    /** The call action view's header title: the main text (the name, or the formatted number). */
    val title: String
        get() = mainText

    companion object {
        /**
         * Both holders are created on first access and shared by all instances: whether Duo
         * (Meet) video calls are enabled, and the country ISO.
         */
        @JvmField
        val meetVideoCallEnabled: Lazy<Any?> = lazy(ProviderFactory(3))

        @JvmField
        val callPlacerLazy: Lazy<Any?> = lazy(ProviderFactory(4))
    }

    /**
     * Fields are checked in declared order and the first difference returns false. The strings
     * compare by content through !=, and contactId compares as a Long value.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is WidgetCallState) {
            return false
        }
        val responseCallState = other
        if (this.isDuoCall != responseCallState.isDuoCall) {
            return false
        }
        if (this.isVideoCall != responseCallState.isVideoCall) {
            return false
        }
        if (this.mainText != responseCallState.mainText) {
            return false
        }
        if (this.calleeName != responseCallState.calleeName) {
            return false
        }
        if (this.subText != responseCallState.subText) {
            return false
        }
        if (this.contactId != responseCallState.contactId) {
            return false
        }
        if (this.photoUri != responseCallState.photoUri) {
            return false
        }
        if (this.preferredSimWithContactId != responseCallState.preferredSimWithContactId) {
            return false
        }
        if (this.simCardId != responseCallState.simCardId) {
            return false
        }
        if (this.isCmcCallLog != responseCallState.isCmcCallLog) {
            return false
        }
        return this.isPlaceCall == responseCallState.isPlaceCall
    }

    override fun hashCode(): Int {
        // Folds the field hashes with a factor of 31, so the result equals h(isDuoCall)*31^10 +
        // ... + h(isPlaceCall). Int overflow wraps silently.
        var result = this.isDuoCall.hashCode() * 31
        result = (result + this.isVideoCall.hashCode()) * 31
        result = (result + this.mainText.hashCode()) * 31
        result = (result + this.calleeName.hashCode()) * 31
        result = (result + this.subText.hashCode()) * 31
        result = (result + this.contactId.hashCode()) * 31
        result = (result + this.photoUri.hashCode()) * 31
        result = (result + this.preferredSimWithContactId.hashCode()) * 31
        result = (result + this.simCardId.hashCode()) * 31
        result = (result + this.isCmcCallLog.hashCode()) * 31
        return this.isPlaceCall.hashCode() + result
    }

    /**
     * The eleven values are joined in declared order with one separator character between each,
     * giving ten separators and no field names. A value containing that character therefore cannot
     * be split back apart unambiguously.
     */
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append(this.isDuoCall)
        sb.append("\ufe19")
        sb.append(this.isVideoCall)
        sb.append("\ufe19")
        sb.append(this.mainText)
        sb.append("\ufe19")
        sb.append(this.calleeName)
        sb.append("\ufe19")
        sb.append(this.subText)
        sb.append("\ufe19")
        sb.append(this.contactId)
        sb.append("\ufe19")
        sb.append(this.photoUri)
        sb.append("\ufe19")
        sb.append(this.preferredSimWithContactId)
        sb.append("\ufe19")
        sb.append(this.simCardId)
        sb.append("\ufe19")
        sb.append(this.isCmcCallLog)
        sb.append("\ufe19")
        sb.append(this.isPlaceCall)
        return sb.toString()
    }
}
