package call.history

import android.content.Intent
import app.calllog4.BaseCallLog
import app.calllog4.ItemList
import com.samsung.android.dialtacts.model.data.TintedIcon

/**
 * One row of a call history list: a call log entry (itemType 1), calendar event (2), email (3) or
 * message (4), with the texts, icons and colours the adapters bind. Calls of one group are kept
 * in [groupedItems]; the list views read them as children, sub items or merged items.
 */
class CallLogItem(val itemType: Int, var id: Long) {

    companion object {
        /** Stands for "no item" where a list is empty. */
        @JvmField
        val EMPTY = CallLogItem(0, -1L)
    }

    // Identity
    var callLogId: Long = id
    var logId: Long = id
    val callId: Long get() = id
    var originalId: Long = id
    var callLogEntry: BaseCallLog? = null
    var callLog: BaseCallLog?
        get() = callLogEntry
        set(value) { callLogEntry = value }
    var callInfo: CallInfo? = null
    var intent: Intent? = null
    var clickable: Boolean = false

    // The call
    var number: String? = null
    var name: String? = null
    var callType: Int = 0
    var logType: Int = 0
    var logSimId: Int = -1
    var date: Long = 0L
    val timestamp: Long get() = date
    var duration: String? = null
    var time: String? = null
    var videoCall: Boolean = false
    val hasVideo: Boolean get() = videoCall
    var forwarded: Boolean = false
    var isNew: Boolean = false
    var isBlocked: Boolean = false
    var isExternalLog: Boolean = false
    var isCmcLog: Boolean = false
    var cmc: Boolean = false
    var cmcEnabled: Boolean = false
    var lgtForward: Boolean = false
    var onDevice: Boolean = false
    /** A row left out of the action mode's select-all count (ContactFilter kind 25); nothing sets it yet. */
    var hidden: Boolean = false
    var vvmPriority: Boolean = false
    var aiAnswer: Boolean = false
    var specialNumberType: SpecialNumberType = SpecialNumberType.NONE
    /**
     * The older history adapters' names for [specialNumberType]: HistoryAdapter (state icon / state
     * view) and GalsaLioHistoryAdapter switch on its ordinal 1/2/else exactly as the settled
     * adapter's bindDualNumberIcon does (one field, three names).
     */
    val state: SpecialNumberType get() = specialNumberType
    val type: SpecialNumberType get() = specialNumberType

    // Texts
    var title: String = ""
    var primaryText: String = ""
    var secondaryText: String = ""
    var tertiaryText: String = ""
    var content: String? = null
    var description: String? = null
    var text: String? = null
    var secondLine: String? = null
    var hint: String = ""
    var contentDescription: String? = null
    var typeLabel: String = ""
    var shortDate: String = ""
    var dateText: String = ""
    var timeText: String = ""
    var fullDateTime: String = ""
    var durationText: String = ""
    var simName: String = ""
    var thirdPartyLabel: String = ""
    var scamLabel: String = ""
    var spamLabel: String = ""
    var tagText: String = ""
    var sectionTitle: String = ""
    var sectionKey: String = ""
    var primaryInfo: String = ""
    var secondaryInfo: String = ""
    var extraInfo: String = ""
    var extraInfoSource: String = ""
    var infoFlag: Boolean = false
    var note: String = ""
    var noteBody: String = ""
    var noteHidden: Boolean = true
    var callSummary: String = ""
    var aiAnswerText: String = ""

    // Icons and colours
    var iconResId: Int = 0
    val iconRes: Int get() = iconResId
    var icon: TintedIcon = TintedIcon(0, 0)
    var badgeIcon: TintedIcon = TintedIcon(0, 0)
    var imsIconResId: TintedIcon? = null
    var imsIconInfo: TintedIcon? = null
    var attributeIconResId: Int = 0
    var roamingIconResId: Int = 0
    var quantumIconResId: Int = 0
    var callTypeIconRes: Int = 0
    var typeIconRes: Int = 0
    var statusIconRes: Int = 0
    var simTypeIconRes: Int = 0
    var tintColorRes: Int = 0
    var tinted: Boolean = false
    var textColorRes: Int = 0
    var iconColorRes: Int = 0
    /** The builders' names for [textColorRes] / [iconColorRes] (colour resource ids). */
    var textColorResId: Int
        get() = textColorRes
        set(value) { textColorRes = value }
    var iconColorResId: Int
        get() = iconColorRes
        set(value) { iconColorRes = value }
    var secondLineColorRes: Int = 0
    var scamColorRes: Int = 0
    var scamIconRes: Int = -1
    var simColor: Int = 0
    var simVisible: Boolean = false
    var highlighted: Boolean = false
    var badge: Boolean = false
    var attributeIcon: AttributeIconInfo? = null
    var attributeBadge: AttributeIconInfo? = null

    // Attachments
    var historyRecordInfo: HistoryRecordInfo? = null
    val recordInfo: HistoryRecordInfo? get() = historyRecordInfo
    var records: ItemList = ItemList.EMPTY
    val files: List<String> get() = records.map { it.path }
    var recordedFileUri: Any? = null
    var fenmeVanInfo: FenmeVanInfo? = null
    /** The call-plus details of the row (mode 1 of the builder); the history row binds them. */
    var mFenmeVanInfo: VoicemailViewModel? = null
    val voicemail: VoicemailViewModel? get() = mFenmeVanInfo
    var showMeInfo: ShowMeInfo? = null
    var screenCallInfo: AttributeIconInfo? = null
    var rttInfo: AttributeIconInfo? = null

    // Grouping and list state
    var groupedItems: ArrayList<CallLogItem> = ArrayList()
    val children: List<CallLogItem> get() = groupedItems
    val subItems: List<CallLogItem> get() = groupedItems
    val mergedItems: List<CallLogItem> get() = groupedItems
    val hasChildren: Boolean get() = groupedItems.isNotEmpty()
    var groupId: Long = -1L
    var dateIndex: Int = 0
    var isGroupStart: Boolean = false
    var isGroupEnd: Boolean = false
    val roundTop: Boolean get() = isGroupStart
    val roundBottom: Boolean get() = isGroupEnd
    var showHeader: Boolean = false
    var expanded: Boolean = false
    @set:JvmName("setIsExpanded")
    var isExpanded: Boolean
        get() = expanded
        set(value) { expanded = value }
    var flagged: Boolean = false
    var locked: Boolean = false
    var selectionDisabled: Boolean = false
    var preventDoubleClick: Boolean = false

    /**
     * A row of no content kind (itemType 0, as [EMPTY]) only separates the list; it holds no call,
     * event, email or message and cannot be selected.
     */
    val isDivider: Boolean get() = itemType == 0

    fun isFirst(): Boolean = isGroupStart

    fun isLast(): Boolean = isGroupEnd

    /** A row that is both the first and the last of its group stands alone. */
    fun isStandalone(): Boolean = isGroupStart && isGroupEnd

    fun itemId(): Long = id
}
