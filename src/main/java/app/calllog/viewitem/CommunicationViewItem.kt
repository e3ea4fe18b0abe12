/*
 * Mutable holder of what one call log entry shows: header texts and colours, the number, an icon
 * for each kind of action, spam and security data, and a set of flags. Equality covers every
 * field: equals compares each one with ==, and hashCode folds the same fields in the same order,
 * so items with equal content share a hash. All lateinit fields must be assigned before the item
 * is compared, hashed or printed, because reading an unset one throws
 * UninitializedPropertyAccessException.
 */
package app.calllog.viewitem

class CommunicationViewItem {
    var header: String? = null
    var subHeader: String? = null
    var subHeaderTextColor: Int = 0
    var phoneNumber: String? = null
    /**
     * This field is lateinit, like the other non-null strings and the list, photo and additional
     * info fields here, and hashCode, equals and toString read it without a guard.
     */
    lateinit var secureValidText: String
    var isVerifiedBusinessCall: Boolean = false
    var isShowVbcIcon: Boolean = false
    lateinit var letteringOrServiceName: String
    lateinit var additionalInfoText: String
    lateinit var tag: String
    var pnl: String? = null
    var isBlocked: Boolean = false
    var isValidNumber: Boolean = false
    /**
     * Icon fields may stay null; a null icon counts as 0 in hashCode and in equals matches only
     * another null.
     */
    var voiceCallIconInfo: IconInfo? = null
    var additionalCallIconInfo: IconInfo? = null
    var fenmeVanCallIconInfo: IconInfo? = null
    var messageIconInfo: IconInfo? = null
    var videoCallIconInfo: IconInfo? = null
    var voicemailIconInfo: IconInfo? = null
    var emailIconInfo: IconInfo? = null
    var callIconCount: Int = 0
    lateinit var numberDescription: String
    /**
     * Compared by list equality: the same elements in the same order, whatever the list
     * implementation.
     */
    lateinit var contextMenuInfoList: List<Any>
    lateinit var photoInfo: PhotoInfo
    var isEmergencyNumber = false
    lateinit var additionalInfo: AdditionalInfo
    var isSearchTagHistory = false
    var isFakeCall = false
    /** The spam category text of the caller, and the colour it is shown in. */
    var spamInfo: String? = null
    var spamInfoTextColor: Int = 0
    var isDeviceCall = false
    var isSpamListCall = false

    override fun hashCode(): Int {
        // The result starts from header's hash, or 0 when header is null. Each following field
        // multiplies the running result by 31 and adds its own hash, in Int arithmetic that wraps
        // on overflow. Example: a null header and a subHeader of "a" give 31 * 0 + 97 = 97 after
        // the second step.
        var result = header?.hashCode() ?: 0
        result = 31 * result + (subHeader?.hashCode() ?: 0)
        // Int and Boolean fields use their boxed hashCode: an Int hashes to itself, and true and
        // false each hash to a fixed constant.
        result = 31 * result + subHeaderTextColor.hashCode()
        result = 31 * result + (phoneNumber?.hashCode() ?: 0)
        // No null fallback here: the field is lateinit and non-null, so an unassigned value throws
        // instead of hashing as 0.
        result = 31 * result + secureValidText.hashCode()
        result = 31 * result + isVerifiedBusinessCall.hashCode()
        result = 31 * result + isShowVbcIcon.hashCode()
        result = 31 * result + letteringOrServiceName.hashCode()
        result = 31 * result + additionalInfoText.hashCode()
        result = 31 * result + tag.hashCode()
        result = 31 * result + (pnl?.hashCode() ?: 0)
        result = 31 * result + isBlocked.hashCode()
        result = 31 * result + isValidNumber.hashCode()
        result = 31 * result + (voiceCallIconInfo?.hashCode() ?: 0)
        result = 31 * result + (additionalCallIconInfo?.hashCode() ?: 0)
        result = 31 * result + (fenmeVanCallIconInfo?.hashCode() ?: 0)
        result = 31 * result + (messageIconInfo?.hashCode() ?: 0)
        result = 31 * result + (videoCallIconInfo?.hashCode() ?: 0)
        result = 31 * result + (voicemailIconInfo?.hashCode() ?: 0)
        result = 31 * result + (emailIconInfo?.hashCode() ?: 0)
        result = 31 * result + callIconCount.hashCode()
        result = 31 * result + numberDescription.hashCode()
        result = 31 * result + contextMenuInfoList.hashCode()
        result = 31 * result + photoInfo.hashCode()
        result = 31 * result + isEmergencyNumber.hashCode()
        result = 31 * result + additionalInfo.hashCode()
        result = 31 * result + isSearchTagHistory.hashCode()
        result = 31 * result + isFakeCall.hashCode()
        result = 31 * result + (spamInfo?.hashCode() ?: 0)
        result = 31 * result + spamInfoTextColor.hashCode()
        result = 31 * result + isDeviceCall.hashCode()
        result = 31 * result + isSpamListCall.hashCode()
        return result
    }

    /**
     * Returns early for the same instance, then checks the type. The class is final, so only
     * another CommunicationViewItem gets past the check.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CommunicationViewItem) return false

        // Evaluation stops at the first field that differs, so the fields after it are not read.
        return header == other.header &&
                subHeader == other.subHeader &&
                subHeaderTextColor == other.subHeaderTextColor &&
                phoneNumber == other.phoneNumber &&
                secureValidText == other.secureValidText &&
                isVerifiedBusinessCall == other.isVerifiedBusinessCall &&
                isShowVbcIcon == other.isShowVbcIcon &&
                letteringOrServiceName == other.letteringOrServiceName &&
                additionalInfoText == other.additionalInfoText &&
                tag == other.tag &&
                pnl == other.pnl &&
                isBlocked == other.isBlocked &&
                isValidNumber == other.isValidNumber &&
                voiceCallIconInfo == other.voiceCallIconInfo &&
                additionalCallIconInfo == other.additionalCallIconInfo &&
                fenmeVanCallIconInfo == other.fenmeVanCallIconInfo &&
                messageIconInfo == other.messageIconInfo &&
                videoCallIconInfo == other.videoCallIconInfo &&
                voicemailIconInfo == other.voicemailIconInfo &&
                emailIconInfo == other.emailIconInfo &&
                callIconCount == other.callIconCount &&
                numberDescription == other.numberDescription &&
                contextMenuInfoList == other.contextMenuInfoList &&
                photoInfo == other.photoInfo &&
                isEmergencyNumber == other.isEmergencyNumber &&
                additionalInfo == other.additionalInfo &&
                isSearchTagHistory == other.isSearchTagHistory &&
                isFakeCall == other.isFakeCall &&
                spamInfo == other.spamInfo &&
                spamInfoTextColor == other.spamInfoTextColor &&
                isDeviceCall == other.isDeviceCall &&
                isSpamListCall == other.isSpamListCall
    }

    override fun toString(): String {
        // An unset lateinit field makes this throw, as it does in equals and hashCode.
        return "CommunicationViewItem(header=$header, subHeader=$subHeader, subHeaderTextColor=$subHeaderTextColor, phoneNumber=$phoneNumber, secureValidText=$secureValidText, isVerifiedBusinessCall=$isVerifiedBusinessCall, isShowVbcIcon=$isShowVbcIcon, letteringOrServiceName=$letteringOrServiceName, additionalInfoText=$additionalInfoText, tag=$tag, pnl=$pnl, isBlocked=$isBlocked, isValidNumber=$isValidNumber, voiceCallIconInfo=$voiceCallIconInfo, additionalCallIconInfo=$additionalCallIconInfo, fenmeVanCallIconInfo=$fenmeVanCallIconInfo, messageIconInfo=$messageIconInfo, videoCallIconInfo=$videoCallIconInfo, voicemailIconInfo=$voicemailIconInfo, emailIconInfo=$emailIconInfo, callIconCount=$callIconCount, numberDescription=$numberDescription, contextMenuInfoList=$contextMenuInfoList, photoInfo=$photoInfo, isEmergencyNumber=$isEmergencyNumber, additionalInfo=$additionalInfo, isSearchTagHistory=$isSearchTagHistory, isFakeCall=$isFakeCall)"
    }

}
