package callhistory

import android.provider.CallLog
import android.text.format.DateFormat
import android.text.format.DateUtils
import app.Logger2
import app.calldata.ShareTarget
import app.calllog.detail.CallLogViewItemBuilder
import app.calllog4.HistoryItem
import app.calllog9.CallLogTypeUtil
import app.format.DurationFormatter
import call.history.CallLogItem
import dateformat.CallDateFormatter
import format.DateFormatter
import historyview.HistoryViewItemGenerator

/**
 * The settled call history screen's rows (ContactBackgroundTask kind 14, run by
 * HistoryViewItemGenerator.generateItems): one call.history.CallLogItem for each loaded history entry, in
 * the loaders' order, with the fields the screen's HistoryAdapter binds (the number of the header row,
 * title, second line, duration, time, call type icon and tint, video icon, the group's rounded corners
 * and the group-call members under their main entry). The result goes to CallHistoryHandler kind 1.
 *
 * The loaders deliver app.calllog4.HistoryItem; the VIP loader still delivers app.calldata.HistoryItem,
 * taken through HistoryItem.fromLoaded. Anything else in the list is left out (logged).
 * A row keeps the expanded state of the row built for the same entry by an earlier load of this generator
 * (a paging reload rebuilds every row), held in the generator's items map.
 */
fun HistoryViewItemGenerator.buildHistoryViewItems(loaded: List<*>): ArrayList<CallLogItem> {
    val histories = ArrayList<HistoryItem>(loaded.size)
    for (entry in loaded) {
        when (entry) {
            is HistoryItem -> histories.add(entry)
            is app.calldata.HistoryItem -> histories.add(HistoryItem.fromLoaded(entry))
            else -> Logger2.error("HistoryViewItemGenerator", "not a history item : " + entry?.javaClass?.name)
        }
    }
    val outItems = ArrayList<CallLogItem>(histories.size)
    // Entries of a group call (type 10250) are collected and put under the next main entry (10200 or
    // 10450), as the history2 generator does with the same loaders' entries.
    val groupedItems = ArrayList<CallLogItem>()
    for (history in histories) {
        val item = buildHistoryViewItem(history)
        val cacheKey = history.type.name + ":" + item.id
        val earlier = items[cacheKey] as CallLogItem?
        if (earlier != null) {
            item.expanded = earlier.expanded
        }
        @Suppress("UNCHECKED_CAST")
        (items as HashMap<Any, Any>)[cacheKey] = item
        val callLog = history.recent
        val isCall = history.type == ShareTarget.RECENT && !callLog.isNotFound()
        if (isCall && callLog.callType == 10250 &&
            (groupedItems.isEmpty() || groupedItems[0].groupId == history.groupId)) {
            groupedItems.add(item)
            continue
        }
        if (groupedItems.isNotEmpty()) {
            if (isCall && (callLog.callType == 10200 || callLog.callType == 10450)) {
                item.groupedItems = ArrayList(groupedItems)
                item.flagged = groupedItems.any { it.flagged }
            } else {
                groupedItems.reverse()
                outItems.addAll(groupedItems)
            }
            groupedItems.clear()
        }
        if (isCall && callLog.callType == 10250) {
            groupedItems.add(item)
            continue
        }
        outItems.add(item)
    }
    if (groupedItems.isNotEmpty()) {
        groupedItems.reverse()
        outItems.addAll(groupedItems)
    }
    // A run of rows of one number is one rounded group, as the adapter shows one number header per run.
    for (i in outItems.indices) {
        outItems[i].isGroupStart = i == 0 || outItems[i].sectionKey != outItems[i - 1].sectionKey
        outItems[i].isGroupEnd = i == outItems.lastIndex || outItems[i].sectionKey != outItems[i + 1].sectionKey
    }
    Logger2.info("HistoryViewItemGenerator", "generated " + outItems.size + " of " + loaded.size)
    return outItems
}

/** One row: a call or message log (item types 1 and 4), an email (3) or a calendar event (2). */
private fun HistoryViewItemGenerator.buildHistoryViewItem(history: HistoryItem): CallLogItem {
    return when (history.type) {
        ShareTarget.EMAIL -> {
            val email = history.email
            val item = CallLogItem(3, email.id)
            item.title = email.subject ?: ""
            item.secondLine = email.snippet
            item.date = email.timeStamp
            item.time = formatRowTime(email.timeStamp)
            item
        }
        ShareTarget.CALENDAR -> {
            val calendar = history.calendar
            val item = CallLogItem(2, (calendar?.eventId ?: -1).toLong())
            item.title = calendar?.title ?: ""
            item.date = calendar?.dtstart ?: history.date
            item.time = formatRowTime(item.date)
            item
        }
        else -> buildCallRow(history)
    }
}

private fun HistoryViewItemGenerator.buildCallRow(history: HistoryItem): CallLogItem {
    val callLog = history.recent
    val isMessage = when (callLog.logType) {
        200, 250, 300, 350, 1250, 1300, 1600, 1650 -> true
        else -> false
    }
    val item = CallLogItem(if (isMessage) 4 else 1, callLog.callLogId)
    item.callLogEntry = callLog
    // The ids a delete of the row takes, as CallLogViewItemBuilder gives them: the call's own and its grouped calls'.
    item.callInfo = call.history.CallInfo(callLog.callLogId, callLog.callType.toLong(), callLog.groupCallLogList.map { (it as app.calllog4.BaseCallLog).callLogId })
    item.number = callLog.number
    item.sectionKey = callLog.number ?: ""
    // The CNAP name the screen was opened with (the generator's source key) names a row the log has no name for.
    item.name = if (callLog.cachedName.isNullOrEmpty()) sourceKey else callLog.cachedName
    item.callType = callLog.callType
    item.logType = callLog.logType
    item.logSimId = callLog.simCardId
    item.date = callLog.date
    item.groupId = history.groupId
    item.isBlocked = callLog.callType == 6
    item.title = if (callLog.logType == 1850) context.getString(com.samsung.android.dialer.R.string.ai_answer_call_screening)
    else CallLogTypeUtil.getCallLabel(callLog)
    // A message shows its text unless it is hidden; a call shows the subject it was placed with, if any.
    item.secondLine = if (isMessage) {
        if (callLog.isContentHidden) null else callLog.contents
    } else {
        callLog.callSubject
    }
    item.duration = if (!isMessage && callLog.duration > 0L) DurationFormatter.formatDuration(context, callLog.duration) else null
    item.time = formatRowTime(callLog.date)
    item.callTypeIconRes = CallLogViewItemBuilder.typeIconOf(callLog)
    // Missed calls take the missed tint (the red of the history2 rows); every other row the incoming tint.
    item.tinted = callLog.callType != 3 && callLog.callType != 1250
    item.videoCall = !isMessage && (callLog.features and CallLog.Calls.FEATURES_VIDEO) != 0
    // The call's recording or voicemail (the row's play buttons), as the detail builder gives them (view mode 4).
    val modelSet = modelSet
    if (!isMessage && modelSet != null) {
        CallLogViewItemBuilder(context, callLog, modelSet, sourceKey ?: "", 4, false, false, null, null, false, false, 0, false)
            .buildHistoryRecord(item, callLog, context)
    }
    return item
}

/**
 * The row's time: the time of day for an entry of the day the load started (the generator's base
 * time), else the date in the screen's date style (its DateFormatter) followed by the time of day.
 */
private fun HistoryViewItemGenerator.formatRowTime(timestamp: Long): String {
    val timeOfDay = CallDateFormatter.formatTime(timestamp, DateFormat.is24HourFormat(context))
    val sameDay = DateUtils.formatDateTime(context, timestamp, DateUtils.FORMAT_NUMERIC_DATE or DateUtils.FORMAT_SHOW_YEAR) ==
        DateUtils.formatDateTime(context, baseTime, DateUtils.FORMAT_NUMERIC_DATE or DateUtils.FORMAT_SHOW_YEAR)
    if (sameDay) {
        return timeOfDay
    }
    val formatter = repository as? DateFormatter
    val date = formatter?.format(timestamp) ?: CallDateFormatter.formatDate(timestamp)
    return "$date $timeOfDay"
}
