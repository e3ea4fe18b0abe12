package com.samsung.android.dialtacts.model.data

import android.net.Uri
import app.PhoneNumbers

/**
 * Dialpad search result row whose identity is the contact id plus the number as returned by
 * PhoneNumbers.stripFormatting. Every other field, such as name, photoId or highlight range, is ignored
 * for equality.
 */
class DialpadSearchData(
    @JvmField var contactId: Int = 0,
    @JvmField var photoId: Long = 0,
    @JvmField var name: String? = null,
    @JvmField var nameInitial: String? = null,
    @JvmField var number: String? = null,
    @JvmField var actionCode: String? = null,
    @JvmField var searchType: Int = 0,
    @JvmField var highlightStartIndex: Int = -1,
    @JvmField var highlightEndIndex: Int = -1,
    @JvmField var logoName: String? = null,
    @JvmField var sortKey: String? = null,
    @JvmField var rallaTorData: RallaTorData = RallaTorData(),
    @JvmField var logMemo: String? = null,
    @JvmField var lookupUri: Uri? = null,
    @JvmField var e164Number: String? = null,
    @JvmField var cachedFormattedNumber: String? = null,
    @JvmField var cnapName: String? = null,
    @JvmField var numberPresentation: Int = 0,
    @JvmField var logType: Int = 0,
    @JvmField var duoCallId: String? = null,
    @JvmField var serviceType: Int = 0,
    @JvmField var isStarred: Int = 0
) {
    override fun equals(other: Any?): Boolean {
        // Numbers are compared after PhoneNumbers.stripFormatting, not as raw text, and contactId must
        // also match.
        return if (other is DialpadSearchData && PhoneNumbers.stripFormatting(this.number) == PhoneNumbers.stripFormatting(other.number) && this.contactId == other.contactId) true else false
    }

    override fun hashCode(): Int {
        // Uses the same stripFormatting result and contactId as equals, so equal items always hash
        // alike. Changing one without the other breaks hash-based sets and maps.
        return PhoneNumbers.stripFormatting(this.number).hashCode() + this.contactId
    }

    override fun toString(): String {
        val sb = StringBuilder("DialpadSearchData(")
        sb.append("contactId=").append(this.contactId)
        sb.append(", photoId=").append(this.photoId)
        sb.append(", name=").append(this.name)
        sb.append(", nameInitial=").append(this.nameInitial)
        sb.append(", number=").append(this.number)
        sb.append(", actionCode=").append(this.actionCode)
        sb.append(", searchType=").append(this.searchType)
        sb.append(", highlightStartIndex=").append(this.highlightStartIndex)
        sb.append(", highlightEndIndex=").append(this.highlightEndIndex)
        sb.append(", logoName=").append(this.logoName)
        sb.append(", sortKey=").append(this.sortKey)
        sb.append(", rallaTorData=").append(this.rallaTorData)
        sb.append(", logMemo=").append(this.logMemo)
        sb.append(", lookupUri=").append(this.lookupUri)
        sb.append(", e164Number=").append(this.e164Number)
        sb.append(", cachedFormattedNumber=").append(this.cachedFormattedNumber)
        sb.append(", cnapName=").append(this.cnapName)
        sb.append(", numberPresentation=").append(this.numberPresentation)
        sb.append(", logType=").append(this.logType)
        sb.append(", duoCallId=").append(this.duoCallId)
        sb.append(", serviceType=").append(this.serviceType)
        sb.append(", isStarred=").append(this.isStarred)
        sb.append(")")
        return sb.toString()
    }
}
