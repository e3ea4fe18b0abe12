/*
 * Handles taps on list rows of two kinds, chosen by the kind argument: kind 1 is a call-history
 * row and any other value is a contact list row. The owner, item and helper arguments are untyped
 * and cast for each kind. Kind 1 needs a CallLogItem, a LinearLayout and a HistoryAdapter, and the
 * other kinds need a ContactListItemStrategy, a ContactListItem and an ItemClickListener; a
 * mismatch throws ClassCastException on the first tap. A call-history tap toggles the row's id in
 * the presenter's selection set while selection mode is on. Otherwise it opens the row's intent,
 * but for voicemail-type rows it first runs several provider queries to confirm the message still
 * exists, and shows a toast instead if none finds it.
 */
package app.accessibility

import android.content.ContentUris
import android.database.Cursor
import android.telephony.PhoneNumberUtils
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import app.Logger2
import app.MultiUserHelper
import app.SaLogger
import app.UserManagerHelper
import app.cache.DialerUtils
import app.callhistory.CallHistoryFragment
import app.callhistory.history.HistoryAdapter
import call.history.CallLogItem
import app.contactphoto2.ContactListItem
import app.contacts.callbacks.ContactListListener
import app.contacts.callbacks.ItemClickListener
import app.contacts.list2.ContactListPresenter
import app.contacts.ui.ContactListItemStrategy
import app.dispatch.Schedulers as SchedulerProvider
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.common.UserStateUtil
import app.messages.MessageDataSource
import com.samsung.android.dialer.R
import io.reactivex.rxjava3.core.Completable
import app.dispatch.Schedulers
import java.util.concurrent.TimeUnit

/**
 * The position is the adapter position of the tapped row. Kind 1 uses it both to refresh that
 * single row and to fetch the row's call log from the presenter.
 */
class MessageClickListener(
    val owner: Any?,
    val item: Any?,
    val helper: Any?,
    val position: Int,
    val kind: Int
) : View.OnClickListener {

    /**
     * The when branch runs on the main thread, and the voicemail check runs its content-resolver
     * queries synchronously inside this click.
     */
    override fun onClick(view: View) {
        when (kind) {
            1 -> {
                val logItem = owner as CallLogItem
                val layout: View = item as LinearLayout
                val adapter = helper as HistoryAdapter
                var isAdded = false
                // The row is disabled at once and re-enabled 700 ms later on the main thread. The
                // current tap is still handled in full; only taps within that window are dropped.
                if (logItem.preventDoubleClick) {
                    layout.isEnabled = false
                    // ignore repeated taps until the row is enabled again
                    Completable.complete()
                        .delay(700L, TimeUnit.MILLISECONDS, Schedulers.computation())
                        .subscribeOn(SchedulerProvider.io())
                        .observeOn(SchedulerProvider.mainThread())
                        .subscribe { layout.isEnabled = true }
                }
                val presenter = adapter.presenter
                val selectedIds = presenter.selectedIds
                val fragment = presenter.view as CallHistoryFragment
                if (fragment.isSelectionModeActive()) {
                    val id = logItem.id
                    // The id is toggled. If remove succeeds, the id was already selected and
                    // isAdded stays false. Otherwise add runs, and isAdded becomes true for a new
                    // id.
                    if (!selectedIds.remove(id)) {
                        isAdded = selectedIds.add(id)
                    }
                    val str = "2"
                    // The analytics value is "1" for a newly added id and "2" for a removed one.
                    // The pair of event codes depends only on the presenter's isFirstLoad flag.
                    if (presenter.isFirstLoad) {
                        SaLogger.sendDetailLog("112", "1305", if (isAdded) "1" else str)
                    } else {
                        SaLogger.sendDetailLog("520", "5181", if (isAdded) "1" else str)
                    }
                    val listController = fragment.historyListView
                    // Only the tapped row is refreshed (position, count 1), so the rest of the
                    // list keeps its state.
                    if (listController != null) {
                        (listController.adapter as HistoryAdapter).refreshItems(position, 1)
                    }
                    val selectionController = fragment.actionMode
                    if (selectionController != null) {
                        val actionModeController = selectionController.actionModeController
                        actionModeController?.refreshSelection()
                    }
                } else {
                    // The existence check runs only for voicemail-type call types, and only when
                    // the presenter's isVoiceMail switch is off. Every other row goes straight to
                    // its intent.
                    if (!presenter.isVoiceMail && DialerUtils.isVoicemailType(logItem.callType)) {
                        val model = presenter.model
                        val callLog = presenter.getCallLogItem(position).callLog!!
                        val dataSource = model.messageSource as MessageDataSource
                        // The same using-mode flag is computed twice, once passed to getThreadId
                        // and once kept as checkUsingMode for building the query, so both steps
                        // see the same mode.
                        val threadId = dataSource.getThreadId(
                            callLog,
                            model.usingModeEnabled && CscFeatureUtil.getEnableTwoPhoneService()
                        )
                        val checkUsingMode =
                            model.usingModeEnabled && CscFeatureUtil.getEnableTwoPhoneService()
                        var date = callLog.date
                        val correlationTag =
                            if ("com.samsung.android.mdecservice" == callLog.sourcePackage && "group_message" == callLog.messageType) {
                                callLog.correlationTag
                            } else {
                                ""
                            }
                        Logger2.d("MessageDataSource", "isMessageContent : thread $threadId ${callLog.dataId}")
                        // compare is 0 exactly when getThreadId returned -1, meaning no thread.
                        // Any other value, including 0 or other negatives, takes the thread
                        // branch.
                        val compare = threadId.compareTo(-1L)
                        var isExist = false
                        // The labelled block lets the global-number case leave early with isExist
                        // false. That exit skips every fallback query, so such rows always end in
                        // the toast.
                        run check@{
                            if (compare == 0) {
                                // no thread: plain phone numbers have no message to look up
                                if (PhoneNumberUtils.isGlobalPhoneNumber(callLog.number)) {
                                    isExist = false
                                    return@check
                                }
                                isExist = dataSource.hasMessageContent(callLog, correlationTag)
                            } else {
                                val logType = callLog.logType
                                // For these two log types, the date is divided by 1000 before it
                                // goes into the date= clause. For example, 1700000000123 becomes
                                // 1700000000. Other types keep the raw value.
                                if (logType == 200 || logType == 1650) {
                                    date /= 1000L
                                }
                                var cursor: Cursor? = null
                                // A thread id of 0 or below leaves cursor null, which makes
                                // isExist false here. The hasMessageContent fallback below then
                                // still runs.
                                if (threadId > 0L) {
                                    val uri = ContentUris.withAppendedId(MessageDataSource.CONVERSATIONS_URI, threadId)
                                    // selectionArgs is non-null exactly when the " OR
                                    // correlation_tag=?" placeholder is appended. This keeps the
                                    // count of placeholders equal to the count of arguments.
                                    val selectionArgs =
                                        if (TextUtils.isEmpty(correlationTag)) null else arrayOf(correlationTag!!)
                                    val selection: String
                                    if (checkUsingMode) {
                                        val userId = UserManagerHelper.getCurrentUserId()
                                        // The using_mode value depends on the current user: 10
                                        // when UserStateUtil reports it enabled, else 0. It is
                                        // written into the query as a literal.
                                        val usingMode = if (UserStateUtil.isEnabledFor(userId)) 10 else 0
                                        val builder = StringBuilder("((display_notification_status IS NULL OR display_notification_status != 22) AND (type=1 OR type=2 OR msg_box=1 OR msg_box=2) AND (reserved != 1) AND (using_mode = ")
                                        builder.append(usingMode)
                                        builder.append(") AND (date=")
                                        builder.append(date)
                                        if (!TextUtils.isEmpty(correlationTag)) {
                                            builder.append(" OR correlation_tag=?")
                                        }
                                        // Example with mode 0, date 1700000000 and a tag: the
                                        // selection ends with "(using_mode = 0) AND
                                        // (date=1700000000 OR correlation_tag=?))". The closing
                                        // "))" balances the group opened before "using_mode".
                                        selection = builder.append("))").toString()
                                    } else {
                                        val builder = StringBuilder("((display_notification_status IS NULL OR display_notification_status != 22) AND (type=1 OR type=2 OR msg_box=1 OR msg_box=2) AND (reserved != 1) AND (date=")
                                        builder.append(date)
                                        if (!TextUtils.isEmpty(correlationTag)) {
                                            builder.append(" OR correlation_tag=?")
                                        }
                                        selection = builder.append("))").toString()
                                    }
                                    Logger2.d("MessageDataSource", "threadId $threadId selection : $selection")
                                    cursor = dataSource.resolver.query(uri, dataSource.projection, selection, selectionArgs, null)
                                }
                                if (cursor != null) {
                                    // Any matching row in the thread counts as existing. The
                                    // cursor is closed before the flag is used.
                                    isExist = cursor.count > 0
                                    cursor.close()
                                    Logger2.d("MessageDataSource", "isMessageContent : $isExist")
                                } else {
                                    isExist = false
                                }
                            }
                            // When the thread query found nothing, hasMessageContent is tried
                            // second. The no-thread branch is excluded because it already called
                            // hasMessageContent.
                            if (!isExist && compare != 0) {
                                isExist = dataSource.hasMessageContent(callLog, correlationTag)
                            }
                            // As the last fallback, the messages URI is queried with a timestamp
                            // selection built from the call log. This step is skipped if that URI
                            // is null.
                            if (!isExist) {
                                val samsungUri = MessageDataSource.MESSAGES_URI
                                Logger2.d("MessageDataSource", "isSamsungMessageContent : ${callLog.logType} ${callLog.dataId}")
                                if (samsungUri != null) {
                                    // A failing query is logged and swallowed. isExist keeps its
                                    // false value, so the toast is shown rather than the click
                                    // crashing.
                                    try {
                                        dataSource.resolver.query(
                                            samsungUri,
                                            arrayOf("_id"),
                                            MessageDataSource.buildTimestampSelection(callLog),
                                            null,
                                            null
                                        )?.use { samsungCursor ->
                                            isExist = samsungCursor.count > 0
                                            Logger2.d("MessageDataSource", "isSamsungMessageContent : $isExist")
                                        }
                                    } catch (e: Exception) {
                                        Logger2.e(e, "MessageDataSource", "isSamsungMessageContent get fail ")
                                    }
                                }
                            }
                        }
                        // When no query found the message, a short toast is shown and the handler
                        // returns. The row's intent is never started.
                        if (!isExist) {
                            Logger2.d(
                                "CallHistoryModel",
                                "isExistMessage no msg ${callLog.number} ${callLog.date} ${callLog.normalizedNumber} $threadId ${callLog.logType}"
                            )
                            val context = presenter.context
                            Toast.makeText(context, context.resources.getString(R.string.deleted_message), Toast.LENGTH_SHORT).show()
                            return
                        }
                    }
                    // Rows without an intent are silently ignored, both for non-voicemail rows and
                    // for voicemail rows whose message exists.
                    val intent = logItem.intent
                    if (intent != null) {
                        fragment.startActivity(intent)
                    }
                }
                return
            }
            else -> {
                // Every kind other than 1 hands the tap, with the view and position, to the
                // strategy's onItemClick. The listener itself does no other work for these rows.
                val strategy = owner as ContactListItemStrategy
                val contactItem = item as ContactListItem
                val listener = helper as ItemClickListener
                strategy.onItemClick(contactItem, listener, view, position)
                return
            }
        }
    }
}

/*
 * The message-content check of a voicemail-type row, under the names this listener reads them by; the same readings
 * as the sibling listener app.calls.ui.CallHistoryClickListener makes on the same presenter and row.
 */

/** The presenter's switch that skips the message check (CallHistoryClickListener reads it as messageCheckDisabled). */
private val callhistory.CallHistoryPresenter.isVoiceMail: Boolean
    get() = messageCheckDisabled

/** The CMC message's sending package: the package of the row's phone account component. */
private val app.calllog4.BaseCallLog.sourcePackage: String?
    get() = phoneAccountComponentName?.let { android.content.ComponentName.unflattenFromString(it)?.packageName ?: it }

/** The message type ("group_message", "Chatbot"), which MessageDataSource.getThreadId reads from secCustom1. */
private val app.calllog4.BaseCallLog.messageType: String?
    get() = secCustom1

/** The message's correlation tag: secMsgId, which MessageDataSource matches against correlation_tag. */
private val app.calllog4.BaseCallLog.correlationTag: String
    get() = secMsgId

/** The message id logged beside the thread (the sibling logs messageId at the same place). */
private val app.calllog4.BaseCallLog.dataId: Int
    get() = messageId

/** The row's normalized number (the cached normalized number of the call log row). */
private val app.calllog4.BaseCallLog.normalizedNumber: String?
    get() = cachedNormalizedNumber
