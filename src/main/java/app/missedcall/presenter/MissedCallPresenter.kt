/*
 * Drives missed-call notifications with RxJava. loadNewMissedCallLogs reads two kinds of new call
 * logs and runs the zipped result through a fixed chain of transforms. It then turns the final
 * list into a Flowable of per-entry publishers and hands each emitted item to
 * MissedCallResultLambda, keeping the subscription in CallLogJoiner's shared CompositeDisposable.
 * Every load and mark first calls clearCompositeDisposable. resetNotifications chooses between a
 * fresh load and cancelling everything plus marking all calls read.
 */
package app.missedcall.presenter
import io.reactivex.rxjava3.internal.observers.CallbackCompletableObserver
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

import android.text.TextUtils
import app.calldata.CallLogEntry
import app.callmessage.FunctionAdapter
import app.callbacks.SwitchLambda
import app.fenmevan.FenmeVanData
import app.fenmevan.NotificationCancelManager
import app.calllog7.MarkCallsReadRunnable
import app.calllog7.MarkCallsReadTask
import app.calllog7.NewCallLogsTask
import app.Logger2 as Logger
import app.common.ReserveBatteryUtil
import app.common.UserProfileUtil
import app.contacts5.ContactsHelper
import app.dispatch.Schedulers
import callbacks.CallbackHandler
import app.missedcall.MissedCallServiceImpl
import app.missedcall.contract.MissedCallView
import app.phone.AppServices
import app.profile2.DeferredTask
import app.reflect.DialerHelper
import app.support.CombinerLambda
import app.tabpresenter.CheckStartCallback
import app.tabpresenter.PresenterRunnable
import app.missedcall.presenter.MissedCallListTransform as CallModel
import io.reactivex.rxjava3.disposables.CompositeDisposable
import org.reactivestreams.Publisher
import task.BackgroundTask
import callhistory.BiFunctionAdapter
import callhistory.FunctionConsumer
import com.samsung.android.dialtacts.util.CscFeatureUtil
import java.util.concurrent.atomic.AtomicInteger

class MissedCallPresenter(view: MissedCallServiceImpl, val appServices: AppServices, val contactsHelper: Schedulers,
    val imageCache: MissedCallImageCache) {
    val view: MissedCallView = view
    val statusBarEnabledLazy: Lazy<Any?>
    val notificationEnabledLazy: Lazy<Any?>
    /**
     * Each setting is read on first access and cached from then on, so this presenter does not see
     * later changes; mode 1 backs statusBarEnabledLazy and mode 0 backs notificationEnabledLazy.
     */
    init {
        this.statusBarEnabledLazy = lazy(PresenterSupplierLambda(this, 1))
        this.notificationEnabledLazy = lazy(PresenterSupplierLambda(this, 0))
    }

    fun isNotificationEnabled(): Boolean {
        return notificationEnabledLazy.value as Boolean
    }

    fun loadNewMissedCallLogs(currentUserId: Int, isOtherUser: Boolean) {
        clearCompositeDisposable(isOtherUser)
        Logger.debug("CLN-MissedCallPresenter", "loadNewMissedCallLogs")
        // Single.fromCallable runs each task only on subscription. zip waits for both results and
        // combines them with CombinerLambda mode 3, and an error in either task ends the whole
        // load in the error handler.
        val task = NewCallLogsTask(appServices.getCallLogModel(), currentUserId, 0)
        val coOpSource = Single.fromCallable(task as java.util.concurrent.Callable<Any>)
        val task1 = NewCallLogsTask(appServices.getCallLogModel(), currentUserId, 1)
        val coOpSource1 = Single.fromCallable(task1 as java.util.concurrent.Callable<Any>)
        val function = CombinerLambda(3, this)
        val zip = Single.zip(coOpSource, coOpSource1, BiFunctionAdapter(function, 1))
        val single = zip.subscribeOn(ContactsHelper.getImmediateScheduler()!!)

        // The first transform is the method referenced by name and JVM signature as
        // sendIntentToGear, a List to List function. Its output then passes through CallModel
        // modes 0 and 1, CheckStartCallback and CallModel mode 2, in that order.
        val function2 = FunctionAdapter(
            1,
            this,
            MissedCallPresenter::class.java,
            "sendIntentToGear",
            "sendIntentToGear(Ljava/util/List;)Ljava/util/List;",
            0,
            14
        )
        val function3 = FunctionConsumer(12, function2)
        val ownSource = single.map(function3)

        val function4 = CallModel(this, currentUserId, 0)
        val function5 = FunctionConsumer(13, function4)
        val ownSource1 = ownSource.map(function5)

        val function6 = CallModel(this, currentUserId, 1)
        val function7 = FunctionConsumer(14, function6)
        val ownSource2 = ownSource1.map(function7)

        val function8 = CheckStartCallback(this, currentUserId, isOtherUser, 1)
        val function9 = FunctionConsumer(15, function8)
        val ownSource3 = ownSource2.map(function9)

        val function10 = CallModel(this, currentUserId, 2)
        val function11 = FunctionConsumer(16, function10)
        // CallModel mode 2 must return an Iterable. flattenAsFlowable emits its elements one by
        // one, and a result of any other type throws ClassCastException into the error handler.
        val coOpSource2 = ownSource3.flattenAsFlowable { value -> function11.apply(value) as Iterable<Any> }

        val action = SwitchLambda(25, this)
        // concatMap subscribes to one inner publisher at a time, so items reach the handler in
        // list order; prefetch 2 requests at most two upstream elements ahead.
        val ownMaybeMap = FunctionConsumer(17, action).let { f -> coOpSource2.concatMap({ value: Any -> f.apply(value) as Publisher<Any> }, 2) }

        val action2 = MissedCallResultLambda(this, isOtherUser, 0)
        val function12 = FunctionConsumer(18, action2)

        val action3 = MissedCallResultLambda(this, isOtherUser, 1)
        val function13 = FunctionConsumer(19, action3)

        val action4 = DeferredTask(this, isOtherUser, 2)
        // Items go to MissedCallResultLambda mode 0, errors go to mode 1 and completion goes to
        // DeferredTask mode 2. Holding the Disposable lets a later clearCompositeDisposable stop
        // this load part way through.
        val ownMaybeCallbacks3 = ownMaybeMap.subscribe(function12, function13, action4)
        CallLogJoiner.compositeDisposable.add(ownMaybeCallbacks3)
    }

    /**
     * ACTION_RECEIVE_NEW_AUTO_CALLS (an auto-answered call was logged): the new-call load already reads
     * the new auto calls (NewCallLogsTask kind 1) beside the missed ones (kind 0) and notifies both, so
     * it runs that load for the user.
     */
    fun notifyAutoCalls(currentUserId: Int, isOtherUser: Boolean) {
        loadNewMissedCallLogs(currentUserId, isOtherUser)
    }

    fun markAllNewMissedCallsAsRead(currentUserId: Int) {
        clearCompositeDisposable(currentUserId != UserProfileUtil.getCurrentUserId())
        Logger.debug("CLN-MissedCallPresenter", "markAllNewMissedCallsAsRead")
        val task = MarkCallsReadTask(appServices.getCallLogModel(), currentUserId, 1)
        val coOpMapSource = Completable.fromAction(task)
        val task1 = MarkCallsReadTask(appServices.getCallLogModel(), currentUserId, 0)
        // andThen starts the kind 0 task only after the kind 1 task completes, so an error in kind
        // 1 skips kind 0.
        val coOpMapSource1 = coOpMapSource.andThen(Completable.fromAction(task1))
        val single = coOpMapSource1.subscribeOn(ContactsHelper.getImmediateScheduler()!!)
        val consumer = BackgroundTask(12)
        val consumer1 = CallbackHandler(23)
        // CallbackCompletableObserver takes onError first, so CallbackHandler(23) gets errors and
        // BackgroundTask(12) runs on completion. This subscription is not added to the composite,
        // so clearing the composite does not cancel a mark.
        single.subscribe(CallbackCompletableObserver(consumer1, consumer))
    }

    fun markNewMissedCallsAsRead(newMissedCall: ArrayList<*>, currentUserId: Int) {
        clearCompositeDisposable(currentUserId != UserProfileUtil.getCurrentUserId())
        Logger.debug("CLN-MissedCallPresenter", "markNewMissedCallsAsRead - delete count : " + newMissedCall.size)
        // Uses the same kind 1 then kind 0 order, but only for the passed entries; an empty list
        // still runs both tasks.
        val task = MarkCallsReadRunnable(appServices.getCallLogModel(), newMissedCall, currentUserId, 1)
        val coOpMapSource = Completable.fromAction(task)
        val task2 = MarkCallsReadRunnable(appServices.getCallLogModel(), newMissedCall, currentUserId, 0)
        val coOpMapSource1 = coOpMapSource.andThen(Completable.fromAction(task2))
        val single = coOpMapSource1.subscribeOn(ContactsHelper.getImmediateScheduler()!!)
        val action = PresenterRunnable(currentUserId, 1, this)
        // Functions.ON_ERROR_MISSING hands any error to RxJavaPlugins.onError as
        // OnErrorNotImplementedException, and PresenterRunnable mode 1 runs on completion.
        single.subscribe(CallbackCompletableObserver(Functions.ON_ERROR_MISSING, action))
    }

    fun resetNotifications(from: Int, currentUserId: Int) {
        // A reload happens in reserve battery mode or for any non-zero from. For example, from 0
        // for user 10 while user 0 is current resets the counter, cancels with the other-user flag
        // true and marks user 10's calls read.
        if (ReserveBatteryUtil.isMode() || from != 0) {
            val isOtherUser = if (currentUserId == UserProfileUtil.getCurrentUserId()) false else true
            loadNewMissedCallLogs(currentUserId, isOtherUser)
        } else {
            val serviceImpl = this.view as MissedCallServiceImpl
            (NotificationCancelManager.counter.value as AtomicInteger).set(0)
            Logger.debug("CLN-NotificationCancelManager", "reset : " + NotificationCancelManager.currentCount())
            Logger.debug("CLN-ServiceImpl", "cancelAllMissedCallNotification ")
            serviceImpl.context?.let {
                serviceImpl.getMissedCallHelper().cancelAllNotifications(
                    it,
                    if (currentUserId == UserProfileUtil.getCurrentUserId()) false else true
                )
            }
            if (serviceImpl.hasPermissions()) {
                // Marking read goes through the service's presenter, not through this instance,
                // and happens only when the service has its permissions.
                serviceImpl.getPresenter().markAllNewMissedCallsAsRead(currentUserId)
            }
        }
    }

    companion object {
        fun clearCompositeDisposable(isOtherUser: Boolean) {
            val compositeDisposable = CallLogJoiner.compositeDisposable
            // A true flag never clears, so loads for another user leave pending current-user loads
            // running. clear() disposes the held subscriptions but, unlike dispose(), keeps the
            // container open for later adds.
            if (compositeDisposable.size() != 0 && !isOtherUser) {
                Logger.debug("CLN-MissedCallPresenter", "compositeDisposable cleared")
                compositeDisposable.clear()
            }
        }

        fun toNotificationData(fields: Array<out String?>): FenmeVanData {
            // Reads indexes 0, 1, 3 and 4 and skips index 2: for [a, b, null, d, e] the result has
            // importance a, subject b, location d and background e. Fewer than five elements, or a
            // null at one of the read indexes, throws.
            val importance = fields[0]!!
            val subject = fields[1]!!
            val location = fields[3]!!
            val background = fields[4]!!
            val notificationData = FenmeVanData(importance, subject, location, background)
            notificationData.importance = importance
            notificationData.subject = subject
            notificationData.location = location
            notificationData.background = background
            return notificationData
        }

        fun buildEcid(ecidLocation: String?): String {
            return StringBuilder().apply {
                // Returns an empty string unless ECID is enabled and the op style code is 11. In
                // that case a space and the location are added, so "Seoul" gives " Seoul" and a
                // null location gives a single space.
                if (CscFeatureUtil.getEnableEcid() && DialerHelper.getOpStyleCode() == 11) {
                    append(" ")
                    append(ecidLocation ?: "")
                }
            }.toString()
        }

        fun isEcidCall(item: CallLogEntry): Boolean {
            if (CscFeatureUtil.getEnableEcid()) {
                val options = item.photoInfo
                // Returns true only when ECID is enabled, photoInfo is non-null, rawContactId is 0
                // and the title is non-empty.
                if (options != null && item.rawContactId == 0L && !TextUtils.isEmpty(options.title)) {
                    return true
                }
            }
            return false
        }
    }
}

/** The service's notification helper and presenter under the names resetNotifications reads (its lazy properties). */
private fun MissedCallServiceImpl.getMissedCallHelper() = notificationHelper

private fun MissedCallServiceImpl.getPresenter() = presenter

/**
 * The process-wide holder of the missed-call loads' subscriptions: loadNewMissedCallLogs adds each
 * load, clearCompositeDisposable disposes the pending ones.
 */
private object CallLogJoiner {
    val compositeDisposable = CompositeDisposable()
}
