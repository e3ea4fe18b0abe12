/*
 * Packs one of several small side-effect jobs into an RxJava Action. The job is chosen by
 * taskType, and three untyped slots (target, extra, payload) change meaning with each kind. run()
 * casts the slots back to the types its branch expects, so a slot filled with the wrong type fails
 * only when the action runs. The kinds write a memo onto blocked-call log rows, restart a social
 * update sync, send an event-log call to the contacts provider, unregister content observers, or
 * close a group's data cursor. Two private extensions at the end supply the scheduler and the sync
 * request that kind 1 uses.
 */
package calllog.datasource

import android.content.ContentResolver
import android.content.ContentValues
import android.database.ContentObserver
import android.database.DatabaseUtils
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import app.calllog.ui.CallMessageHolder
import app.calllog7.CallLogGroupModel
import app.Logger2
import app.data.constants.CallLogContract
import app.dialer.misc.MultiCallbackDispatcher
import app.observer.ContentObserverDataSource
import app.observer.SettingListenerItem
import io.reactivex.rxjava3.functions.Action
import task.BackgroundTask
import observer.CallbackObserver
import app.collections2.DisposableBag
import io.reactivex.rxjava3.internal.disposables.DisposableHelper
import app.dispatch.Schedulers as SchedulerProvider
import com.samsung.android.dialtacts.model.data.DataCursor
import contactlist.ContactListUiModel

/**
 * Nothing is reset after run(), so running the same instance again repeats its job.
 */
class ProviderTask : Action {
    /**
     * 0 writes the memo, 1 starts the social sync, 2 writes the event log, 3 to 5 unregister
     * observers, and any other value (6 from its constructor) closes a cursor.
     */
    val taskType: Int
    val target: Any?
    val extra: Any?
    val payload: Any?

    constructor(number: String, repository: ContactsRepository, memo: String) {
        // Kind 0: target holds the number, payload the repository and extra the memo text.
        this.taskType = 0
        this.target = number
        this.payload = repository
        this.extra = memo
    }

    /**
     * Kind 2: the tag is fixed to the data source's name, payload holds the resolver and extra the
     * log text.
     */
    constructor(resolver: ContentResolver, log: String) {
        this.taskType = 2
        this.target = "CallLogsProviderDataSource"
        this.payload = resolver
        this.extra = log
    }

    /**
     * Kind 6: extra holds the group whose tag is used for logging, and payload holds the cursor to
     * close.
     */
    constructor(groupModel: CallLogGroupModel, msgHead: String, dataCursor: DataCursor?) {
        this.taskType = 6
        this.extra = groupModel
        this.target = msgHead
        this.payload = dataCursor
    }

    /**
     * General form, in which the caller must fill each slot with the type that the chosen branch
     * of run() casts it to.
     */
    constructor(target: Any?, extra: Any?, payload: Any?, taskType: Int) {
        this.taskType = taskType
        this.target = target
        this.extra = extra
        this.payload = payload
    }

    override fun run() {
        when (taskType) {
            0 -> {
                val repository = this.payload as ContactsRepository
                val number = target as String?
                if (number.isNullOrEmpty()) {
                    return
                }
                val length: Int = number.length
                val minMatch = repository.carrierFeatures.getMinMatch()
                val sb: StringBuilder = java.lang.StringBuilder()
                // Numbers at least minMatch long are matched by suffix. With minMatch 7 and number
                // "0123456789", the selection becomes number LIKE '%3456789'. Shorter numbers must
                // match exactly, and both forms escape the text.
                if (length >= minMatch) {
                    sb.append("number LIKE ")
                    val substring: String = number.substring(length - minMatch)
                    sb.append(DatabaseUtils.sqlEscapeString("%$substring"))
                } else {
                    sb.append("number=")
                    val sqlEscapeString: String = DatabaseUtils.sqlEscapeString(number)
                    sb.append(sqlEscapeString)
                }
                val selection: String = sb.toString()
                val callLogSource = repository.callLogSource
                val contentValues = ContentValues()
                // sec_memo is the only column written, and a null memo is stored as null.
                contentValues.put(
                    "sec_memo",
                    extra as String?
                )
                // Update failures are logged and dropped, and the count of changed rows is not
                // used.
                try {
                    callLogSource.resolver.update(
                        CallLogContract.BLOCKED_LOGS_URI.buildUpon().build(),
                        contentValues, selection, null
                    )
                } catch (e: Exception) {
                    Logger2.error(
                        "BlockListProviderDataSource",
                        "Exception raised during update vip mode Log entry."
                    )
                }
            }
            1 -> {
                val helper = target as androidx.lifecycle.b1_2
                Logger2.debug("ContactListPresenter.ContactListSocialUpdatesHelper", "requestUpdateSync")
                val current = helper.c as io.reactivex.rxjava3.disposables.Disposable?
                val disposables = extra as io.reactivex.rxjava3.disposables.CompositeDisposable
                // A disposable left in c by an earlier run is removed first. delete takes it out
                // of the bag without disposing it, so dispose is called separately to cancel that
                // earlier sync.
                if (current != null) {
                    disposables.delete(current)
                    current.dispose()
                }
                val completable = (helper.a as app.contacts.list2.ContactsRepository)
                    .registry.socialModel().requestUpdateSync()
                // Completion is observed on the main thread through the defaultScheduler extension
                // below.
                val observed = completable.observeOn(
                    (payload as SchedulerProvider).defaultScheduler()
                )
                val backgroundTask = BackgroundTask(8)
                val dispatcher = MultiCallbackDispatcher(17)
                val observer = CallbackObserver(dispatcher, 0, backgroundTask)
                observed.subscribe(observer)
                // The new observer is kept both in c and in the bag, so either the next run or
                // disposing the bag cancels it.
                helper.c = observer
                disposables.add(observer)
            }
            2 -> {
                val tag = target as String
                val resolver: ContentResolver = payload as ContentResolver
                val log: String? = extra as String?
                try {
                    val bundle = Bundle()
                    bundle.putString("TAG", tag)
                    bundle.putString("callerPackage", "com.samsung.android.app.contacts")
                    resolver.call(ContactsContract.AUTHORITY_URI, "eventlog", log, bundle)
                    Logger2.info("CallLogUtil", "doWriteLogToProvider$log")
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
            3 -> {
                // Kind 3 unregisters the observer from the resolver as a whole, whatever the list
                // holds; the list is only logged.
                val dataSource = target as ContentObserverDataSource
                val list = extra as List<SettingListenerItem>
                val contentObserver = payload as ContentObserver
                Logger2.info("ContentObserverDataSource", "unregisterContentObserver : $list")
                dataSource.contentResolver.unregisterContentObserver(contentObserver)
            }
            4 -> {
                val dataSource = target as ContentObserverDataSource
                val settingListenerItem = extra as SettingListenerItem
                val contentObserver = payload as ContentObserver

                // Kinds 4 and 5 both unregister one observer for a single URI through the data
                // source. Kind 4 takes the URI from a listener item, and kind 5 receives it
                // directly.
                dataSource.unregisterContentObserver(settingListenerItem.uri, contentObserver)
            }
            5 -> {
                val dataSource = target as ContentObserverDataSource
                val uri = extra as Uri
                val contentObserver = payload as ContentObserver

                dataSource.unregisterContentObserver(uri, contentObserver)
            }
            else -> {
                val groupModel: CallLogGroupModel = extra as CallLogGroupModel
                val msgHead: String = target as String
                Logger2.info(
                    groupModel.tag,
                    "$msgHead getCallLogGroupOneByOne cursor close final : " + payload as DataCursor?
                )
                // A null payload is only logged, and the close is skipped.
                payload?.close()
            }
        }
    }
}

/**
 * Kind 1's scheduler for the social sync's completion: the main thread, where the list that the
 * sync refreshes is updated (the provider is handed in as the presenter's instance; its
 * accessors are static). No code names this scheduler beyond "default".
 */
private fun SchedulerProvider.defaultScheduler(): io.reactivex.rxjava3.core.Scheduler =
    SchedulerProvider.mainThread()

/**
 * The contact list's social update sync: the mobile service sync request without the birthday
 * sharing refresh (ProfileModel.setAutoSync(false), whose log reads "requestMobileServiceSync start,
 * refreshBirthdaySharing").
 */
private fun app.dialer.support2.ProfileModel.requestUpdateSync(): io.reactivex.rxjava3.core.Completable =
    setAutoSync(false)
