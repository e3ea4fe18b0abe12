package app.calllog4

import app.calldata.DifferenceReporter
import app.contacts.datasource.DispatchTask
import app.dialer.types.ListActionData
import com.samsung.android.dialtacts.model.data.AccountInfo
import com.samsung.android.dialtacts.model.data.RallaTorData
import com.samsung.android.dialtacts.model.data.TintedIcon
import com.samsung.android.dialer.R

/**
 * Identity comes from callLogId alone through the explicit equals and hashCode. Changes to
 * displayed fields must be detected with isContentEqual.
 */
data class CallLogViewItem(

    val callLogGroup: CallLogGroup
) {
    var sectionIndex: Int = 0

    /**
     * The row's contact/caller info was loaded (the binder asks the presenter's loadItemInfo only
     * while this is false). Nothing in this tree sets it yet, so it starts false.
     */
    var isInfoLoaded = false

    var groupIndex: Int = 0

    var isRead = false

    var isSelected = false

    var isPinned = false

    @JvmField
    var isMarked = false

    var isBlocked = false

    @JvmField
    var isGroupedCall = false

    var isSimCall = false

    var isArchived = false

    var isVoicemail = false

    var rowIndex: Int = 0

    var firstLabel: String? = null

    var secondLabel: String? = null

    var ecidCallData: AccountInfo? = null

    var hasNotes = false

    var callLogId: Long = 0

    /** The id was made from the call's date (suggested-call rows), not read from the provider. */
    var hasCustomId = false

    var deviceId: String? = null

    @JvmField
    var timestamp: Long = 0

    var isEncrypted = false

    var extraText: String? = null

    var photoId: Long = 0

    var photoUri: String? = null

    var mainText: String? = null

    var typeLabel: String? = null

    var subText: String? = null

    var isHidden = false

    var isFavorite = false

    var isCompleted = false

    var date: Long = 0

    var body: String? = null

    var typeIcon: Int = 0

    var detailText: String? = null

    var isExpanded: Boolean = false

    @JvmField
    var items: List<*> = emptyList<Any>()

    @JvmField
    var listActionData: ListActionData = ListActionData()

    /**
     * The action side of the row (app.action), which CallLogHelper.buildCallDetails fills.
     * Setting it also gives the row path its form (toCallLogItem), which the list binds.
     */
    var actionData: app.action.ListActionData = app.action.ListActionData()
        set(value) {
            field = value
            listActionData = value.toCallLogItem()
        }

    var timeText: String = ""

    var emptyText: String = ""

    var primaryPair: TintedIcon = TintedIcon(-1, -1)

    /** The row's first icon under the name the recents widget reads (RecentsWidgetItemRemoteViews): primaryPair, the call's smart icon. */
    val firstIcon: TintedIcon get() = primaryPair

    var primaryIndex: Int = -1

    var thirdIcon: TintedIcon = TintedIcon(-1, -1)

    var secondaryIndex: Int = -1

    var typeIndex: Int = -1

    var ecidIndex: Int = -1

    var tempText: String = ""

    var rowCount: Int = -1

    var placeholderText: String = ""

    var slotIndex: Int = -1

    var badgeIndex: Int = -1

    var iconIndex: Int = -1

    var titleText: String = ""

    var countIndex: Int = -1

    var thirdDataSet: RallaTorData = RallaTorData()

    var galsaLioLevel: Int = -1

    /** The row's number is an emergency number. */
    var isEmergency = false

    /** Number of calls grouped under the row, shown on its badge. */
    var spamRank: Int = 0

    /** Validation state of the number; 3 shows the validation icon. */
    var viewState: Int = 0

    /** Photo source of another app (e.g. a call-screening app); when set the photo view is only cleared. */
    var externalPhotoSource: String? = null

    /** Picture the caller sent with the call; it takes precedence over the stored photo URI. */
    var customPhotoUri: String? = null

    /** 0 while the row has no stored photo URI to load; otherwise photoUri is loaded. */
    var photoState: Int = 0

    /** Multi-number mode of the expanded row; when off the number block stays hidden. */
    var isMultiNumberEnabled = true

    var sortIndex: Int = -1

    /** Call-log type the row was switched to (1800 AI recording, 1850 AI answer); -1 when none. */
    var switchedCallLogType: Int = -1

    /** Spam-report icon of the expanded row; -1 hides it. */
    var galsaLioIconId: Int = -1

    /** Spam-report button icon of the expanded row; -1 hides the button. */
    var galsaLioButtonIcon: Int = -1

    /** Dual-number (second line) icon and its text in the expanded row; -1 and "" hide them. */
    var dualNumberIcon: Int = -1

    var dualNumberText: String = ""

    /** Satellite-call icon of the expanded row; -1 hides it. */
    var satelliteIcon: Int = -1

    /** Message action icon of the expanded row; -1 hides the action. */
    var messageIconId: Int = -1

    // Row values written by calllog3.CallLogHelper.bindCallLogRow that no member above holds.

    var duration: Long = 0

    var secondaryTextColor: Int = R.color.secondary_text_color

    /** Labeled call text of a third-party calling app ("Video call via ..."). */
    var labeledCallText: String? = null

    var carrierIcon: Int = -1

    /** Icon of the third-party calling app the call went through. */
    var labelIcon: TintedIcon = TintedIcon(-1, -1)

    /** AI call-screening icon (waveform or direct voicemail); -1 hides it. */
    var screeningIcon: Int = -1

    var secRecordType: Int = -1

    var fenmeVanImage: String = ""

    var primaryTextColor: Int = R.color.primary_text_color

    /** Screening rows: the missed/declined label (labelT) and the ring or duration text (labelS). */
    var labelT: String = ""

    var labelS: String = ""

    /** WhoWho rows: reputation icon, scam-level icon and scam badge (0 none, 1 with smart info, 2 scam only). */
    var reputationIconRes: Int = -1

    var scamIconRes: Int = -1

    var scamBadgeType: Int = 0

    /**
     * The validation icon's line for the recents widget: viewState, as the list rows pass it to
     * CallLogItemLayout.setValidationIconVisibility (1 the primary line, 2 the secondary, else none).
     */
    val validationType: Int
        get() = viewState

    /** Whether the row's number has spam-call provider information (the widget's reputation icon). */
    val hasReputation: Boolean
        get() = thirdDataSet.hasInfo()

    /** The row's spam reputation, read by the widget by category. */
    val spamReputation: SpamReputation
        get() = SpamReputation(thirdDataSet)

    /**
     * The provider's spam reputation level as the widget's category: 1 safe, 2 and 3 spam, 4
     * share, others shop (the same levels the call log rows treat 2 and 3 as spam by).
     */
    class SpamReputation(private val data: RallaTorData) {
        fun getCategory(): Int = data.getSpamReputation()
    }

    /**
     * Size of the group's list. It is compared in isContentEqual, so adding or removing a grouped
     * call makes the row differ.
     */
    fun getGroupingCount(): Int = callLogGroup.getCallLogsArray().size

    /**
     * Whether the row stands for a group call: its latest call carries the member calls, whose
     * numbers then count for the row (selection) and which take no context menu.
     */
    fun hasCallRecords(): Boolean = callLogGroup.firstCallLog.groupCallLogList.isNotEmpty()

    /**
     * The row kind by its reserved id, as the list adapter (app.calllog10.CallLogAdapter) reads it:
     * call rows from 100000000 up, the five tip cards under 99999999 down to 99999995, and any
     * other lower id a header (as app.dialer.data.CallLogViewItem.itemType decides).
     */
    val itemType: app.dialer.data.CallLogItemType
        get() = when {
            callLogId >= 100000000L -> app.dialer.data.CallLogItemType.CALL_LOG
            callLogId == 99999999L -> app.dialer.data.CallLogItemType.SMART_TIP
            callLogId == 99999998L -> app.dialer.data.CallLogItemType.SCAM_DETECTION_TIP
            callLogId == 99999997L -> app.dialer.data.CallLogItemType.CALL_SCREENING_TIP
            callLogId == 99999996L -> app.dialer.data.CallLogItemType.DIRECT_VM_TIP
            callLogId == 99999995L -> app.dialer.data.CallLogItemType.DIRECT_VM_UNREAD_TIP
            else -> app.dialer.data.CallLogItemType.HEADER
        }

    /** Whether the row is one of the tip cards (neither a header nor a call row). */
    val isTip: Boolean
        get() = itemType != app.dialer.data.CallLogItemType.CALL_LOG && itemType != app.dialer.data.CallLogItemType.HEADER

    val viewType: CallLogSection
        get() = when {
            // Ids below 100000000 are not call rows. 99999999 is the smart tip and every other
            // lower id, including negatives, is a header. For example, id 5 gives HEADER.
            this.callLogId < 100000000 -> {
                when (this.callLogId) {
                    99999999L -> CallLogSection.SMART_TIP
                    else -> CallLogSection.HEADER
                }
            }
            else -> CallLogSection.CALL_LOG
        }

    /**
     * Runs the report only on a mismatch. The report object is still built on every call, so
     * building it must stay cheap and free of side effects.
     */
    fun runIfFalse(b: Boolean, f: () -> Any?) {
        if (!b) {
            f()
        }
    }

    /**
     * Compares displayed content in a fixed order and stops at the first mismatch. Each failed
     * check reports its own code (23 to 28, then 29 and the two logs, then 14 to 22) before false
     * is returned. The order is: id, photo id, photo uri, main text, sub text, grouping count,
     * then for non-grouped rows read state and type icon, then date, primary icon, third icon,
     * list action, ecid index, row count, spam level, ecid data, time text.
     */
    fun isContentEqual(item: CallLogViewItem): Boolean {

        val checkID = this.callLogId == item.callLogId
        // A different id is reported here and makes every later check skip, so at most one field
        // report is produced per comparison.
        runIfFalse(checkID, DifferenceReporter(this.callLogId, 23, item.callLogId))
        val isEqual = run check@{
            if (checkID) {
                val checkPhotoId = this.photoId == item.photoId
                runIfFalse(checkPhotoId, DifferenceReporter(this.photoId, 24, item.photoId))
                if (checkPhotoId) {
                    val checkPhotoUri = this.photoUri == item.photoUri
                    runIfFalse(checkPhotoUri, DifferenceReporter(this.photoUri, 25, item.photoUri))
                    if (checkPhotoUri) {
                        val checkMainText = this.mainText == item.mainText
                        runIfFalse(checkMainText, DifferenceReporter(this.mainText, 26, item.mainText))
                        if (checkMainText) {
                            val checkSubText = this.subText == item.subText
                            runIfFalse(checkSubText, DifferenceReporter(this.subText, 27, item.subText))
                            if (checkSubText) {
                                val groupingCount = this.getGroupingCount()
                                val otherGroupingCount = item.getGroupingCount()
                                val grouping = groupingCount == otherGroupingCount
                                runIfFalse(
                                    grouping,
                                    DifferenceReporter(groupingCount, 28, otherGroupingCount)
                                )
                                if (grouping) {
                                    // Grouped rows skip read state and type icon. Changing only
                                    // those on a grouped row leaves it content-equal.
                                    if (!this.isGroupedCall) {
                                        val checkMessageText = this.body == item.body
                                        runIfFalse(
                                            checkMessageText,
                                            DifferenceReporter(this.body, 29, item.body)
                                        )
                                        if (!checkMessageText) {
                                            return@check false
                                        }

                                        // Boolean fields use type 0 of DifferenceLogFunction and
                                        // integer fields use type 1, so each is logged with the
                                        // matching prefix.
                                        val checkRead = this.isRead == item.isRead
                                        runIfFalse(
                                            checkRead,
                                            DifferenceLogFunction(this.isRead, 0, item.isRead)
                                        )
                                        if (!checkRead) {
                                            return@check false
                                        }

                                        val log = this.typeIcon == item.typeIcon
                                        runIfFalse(
                                            log,
                                            DifferenceLogFunction(this.typeIcon, 1, item.typeIcon)
                                        )
                                        if (!log) {
                                            return@check false
                                        }
                                    }

                                    val checkedDate = this.date == item.date
                                    runIfFalse(checkedDate, DifferenceReporter(this.date, 14, item.date))
                                    if (checkedDate) {
                                        val checkPrimary = this.primaryPair == item.primaryPair
                                        runIfFalse(
                                            checkPrimary,
                                            DifferenceReporter(this.primaryPair, 15, item.primaryPair)
                                        )
                                        if (checkPrimary) {
                                            val checkThrit = this.thirdIcon == item.thirdIcon
                                            runIfFalse(
                                                checkThrit,
                                                DifferenceReporter(this.thirdIcon, 16, item.thirdIcon)
                                            )
                                            if (checkThrit) {
                                                val checkListAction = this.listActionData == item.listActionData
                                                runIfFalse(
                                                    checkListAction,
                                                    DifferenceReporter(this.listActionData, 17, item.listActionData)
                                                )
                                                if (checkListAction) {
                                                    val checkedEcid = this.ecidIndex == item.ecidIndex
                                                    runIfFalse(
                                                        checkedEcid,
                                                        DifferenceReporter(this.ecidIndex, 18, item.ecidIndex)
                                                    )
                                                    if (checkedEcid) {
                                                        val b1 = this.rowCount == item.rowCount
                                                        runIfFalse(
                                                            b1,
                                                            DifferenceReporter(this.rowCount, 19, item.rowCount)
                                                        )
                                                        if (b1) {
                                                            val b2 = this.galsaLioLevel == item.galsaLioLevel
                                                            runIfFalse(
                                                                b2,
                                                                DifferenceReporter(this.galsaLioLevel, 20, item.galsaLioLevel)
                                                            )
                                                            if (b2) {
                                                                val b3 = this.ecidCallData == item.ecidCallData
                                                                runIfFalse(
                                                                    b3,
                                                                    DifferenceReporter(this.ecidCallData, 21, item.ecidCallData)
                                                                )
                                                                if (b3) {
                                                                    val b4 = this.timeText == item.timeText
                                                                    runIfFalse(
                                                                        b4,
                                                                        DifferenceReporter(this.timeText, 22, item.timeText)
                                                                    )
                                                                    // True only when every check above has passed.
                                                                    if (b4) true else false
                                                                } else {
                                                                    false
                                                                }
                                                            } else {
                                                                false
                                                            }
                                                        } else {
                                                            false
                                                        }
                                                    } else {
                                                        false
                                                    }
                                                } else {
                                                    false
                                                }
                                            } else {
                                                false
                                            }
                                        } else {
                                            false
                                        }
                                    } else {
                                        false
                                    }
                                } else {
                                    false
                                }
                            } else {
                                false
                            }
                        } else {
                            false
                        }
                    } else {
                        false
                    }
                } else {
                    false
                }
            } else {
                false
            }
        }
        // Any mismatch also triggers a summary dispatch with code 8, after the field-specific
        // report.
        runIfFalse(isEqual, DispatchTask(this, 8, item))
        return isEqual
    }

    /**
     * Two items with the same callLogId are equal even if their text, icons or group differ.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null) {
            return false
        }

        return other is CallLogViewItem &&
                (this.callLogId == other.callLogId)
    }

    /**
     * Hash code derived from the call log id only, matching [equals].
     *
     * @return hashCode
     */
    override fun hashCode(): Int {
        // Depends only on callLogId, so it stays consistent with equals. For example, id 7 hashes
        // to 7 and the result is 66.
        return callLogId.hashCode() + 59
    }

    /**
     * SMART_TIP rows return false here and in isHeader.
     */
    fun isCallLog(): Boolean {
        return CallLogSection.CALL_LOG == this.viewType
    }

    fun isHeader(): Boolean {
        return CallLogSection.HEADER == this.viewType
    }

    companion object {
        /**
         * Lists the fields that isContentEqual compares, for logging. It is declared in the
         * companion, so it is only reachable where that companion's members are in scope.
         */
        fun CallLogViewItem.describe() = let {
            "CallLogViewItem {" +
                    "id=${it.callLogId}" +
                    ", photoId=${it.photoId}" +
                    ", photoUri=${it.photoUri}" +
                    ", mainText=${it.mainText}" +
                    ", subText=${it.subText}" +
                    ", groupingCount=${it.getGroupingCount()}" +
                    ", date=${it.date}" +
                    ", typeIcon=${it.typeIcon}" +
                    ", thirdIcon=${it.thirdIcon}" +
                    ", listActionData=${it.listActionData}" +
                    ", isRead=${it.isRead}" +
                    ", galsaLioLevel=${it.galsaLioLevel}" +
                    ", ecidCallData=${it.ecidCallData}" +
                    ", timeText=${it.timeText}" +
                    "}"
        }
    }
}
