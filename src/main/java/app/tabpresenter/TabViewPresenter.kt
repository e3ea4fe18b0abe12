/*
 * Keeps the tab bar's missed-call and voicemail badges, subtitles and notifications in step with
 * the call log. checkMissedCallAndVoiceMail first obtains a holder instance on a computation
 * thread. It then zips the missed and auto-call counts and, when asked, reads the voicemail count;
 * both are read on io and handled on the main thread. Each stage stores its Disposable in a field
 * and disposes the previous one before starting, so a repeated check replaces earlier work rather
 * than stacking it. Notification clearing goes through CallLogNotificationService, started with an
 * action string.
 */
package app.tabpresenter
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.disposables.DisposableHelper
import io.reactivex.rxjava3.internal.functions.Functions

import app.calllog3.PendingTabViewAction
import app.calllog3.TabManager2
import app.calllogcount.CountType
import app.calllog7.MarkCallsReadTask as MissedCallAction
import app.calllog7.VoicemailReadTask as VoiceMailAction
import callbacks.CallbackHandler
import app.Logger2 as AppLog
import app.common.UserProfileUtil as CurrentUser
import app.dispatch.Schedulers as AppSchedulers
import app.holder.InstanceHolder
import app.phone.AppServices as ModelSet
import app.tabcontract.TabViewContract
import app.util4.ModelNameUtils
import com.samsung.android.dialer.DialtactsActivity
import com.samsung.android.dialer.notification.view.CallLogNotificationService
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import java.util.Optional
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.core.Single

class TabViewPresenter(context: DialtactsActivity, modelSet: ModelSet) : TabViewContract, presenter.TabPresenterBase {
    /**
     * Set and cleared by PresenterRunnable; non-null while call-log changes are listened to, and
     * PresenterCallback ignores changes that arrive while it is null.
     */
    var callLogSubscription: Disposable? = null
    var checkSubscription: Disposable? = null
    /**
     * Created lazily inside the first check and reused afterwards.
     */
    var missedCallHelper: InstanceHolder? = null
    var missedCallSubscription: Disposable? = null
    var notificationSubscription: Disposable? = null
    /**
     * Running total of unchecked missed calls: each check adds its count, and
     * updateMissedCallBadge resets it to 0. Every assignment is logged by the delegate.
     */
    var unCheckMissedCallCount: Int by UnCheckCountObservable(0)

    /**
     * Must be set before any check result arrives; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var tabViewManager: TabManager2
    var voiceMailSubscription: Disposable? = null

    val context: Context = context
    val modelSet: ModelSet = modelSet

    fun onError(e: Throwable) {
        ModelNameUtils.logErrorConcat("onError : ", e.message.toString(), "TabViewPresenter")
    }

    fun checkMissedCallAndVoiceMail(currentTabType: Int, apply: Boolean) {
        ModelNameUtils.logInfoWithInt(currentTabType, "checkMissedCallAndVoiceMail : currentTabType : ", "TabViewPresenter")
        // Disposing any earlier check means only the latest one delivers results.
        val subscription = this.checkSubscription
        if (subscription != null) {
            subscription.dispose()
        }
        // Runs on the computation scheduler, so the holder is created off the calling thread;
        // Optional.ofNullable passes a null instance on as empty.
        val callable = Callable<Optional<*>> {
            if (this.missedCallHelper == null) {
                this.missedCallHelper = InstanceHolder(this.context)
            }
            val a2 = this.missedCallHelper!!
            Optional.ofNullable(a2.instance)
        }
        val fromCallable = Single.fromCallable(callable)
        val zipped = CallbackHandler(10)
        // filter turns the Single into a Maybe: when CallbackHandler(10) rejects the Optional, the
        // Maybe completes empty and none of the counting below runs.
        val single = fromCallable.filter { zipped.test(it) }

        val scheduler = AppSchedulers.computation()
        val targetSingle = single.subscribeOn(scheduler)

        // Runs once the holder check passes. It starts the missed-call count, where the missed and
        // auto-call counts are zipped and merged into one Int by CallbackHandler(11); errors go to
        // PresenterCallback mode 1. When apply is true it also starts the voicemail count.
        val onSuccess = { _: Optional<*> ->
            AppLog.debug("TabViewPresenter", "checkMissedCall")

            val missedSubscription = this.missedCallSubscription
            if (missedSubscription != null) {
                // Cancels a count still in flight from an earlier check.
                missedSubscription.dispose()
            }

            val missedCallFlow = this.modelSet.getLifecycleCleaner().createFlow(CountType.MISSED_CALL)
            val autoCallFlow = this.modelSet.getLifecycleCleaner().createFlow(CountType.AUTO_CALL)

            val combiner = CallbackHandler(11)
            val zippedCounts = Single.zip(missedCallFlow, autoCallFlow) { a, b -> combiner.apply(a, b) as Int }

            val defaultScheduler = AppSchedulers.io()
            val observeOn = zippedCounts.subscribeOn(defaultScheduler)

            val overrideScheduler = AppSchedulers.mainThread()
            val targetFlow = observeOn.observeOn(overrideScheduler)

            val onComplete = { i: Int ->
                val builder = StringBuilder("onMissedCallCheckCompleted : ").append(i)
                    .append(", currentTabType : ")
                ModelNameUtils.appendIntAndLog(builder, currentTabType, "TabViewPresenter")

                val count = this.unCheckMissedCallCount + i
                this.unCheckMissedCallCount = count

                if (i > 0) {
                    // With tab type 1 current, two MissedCallAction steps for the current user run
                    // in order through andThen: first the one with 1, then the one with 0. The
                    // badge is cleared rather than shown, although the total still grows; for
                    // example, i = 3 adds 3.
                    if (currentTabType == 1) {
                        val lifecycleCleaner = this.modelSet.getLifecycleCleaner()
                        val userId = CurrentUser.id()
                        val firstAction = MissedCallAction(lifecycleCleaner, userId, 1)
                        val completable = Completable.fromAction(firstAction)

                        val lifecycleCleaner2 = this.modelSet.getLifecycleCleaner()
                        val userId2 = CurrentUser.id()
                        val secondAction = MissedCallAction(lifecycleCleaner2, userId2, 0)
                        // The resulting subscription is not kept, so a later check cannot cancel
                        // these steps.
                        completable.andThen(Completable.fromAction(secondAction)).subscribe()

                        this.tabViewManager.clearBadge()
                    } else {
                        val tabScrollView = this.tabViewManager.tabScrollView
                        if (tabScrollView.tabCount != 0) {
                            // Example: i = 2 on another tab puts 2 on the missed-call badge.
                            tabScrollView.setBadgeText(i)
                        } else {
                            // Tab layout not ready yet, apply the badge later
                            this.tabViewManager.pendingBadgeUpdate = PendingTabViewAction(this.tabViewManager, i, 1)
                        }
                    }
                } else {
                    // A merged count of zero or less clears the badge.
                    this.tabViewManager.clearBadge()
                }

                if (currentTabType == 1) {
                    AppLog.info("TabViewPresenter", "checkMissedCallNotification")

                    val notifySubscription = this.notificationSubscription
                    // Disposing an older pending timer leaves only the latest check to clear the
                    // notification.
                    if (notifySubscription != null) {
                        notifySubscription.dispose()
                    }

                    // After a 200 ms delay, PresenterCallback mode 2 starts the clearing service
                    // only if the dialpad router reports the notification as showing.
                    val timer = Single.timer(200L, TimeUnit.MILLISECONDS)
                    val timerScheduler = AppSchedulers.io()
                    val targetTimer = timer.subscribeOn(timerScheduler)

                    // Mode 2 ignores the timer's Long value.
                    val consumer = io.reactivex.rxjava3.functions.Consumer<Long> { PresenterCallback(this, 2).invoke(it) }
                    val onError = io.reactivex.rxjava3.functions.Consumer<Throwable> { onError(it) }
                    val observer = ConsumerSingleObserver(consumer, onError)

                    targetTimer.subscribe(observer)
                    // ConsumerSingleObserver is itself a Disposable, so storing it lets the next
                    // check cancel this timer.
                    this.notificationSubscription = observer

                    // Passes the accumulated total, not just this check's count.
                    this.tabViewManager.setVisibilityMode(this.unCheckMissedCallCount)
                }
            }

            val missedObserver = ConsumerSingleObserver<Int>({ onComplete(it) }, { PresenterCallback(this, 1).invoke(it) })
            targetFlow.subscribe(missedObserver)
            this.missedCallSubscription = missedObserver

            if (apply) {
                AppLog.info("TabViewPresenter", "checkVoiceMail")

                // Replaces any voicemail count still running from an earlier check.
                val voiceSubscription = this.voiceMailSubscription
                if (voiceSubscription != null) {
                    voiceSubscription.dispose()
                }

                val voiceMailFlow = this.modelSet.getLifecycleCleaner().createFlow(CountType.VVM)
                    .subscribeOn(AppSchedulers.io()).observeOn(AppSchedulers.mainThread())

                // On tab 3, a positive count is shown as a plural subtitle, marked read with a
                // VoiceMailAction, its badge zeroed and leftover notifications removed. On other
                // tabs a positive count only sets the badge, and a count of 0 zeroes the badge and
                // removes leftover notifications.
                val onVoiceMail = { integer: Int? ->
                    val intValue = integer!!
                    AppLog.info("TabViewPresenter", "onVoiceMailCheckCompleted : $intValue")
                    if (intValue > 0) {
                        if (currentTabType == 3) {
                            val title = this.tabViewManager.voiceMailTitle
                            if (title != null) {
                                val s = if (intValue == 0) {
                                    " "
                                } else {
                                    // getQuantityString picks the plural form for the count and
                                    // String.format fills the count in, so 2 gives the plural
                                    // wording with 2.
                                    val quantityString = title.host.resources.getQuantityString(2131820559, intValue)
                                    String.format(quantityString, integer)
                                }
                                title.setSubtitle(s)
                            }
                            val lifecycleCleaner = this.modelSet.getLifecycleCleaner()
                            Completable.fromAction(VoiceMailAction(lifecycleCleaner, 0)).subscribe()
                            this.tabViewManager.tabScrollView.setVoiceMailBadgeText(0)
                            removeRemainingVoiceMailNotifications()
                        } else {
                            this.tabViewManager.tabScrollView.setVoiceMailBadgeText(intValue)
                        }
                    } else {
                        this.tabViewManager.tabScrollView.setVoiceMailBadgeText(0)
                        removeRemainingVoiceMailNotifications()
                    }
                }

                val voiceObserver = ConsumerSingleObserver<Int>({ onVoiceMail(it) }, { onError(it) })
                voiceMailFlow.subscribe(voiceObserver)
                this.voiceMailSubscription = voiceObserver
            } else if (currentTabType == 1) {
                // Even without a voicemail check, tab type 1 still clears leftover voicemail
                // notifications.
                removeRemainingVoiceMailNotifications()
            }
        }

        val errorConsumer = Functions.ON_ERROR_MISSING
        val emptyAction = Functions.EMPTY_ACTION

        // Errors from the holder lookup go to ON_ERROR_MISSING, which hands them to RxJava's
        // global error handler. The stored Disposable lets the next check cancel this one.
        this.checkSubscription = targetSingle.subscribe({ onSuccess(it) }, errorConsumer, emptyAction)
    }

    /**
     * Checks on io whether that notification is active; PresenterCallback mode 3 starts the
     * service with ACTION_MARK_NEW_VOICE_MAILS_AS_OLD only when it is. The subscription is not
     * kept.
     */
    fun removeRemainingVoiceMailNotifications() {
        AppLog.info("TabViewPresenter", "removeRemainingVoiceMailNoti")

        // Whether the voice mail notification (id 101) is still shown
        val callable = Callable<Boolean> {
            // A null dialpad router throws here, and the exception reaches onError through the
            // observer.
            val activeNotifications = modelSet.getDialpadRouter()!!.manager.notificationManager.activeNotifications
            activeNotifications.toMutableList().any { it.id == 101 }
        }

        val single = Single.fromCallable(callable)

        val defaultScheduler = AppSchedulers.io()
        val observeOn = single.subscribeOn(defaultScheduler)

        val consumer = io.reactivex.rxjava3.functions.Consumer<Boolean> { PresenterCallback(this, 3).invoke(it) }

        val onError = io.reactivex.rxjava3.functions.Consumer<Throwable> { onError(it) }

        observeOn.subscribe(ConsumerSingleObserver(consumer, onError))
    }

    /**
     * Resets the unchecked missed-call total and puts it (now 0) on the app bar's missed-call
     * title, as the tab layout does when the recents or voicemail tab is selected.
     */
    fun updateMissedCallBadge() {
        // The assignment goes through UnCheckCountObservable, which logs the old and new values.
        this.unCheckMissedCallCount = 0
        this.tabViewManager.setBadgeCount(this.unCheckMissedCallCount)
    }

    fun startCallLogNotificationService(action: String) {
        AppLog.debug("TabViewPresenter", "startCallLogNotificationService : " + action)

        // The action travels as "notification_action" inside a Bundle under "NOTIFICATION_BUNDLE";
        // putAll copies the PersistableBundle's entries into that Bundle.
        val persistableBundle = PersistableBundle()
        persistableBundle.putString("notification_action", action)

        val service = Intent(this.context, CallLogNotificationService::class.java)
        val bundle = Bundle()
        bundle.putAll(persistableBundle)

        service.putExtra("NOTIFICATION_BUNDLE", bundle)

        AppLog.info("CLN-Starter", "start service")

        // Example: ACTION_CLEAR_MISSED_CALLS starts CallLogNotificationService with that string as
        // its notification_action value.
        this.context.startService(service)
    }
}

/** The current user's id (the call log of this user is marked read), under the name the check reads. */
private fun CurrentUser.id(): Int = getCurrentUserId()

/**
 * The voicemail tab's title: the app bar that holds the tab subtitles (TabManager2's tabController;
 * setBadgeCount writes the missed-call title through it).
 */
private val TabManager2.voiceMailTitle: app.dialer.main.DialtactsAppBarManager?
    get() = tabController

/** The activity the app bar belongs to, whose resources give the plural text. */
private val app.dialer.main.DialtactsAppBarManager.host: DialtactsActivity
    get() = activity

/** The voicemail count line is the subtitle of tab 3 (the voicemail tab). */
private fun app.dialer.main.DialtactsAppBarManager.setSubtitle(text: String) = setSubtitleAt(3, text)

/** The framework notification manager the data source wraps. */
private val app.datasource.notification.NotificationDataSource.notificationManager: android.app.NotificationManager
    get() = manager
