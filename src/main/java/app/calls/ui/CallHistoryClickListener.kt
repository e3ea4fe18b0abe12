/*
 * Handles clicks on two kinds of list row, chosen by type: type 0 passes a contact photo click to
 * a ContactListItemStrategy, and any other type handles a call history row. For a history row it
 * may briefly lock the row against double clicks. It then either toggles the row's selection in
 * selection mode or, before opening the row's intent, checks that a message still exists behind a
 * suspicious call type. That check queries the message provider in up to three steps, and it shows
 * a toast instead of opening the intent when nothing is found. The private extensions at the end
 * supply the model, the resolver and the call log fields that the check reads.
 */
package app.calls.ui
import io.reactivex.rxjava3.internal.observers.CallbackCompletableObserver
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.core.Completable

import android.content.ContentUris
import android.database.Cursor
import android.database.DatabaseUtils
import android.telephony.PhoneNumberUtils
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import app.contactphoto2.ContactListItem
import app.calls.ui3.HistoryAdapter
import app.Logger2
import app.settings.SettingModel as SettingModelImpl
import app.common.StatisticLogger
import app.common.UserStateUtil
import app.messages.MessageDataSource
import app.place.review.CallUtils
import app.text.DebugLog
import call.history.CallLogItem
import calllog.ui.CallHistoryFragment
import sweep.data.OnItemActionListener
import app.contacts.datasource.TaskRunnable
import app.dispatch.SchedulerSetup
import java.util.concurrent.TimeUnit
import app.callhistory.startActivitySafely

class CallHistoryClickListener(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val position: Int,
    val type: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        val position = this.position
        val third = this.third
        val second = this.second
        val first = this.first
        // What first, second and third hold depends on type, and each cast throws
        // ClassCastException if the constructor was given other kinds of object.
        when (type) {
            0 -> {
                val strategy = first as ContactListItemStrategy
                val listener = third as OnItemActionListener
                strategy.onPhotoViewClick(second as ContactListItem?, listener, view, position)
                return
            }
            else -> {
                val item = first as CallLogItem
                val historyItem = second as LinearLayout
                val historyAdapter = third as HistoryAdapter
                // The row is disabled at once, and after 700 ms TaskRunnable 23 runs with the row
                // on the main thread. No error handler is given, so any error goes to the RxJava
                // default error handler.
                if (item.preventDoubleClick) {
                    historyItem.isEnabled = false
                    val delayed: Completable = Completable.complete().delay(700L, TimeUnit.MILLISECONDS, io.reactivex.rxjava3.schedulers.Schedulers.computation())
                    val scheduled = delayed.subscribeOn(app.dispatch.Schedulers.io()).observeOn(app.dispatch.Schedulers.mainThread())
                    scheduled.subscribe(CallbackCompletableObserver(Functions.ON_ERROR_MISSING, TaskRunnable(23, historyItem)))
                }
                // The adapter's data source is the presenter, and its view is cast to
                // CallHistoryFragment, so any other view type throws.
                val callHistoryPresenter = historyAdapter.dataSource
                val fragment = callHistoryPresenter.view as CallHistoryFragment
                if (fragment.isSelectionMode()) {
                    val selectedIds = callHistoryPresenter.selectedIds
                    val id = item.id
                    // Toggles membership: if the id was selected it is removed and shouldCheck is
                    // false; otherwise it is added and shouldCheck is the result of add, which is
                    // true for a new id.
                    val shouldCheck = if (selectedIds.remove(id)) false else selectedIds.add(id)
                    // Logs 1 when the row became selected and 2 when it was cleared.
                    StatisticLogger.sendLogWithDetail("112", "1305", if (shouldCheck) "1" else "2")
                    fragment.updateSelectedPosition(position)
                } else {
                    // The message check runs only when the presenter has not disabled it and
                    // CallUtils counts the call type as suspicious; every other row goes straight
                    // to the intent.
                    if (!callHistoryPresenter.messageCheckDisabled && CallUtils.isSuspiciousCallType(item.callType)) {
                        val callHistoryModel = callHistoryPresenter.repository.callHistoryModel
                        // The call log comes from the presenter's item at this position rather
                        // than from item, and it must be non-null.
                        val callLog = callHistoryPresenter.getItem(position).callLog!!
                        val settingModel = callHistoryModel.settingModel
                        val usingModeSupported = callHistoryModel.usingModeSupported
                        // useUsingMode and filterUsingMode both need using-mode support and an
                        // enabled state for the current user; the first picks the thread, and the
                        // second shapes the conversation filter.
                        val useUsingMode = usingModeSupported && (settingModel as SettingModelImpl).isUsingModeOn()
                        val messageDataSource = callHistoryModel.messageDataSource
                        val threadId = messageDataSource.getThreadId(callLog, useUsingMode)
                        val filterUsingMode = usingModeSupported && (settingModel as SettingModelImpl).isUsingModeOn()
                        var date = callLog.date
                        // A correlation tag is used only for group messages from that one package;
                        // otherwise it is empty, so the OR correlation_tag clause below is left
                        // out.
                        val correlationTag: String? =
                            if ("com.samsung.android.mdecservice" == callLog.packageName && "group_message" == callLog.groupType) {
                                callLog.correlationTag
                            } else {
                                ""
                            }
                        DebugLog.appendAndLog(
                            DebugLog.startBuilder(threadId, "isMessageContent : thread ", " "),
                            callLog.subType,
                            "MessageDataSource"
                        )
                        // A global phone number without a thread is never looked up further
                        val hasMessageContent = run check@{
                            var found: Boolean
                            // A thread id of -1 skips the conversation query, and
                            // hasMessageContent alone decides.
                            if (threadId == -1L) {
                                if (PhoneNumberUtils.isGlobalPhoneNumber(callLog.number)) {
                                    return@check false
                                }
                                found = messageDataSource.hasMessageContent(callLog, correlationTag)
                            } else {
                                // For log type 200 the date is divided by 1000 before it is
                                // matched against the date column, so 12345000 becomes 12345.
                                if (callLog.logType == 200) {
                                    date /= 1000L
                                }
                                val cursor: Cursor?
                                if (threadId <= 0L) {
                                    cursor = null
                                } else {
                                    val uri = ContentUris.withAppendedId(MessageDataSource.CONVERSATIONS_URI, threadId)
                                    val selection: String
                                    // Both branches build the same filter, but this one adds a
                                    // using_mode term: 10 when the current user's state is enabled
                                    // and 0 otherwise. A row matches on the exact date or, when a
                                    // tag exists, on the tag.
                                    if (filterUsingMode) {
                                        val usingMode = if (UserStateUtil.isEnabledFor(app.common.UserProfileUtil.getCurrentUserId())) 10 else 0
                                        val builder = StringBuilder("((display_notification_status IS NULL OR display_notification_status != 22) AND (type=1 OR type=2 OR msg_box=1 OR msg_box=2) AND (reserved != 1) AND (using_mode = ")
                                        builder.append(usingMode)
                                        builder.append(") AND (date=")
                                        builder.append(date)
                                        if (!TextUtils.isEmpty(correlationTag)) {
                                            builder.append(" OR correlation_tag=")
                                            // sqlEscapeString quotes the tag and doubles any
                                            // single quotes in it, so the tag stays a single SQL
                                            // string literal.
                                            builder.append(DatabaseUtils.sqlEscapeString(correlationTag!!))
                                        }
                                        selection = builder.append("))").toString()
                                    } else {
                                        val builder = StringBuilder("((display_notification_status IS NULL OR display_notification_status != 22) AND (type=1 OR type=2 OR msg_box=1 OR msg_box=2) AND (reserved != 1) AND (date=")
                                        builder.append(date)
                                        if (!TextUtils.isEmpty(correlationTag)) {
                                            builder.append(" OR correlation_tag=")
                                            builder.append(DatabaseUtils.sqlEscapeString(correlationTag!!))
                                        }
                                        selection = builder.append("))").toString()
                                    }
                                    Logger2.debug("MessageDataSource", "threadId $threadId selection : $selection")
                                    // Queries the thread's conversation URI with the data source's
                                    // projection; there are no selection arguments, so the values
                                    // are written into the selection string.
                                    cursor = messageDataSource.contentResolver.query(uri, messageDataSource.projection, selection, null, null)
                                }
                                // Found means at least one row matched, and the cursor is closed
                                // right after counting.
                                if (cursor != null) {
                                    found = cursor.count > 0
                                    cursor.close()
                                    Logger2.debug("MessageDataSource", "isMessageContent : $found")
                                } else {
                                    found = false
                                }
                            }
                            // A thread that exists but matched nothing still gets the
                            // hasMessageContent check; rows with -1 have already had it.
                            if (!found && threadId != -1L) {
                                found = messageDataSource.hasMessageContent(callLog, correlationTag)
                            }
                            // As a last resort, MESSAGES_URI is queried with a timestamp selection
                            // built from the call log. This step is skipped when that URI is null,
                            // and a failing query is logged and leaves found false.
                            if (!found) {
                                DebugLog.appendAndLog(
                                    StringBuilder("isSamsungMessageContent : ").append(callLog.logType).append(" "),
                                    callLog.subType,
                                    "MessageDataSource"
                                )
                                val samsungMessageUri = MessageDataSource.MESSAGES_URI
                                if (samsungMessageUri != null) {
                                    try {
                                        messageDataSource.contentResolver.query(
                                            samsungMessageUri,
                                            arrayOf("_id"),
                                            MessageDataSource.buildTimestampSelection(callLog),
                                            null,
                                            null
                                        )?.use { cursor ->
                                            found = cursor.count > 0
                                            Logger2.debug("MessageDataSource", "isSamsungMessageContent : $found")
                                        }
                                    } catch (e: Exception) {
                                        Logger2.logException(e, "MessageDataSource", "isSamsungMessageContent get fail ")
                                    }
                                }
                            }
                            found
                        }
                        // When no message is found, the row is logged, a toast is shown and the
                        // intent is not started.
                        if (!hasMessageContent) {
                            DebugLog.appendAndLog(
                                StringBuilder("isExistMessage no msg ").append(callLog.number).append(" ")
                                    .append(callLog.date).append(" ").append(callLog.entryId).append(" ")
                                    .append(threadId).append(" "),
                                callLog.logType,
                                "CallHistoryModel"
                            )
                            val context = callHistoryPresenter.context
                            Toast.makeText(context, context.resources.getString(2131952054), Toast.LENGTH_SHORT).show()
                            return
                        }
                    }
                    // Reached outside selection mode when the check is skipped or finds a message;
                    // a row without an intent does nothing.
                    item.intent?.also {
                        fragment.startActivitySafely(it)
                    }
                }
            }
        }
    }
}

/*
 * The message-content check of a message row, under the names this listener reads them by. It is the check
 * app.messages.MessageDataSource makes (getThreadId / hasMessageContent), so the names map onto the same fields.
 */

/** The history model, as CallHistoryModel.getCallLogMessages reads it: its feature flags are the setting model. */
private val app.calllog5.CallHistoryModel.settingModel: Any
    get() = featureFlags

/**
 * Whether "using mode" (the Two Phone service's second number, using_mode 10 in the message provider) is supported:
 * the history model's Two Phone flag. This is a guess.
 */
private val app.calllog5.CallHistoryModel.usingModeSupported: Boolean
    get() = twoPhoneSupported

/** The message provider's data source (the one ServiceFactory kind 5 builds), over the app's content resolver. */
private val app.calllog5.CallHistoryModel.messageDataSource: MessageDataSource
    get() = MessageDataSource(Logger2.getContext().contentResolver)

/**
 * Whether the current user is in "using mode": the same test MessageDataSource.getThreadId makes (user state of the
 * current user). Assumed: the setting model itself holds no such flag.
 */
private fun SettingModelImpl.isUsingModeOn(): Boolean = UserStateUtil.isEnabledFor(app.common.UserProfileUtil.getCurrentUserId())

/**
 * Gives the lookup above the data source's resolver for its own queries.
 */
private val MessageDataSource.contentResolver: android.content.ContentResolver
    get() = resolver

/** "prefix" + value + "suffix" as a builder, for appendAndLog. */
private fun DebugLog.startBuilder(value: Long, prefix: String, suffix: String): StringBuilder =
    StringBuilder(prefix).append(value).append(suffix)

/** The CMC message's sending package: the package of the row's phone account component. This is a guess. */
private val app.calllog4.BaseCallLog.packageName: String?
    get() = phoneAccountComponentName?.let { android.content.ComponentName.unflattenFromString(it)?.packageName ?: it }

/** The message type ("group_message", "Chatbot"), which MessageDataSource.getThreadId reads from secCustom1. */
private val app.calllog4.BaseCallLog.groupType: String?
    get() = secCustom1

/** The message's correlation tag: secMsgId, which MessageDataSource matches against correlation_tag. */
private val app.calllog4.BaseCallLog.correlationTag: String
    get() = secMsgId

/** The message id the data source logs beside the log type. This is a guess. */
private val app.calllog4.BaseCallLog.subType: Int
    get() = messageId

/** The row id. */
private val app.calllog4.BaseCallLog.entryId: Long
    get() = callLogId
