/*
 * Holds the display state of one call log list row, built around a CallLogGroup, with mutable
 * fields that default to 0, -1, false, null or empty strings until callers assign them. Identity
 * and content are kept apart: equals and hashCode depend only on callLogId, while isContentSame
 * compares a chosen set of display fields and logs any difference through Logger2. The same
 * callLogId also decides whether the row is a call log entry, one of several tips or a header.
 */
package app.dialer.data

import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.data.AccountInfo as ContactCallInfo
import com.samsung.android.dialtacts.model.data.RallaTorData
import com.samsung.android.dialtacts.model.data.TintedIcon
import app.calllog4.CallLogGroup
import app.action.ListActionData
import app.Logger2

class CallLogViewItem(
    val callLogGroup: CallLogGroup,
) {
    var position: Int = 0
    var simSlot: Int = 0
    var callType: Int = 0
    var isRead: Boolean = false
    var isChecked: Boolean = false
    var isSelected: Boolean = false
    var isExpanded: Boolean = false
    var isDividerVisible: Boolean = false
    var skipDetailCheck: Boolean = false
    var isSimIconVisible: Boolean = false
    var isVideoIconVisible: Boolean = false
    var isRttIconVisible: Boolean = false
    var callLogId: Long = 0
    var contactId: Long = 0
    var numberPresentation: Int = 0
    var photoId: Long = 0
    var lookupKey: String? = null
    var photoUri: String? = null
    var ecidCallData: ContactCallInfo? = null
    var isEcidVisible: Boolean = false
    var mainText: String? = null
    var number: String? = null
    var subText: String? = null
    var isVoicemailVisible: Boolean = false
    var normalizedNumber: String? = null
    var isCheckBoxVisible: Boolean = false
    var isSecondaryActionVisible: Boolean = false
    var isPhotoVisible: Boolean = false
    var date: Long = 0
    var countryIso: String? = null
    var typeIcon: Int = 0
    var accountId: String? = null
    var isTypeIconVisible: Boolean = false
    /**
     * Typed as Any, so callers may store any payload here, and readers must check its type before
     * using it.
     */
    var extraPayload: Any = emptyList<Any>()
    var secondaryIcon: TintedIcon = TintedIcon(-1, -1)
    var listActionData: ListActionData = ListActionData()
    /**
     * Both text colours start from the same resource, so the primary colour looks like the
     * secondary one until it is reassigned.
     */
    var primaryTextColor: Int = R.color.secondary_text_color
    var secondaryTextColor: Int = R.color.secondary_text_color
    var dateText: String = ""
    var timeText: String = ""
    var durationText: String = ""
    var simIconRes: Int = -1
    var firstIcon: TintedIcon = TintedIcon(-1, -1)
    var videoIconRes: Int = -1
    var rttIconRes: Int = -1
    var thirdIcon: TintedIcon = TintedIcon(-1, -1)
    var blockedIconRes: Int = -1
    var spamIconRes: Int = -1
    var voicemailIconRes: Int = -1
    var featureIconRes: Int = -1
    var status: Int = -1
    var simName: String = ""
    var promotionTypeId: Int = -1
    var locationText: String = ""
    var scamStatus: Int = -1
    var callScreeningStatus: Int = -1
    var directVmStatus: Int = -1
    var descriptionText: String = ""
    var unreadCount: Int = -1
    var rallaTorData: RallaTorData = RallaTorData()
    var galsaLioLevel: Int = -1
    var spamReputationType: Int = -1

    /**
     * Returns true only when every listed field matches. When skipDetailCheck is true on this
     * item, isRead and typeIcon are not compared. The && chain stops at the first mismatch, so
     * compare logs only the first differing field. Fields such as simIconRes, durationText and
     * dateText are not checked, so changing only them leaves the result true.
     */
    fun isContentSame(other: CallLogViewItem): Boolean {
        val same = compare(callLogId, other.callLogId) &&
                compare(photoId, other.photoId) &&
                compare(photoUri, other.photoUri) &&
                compare(mainText, other.mainText) &&
                compare(subText, other.subText) &&
                compare(groupingCount, other.groupingCount) &&
                (skipDetailCheck ||
                        (compare(subText, other.subText) &&
                                compare(isRead, other.isRead) &&
                                compare(typeIcon, other.typeIcon))) &&
                compare(date, other.date) &&
                compare(firstIcon, other.firstIcon) &&
                compare(thirdIcon, other.thirdIcon) &&
                compare(listActionData, other.listActionData) &&
                compare(status, other.status) &&
                compare(promotionTypeId, other.promotionTypeId) &&
                compare(galsaLioLevel, other.galsaLioLevel) &&
                compare(ecidCallData, other.ecidCallData) &&
                compare(timeText, other.timeText) &&
                compare(rallaTorData.getSpamReputation(), other.rallaTorData.getSpamReputation())
        // On a mismatch, both items are dumped in full after compare has already logged the single
        // field that differed.
        if (!same) {
            Logger2.log("CallLogViewItem", toDebugString())
            Logger2.log("CallLogViewItem", other.toDebugString())
        }
        return same
    }

    /**
     * T is inferred from the arguments, so the log names the field's type rather than the field
     * itself, for example "differentLong : 5 6" for two callLogIds. Null equals null here, because
     * == is used.
     */
    private inline fun <reified T : Any> compare(a: T?, b: T?): Boolean =
        (a == b).also {
            if (!it) {
                Logger2.log(
                    "CallLogViewItem",
                    "different${T::class.java.simpleName} : $a $b"
                )
            }
        }

    /**
     * Computed on each access from the group's array, so it always reflects the group's current
     * contents.
     */
    val groupingCount: Int
        get() = callLogGroup.getCallLogsArray().size

    // Ids below 100000000 are reserved for tips and headers
    val itemType: CallLogItemType
        get() = when {
            // Examples: callLogId 100000000 gives CALL_LOG, and 99999998 gives SCAM_DETECTION_TIP.
            // Any other value below 99999995, including the default 0 and negative ids, falls
            // through to HEADER.
            callLogId >= 100000000L -> CallLogItemType.CALL_LOG
            callLogId == 99999999L -> CallLogItemType.SMART_TIP
            callLogId == 99999998L -> CallLogItemType.SCAM_DETECTION_TIP
            callLogId == 99999997L -> CallLogItemType.CALL_SCREENING_TIP
            callLogId == 99999996L -> CallLogItemType.DIRECT_VM_TIP
            callLogId == 99999995L -> CallLogItemType.DIRECT_VM_UNREAD_TIP
            else -> CallLogItemType.HEADER
        }

    val isCallLog: Boolean
        get() = CallLogItemType.CALL_LOG == itemType

    val isHeader: Boolean
        get() = CallLogItemType.HEADER == itemType

    /**
     * Builds a new list on every access. It is true for exactly the five tip types, so a row is
     * never a tip and a header at the same time.
     */
    val isTip: Boolean
        get() = listOf(
            CallLogItemType.SMART_TIP,
            CallLogItemType.SCAM_DETECTION_TIP,
            CallLogItemType.CALL_SCREENING_TIP,
            CallLogItemType.DIRECT_VM_TIP,
            CallLogItemType.DIRECT_VM_UNREAD_TIP
        ).contains(itemType)

    /**
     * Lists most fields compared in isContentSame, but not status, promotionTypeId, firstIcon or
     * skipDetailCheck.
     */
    fun toDebugString(): String = buildString {
        append("CallLogViewItem {")
        append("id=$callLogId")
        append(", photoId=$photoId")
        append(", photoUri=$photoUri")
        append(", mainText=$mainText")
        append(", subText=$subText")
        append(", groupingCount=$groupingCount")
        append(", date=$date")
        append(", typeIcon=$typeIcon")
        append(", thirdIcon=$thirdIcon")
        append(", listActionData=$listActionData")
        append(", isRead=$isRead")
        append(", galsaLioLevel=$galsaLioLevel")
        append(", ecidCallData=$ecidCallData")
        append(", timeText=$timeText")
        append(", spamReputationLevel=${rallaTorData.getSpamReputation()}")
        append("}")
    }

    /**
     * Depends only on callLogId, which keeps it consistent with equals. Two rows with the same id
     * hash alike even if their content differs.
     */
    override fun hashCode(): Int = callLogId.hashCode() + 59


    /**
     * Items with the same callLogId are equal whatever their other fields hold, so content changes
     * must be detected with isContentSame.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            other == null -> false

            other is CallLogViewItem -> {
                return callLogId == other.callLogId
            }

            else -> false
        }
    }

    /**
     * Shows only the group. Field values come from toDebugString.
     */
    override fun toString(): String = "CallLogViewItem(callLogGroup=$callLogGroup)"
}
