/*
 * Receives the result of a call history load and applies it to a CallHistoryPresenter in one of
 * two modes chosen at construction. One mode classifies a loaded BaseCallLog, and the other reacts
 * to a count of deleted renlato logs. Classification takes one of four paths: it starts the
 * unified-history path, closes the screen, starts an asynchronous repository task for group calls,
 * or builds one view item directly. The presenter holds the state each path reads and writes: its
 * flags, counters, callLog and historyDisposable.
 */
package app.calllog.history2

import actions.PresenterListAction
import app.Logger2
import app.callhistory.CallHistoryFragment
import app.calllog4.BaseCallLog
import app.dispatch.Schedulers as SchedulerProvider
import exceptions.ExceptionUtils
import functions.RxHandlers
import observers.DelegatingObserver
import rxsource.DeferredSource as CallableSingle
import app.reactive.observers.ConsumerObserver
import tasks.RepositoryTask

class CallHistoryResultHandler private constructor(
    private val kind: Int, // 0: checkCallLogType, 1: removeRenlaToCallLog
    private val presenter: CallHistoryPresenter,
    private val fromCache: Boolean
) : Function1<Any?, Any?> {

    /**
     * The two public constructors differ only in parameter order: presenter first selects
     * checkCallLogType, and fromCache first selects removeRenlaToCallLog.
     */
    constructor(presenter: CallHistoryPresenter, fromCache: Boolean) : this(0, presenter, fromCache)
    constructor(fromCache: Boolean, presenter: CallHistoryPresenter) : this(1, presenter, fromCache)

    /**
     * The result must have the type the mode expects, BaseCallLog or Int, or the cast throws
     * ClassCastException.
     */
    override fun invoke(result: Any?) {
        when (kind) {
            0 -> checkCallLogType(result as BaseCallLog, presenter, fromCache)
            else -> removeRenlaToCallLog(result as Int, presenter, fromCache)
        }
    }

    private fun checkCallLogType(callLog: BaseCallLog, presenter: CallHistoryPresenter, fromCache: Boolean) {
        if (presenter.historyType == 2) {
            Logger2.info("CallHistoryPresenter", "createViewItemsForUnifiedCallLog")
            presenter.callLog = callLog
            presenter.startHistoryLoader(callLog)
            presenter.loadCallLogFromIntent()
            presenter.createViewItems(30, true)
            presenter.loadGroupCallMembers(callLog.groupCallLogList)
        } else if (presenter.isGroupCall && callLog.groupCallLogList.isEmpty()) {
            // A group call with no member entries has nothing to show, so the screen is closed.
            Logger2.error("CallHistoryPresenter", "Cannot find group call log info.")
            (presenter.view as CallHistoryFragment).closeScreen()
        } else if (presenter.isGroupCall && (presenter.isContactInDb || presenter.isDetailLoaded)) {
            // Copies the cached fields of each member entry into new BaseCallLog objects before
            // the task is subscribed. The copies are handed to PresenterListAction through the
            // delegating observer.
            val tempSnapshots = ArrayList<BaseCallLog>()
            callLog.groupCallLogList.forEach { entry ->
                val item = entry as BaseCallLog
                tempSnapshots.add(BaseCallLog().apply {
                    contactId = item.contactId
                    cachedName = item.cachedName
                    cachedPhotoId = item.cachedPhotoId
                    cachedNumberType = item.cachedNumberType
                    cachedNumberLabel = item.cachedNumberLabel
                    cachedMatchedNumber = item.cachedMatchedNumber
                    cachedNormalizedNumber = item.cachedNormalizedNumber
                    cachedPhotoUri = item.cachedPhotoUri
                    cachedLookupUri = item.cachedLookupUri
                    cachedFormattedNumber = item.cachedFormattedNumber
                    rallaTorData = item.rallaTorData
                    galsaLio = item.galsaLio
                })
            }
            val repository = presenter.model.repository
            val source = CallableSingle(RepositoryTask(22, repository, callLog), 1)
            // The repository task runs on the io scheduler, and its result is delivered on the
            // main thread.
            val scheduled = source.subscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.mainThread())
            val snapshotConsumer = CallbackDispatcher(PresenterListAction(14, presenter, tempSnapshots), 23)
            val callbackConsumer = CallbackDispatcher(CallLogRemoveHandler(presenter, 1), 24)
            val observer = ConsumerObserver(6, callbackConsumer, RxHandlers.ERROR_HANDLER)
            // NullPointerExceptions pass through unchanged. Any other throwable first goes to
            // ExceptionUtils.throwIfFatal and is then rethrown as the cause of a new
            // NullPointerException.
            try {
                scheduled.subscribeActual(DelegatingObserver(3, observer, snapshotConsumer, false))
            } catch (e: NullPointerException) {
                throw e
            } catch (e: Throwable) {
                ExceptionUtils.throwIfFatal(e)
                val failure = NullPointerException("subscribeActual failed")
                failure.initCause(e)
                throw failure
            }
            // Empties historyDisposable before adding this observer, so after each call it holds
            // only the latest subscription.
            presenter.historyDisposable.apply {
                clear()
                add(observer)
            }
        } else {
            // On the first load with no list yet, this resets loadedCount and requests 30 items
            // before the single item is added. isFirstLoad then becomes false, so later calls only
            // add their item.
            if (presenter.isFirstLoad && !presenter.isListLoaded) {
                Logger2.info("CallHistoryPresenter", "fakeLoadHistoryItems")
                presenter.loadedCount = 0
                presenter.createViewItems(30, true)
            }
            presenter.isFirstLoad = false
            presenter.createViewItem(callLog, fromCache)
        }
    }

    private fun removeRenlaToCallLog(deleteCount: Int, presenter: CallHistoryPresenter, fromCache: Boolean) {
        Logger2.info("CallHistoryPresenter", "delete renlato logs : $deleteCount")
        Logger2.event("CallHistoryPresenter", "delete renlato logs : $deleteCount")
        // Example: deleteCount 3 with fromCache true closes the screen and skips the reload, while
        // deleteCount 3 with fromCache false reloads. A count of 0 with fromCache false does
        // nothing beyond logging.
        if (fromCache) {
            (presenter.view as CallHistoryFragment).closeScreen()
        }
        if (deleteCount > 0 && !fromCache) {
            presenter.reloadHistoryItems(true)
        }
    }
}
