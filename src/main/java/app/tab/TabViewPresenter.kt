/*
 * Coordinates the missed call and voicemail checks for the dialer tabs.
 * checkMissedCallAndVoiceMail runs a notification check on the computation scheduler, filters the
 * result and applies MissedCallCheckFunction. Afterwards CheckDoneRunnable clears checkInProgress
 * and replays at most one deferred request. checkInProgress and pendingRecheck are shared with
 * that runnable, so calls that overlap a running check collapse into a single rerun.
 * removeRemainingVoiceMailNotification runs a separate check whose result goes to
 * TabViewNotifyCallback. Errors from both paths reach onError, which only logs them.
 * tabViewManager must be set before updateMissedCallBadge runs or a deferred rerun fires.
 */
package app.tab
import io.reactivex.rxjava3.internal.observers.CallbackCompletableObserver
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver

import presenter.TabPresenterBase as TabListener
import io.reactivex.rxjava3.functions.Predicate
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import app.Logger2
import app.calllog.StartupTaskRunnable
import app.calllog.util.AppUtils
import app.calllog5.TabViewManager
import app.phone.AppServices as PhoneCommonModelSet
import app.contacts.ui.ContactListDelegate
import app.dispatch.Schedulers as AppSchedulers
import app.dispatch.SchedulerSetup
import app.factory3.CommonUtils
import app.kids.ResultMapper
import io.reactivex.rxjava3.internal.functions.ObjectHelper
import com.samsung.android.dialer.R
import com.samsung.android.dialer.notification.view.CallLogNotificationService
import app.text.DebugLog
import dialpad3.ReferenceDispatcher
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Consumer
import logging.LogFormatter
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.core.Completable
import app.dialer.main.DialtactsAppBarManager as TabItem

class TabViewPresenter(val context: Context, val modelSet: PhoneCommonModelSet) : TabListener {
    var missedCallDisposable: Disposable? = null

    var checkInProgress: Boolean = false

    var disposable: Disposable? = null

    lateinit var tabViewManager: TabViewManager

    var voiceMailDisposable: Disposable? = null

    /**
     * Every change to this count is logged through LoggingProperty.
     */
    private var unCheckMissedCallCount by LoggingProperty(0)

    var pendingRecheck: Boolean = false

    var voiceMailManager: ContactListDelegate? = null

    /** True once the tab view manager has been set, so the badge check has tabs to update. */
    val isTabViewReady: Boolean
        get() = this::tabViewManager.isInitialized

    fun checkMissedCallAndVoiceMail(currentTabType: Int, checkVoiceMail: Boolean) {
        DebugLog.logWithNumber(
            "checkMissedCallAndVoiceMail : currentTabType : ",
            currentTabType,
            "TabViewPresenter"
        )
        // Calls made while a check runs only set pendingRecheck. Three such calls still cause just
        // one rerun once the current check finishes.
        if (this.checkInProgress) {
            this.pendingRecheck = true
            return
        }
        this.checkInProgress = true
        // Single.filter yields a Maybe. When the ResultMapper test rejects the result, the chain
        // completes empty and the check function is skipped.
        val source = Single.fromCallable(NotificationCheckCallable(this, 1))
            .filter(Predicate { ResultMapper(15).invoke(it) as Boolean })
        val scheduled = source.subscribeOn(AppSchedulers.computation())
            .observeOn(AppSchedulers.mainThread())
        val checkFunction =
            MissedCallCheckFunction(
                checkVoiceMail,
                this,
                currentTabType
            )
        ObjectHelper.verifyPositive(Int.MAX_VALUE, "maxConcurrency")
        val observable: Completable =
            scheduled.flatMapCompletable { checkFunction(it) as Completable }.observeOn(AppSchedulers.mainThread())
        // doFinally runs on completion, error or disposal, so checkInProgress is cleared on every
        // exit path. Without it, later checks would only set pendingRecheck and never run.
        val onComplete = CheckDoneRunnable(this, 0)
        val startupTask = StartupTaskRunnable(22)
        val errorHandler = Consumer<Throwable> {
            ReferenceDispatcher(
                1, this,
                TabViewPresenter::class.java, "onError", "onError(Ljava/lang/Throwable;)V", 0, 6
            )(it)
        }
        // Errors are routed to onError, and startupTask runs on successful completion.
        val compoundTask = CallbackCompletableObserver(errorHandler, startupTask)
        try {
            observable.doFinally(onComplete).subscribe(compoundTask)
        } catch (nullPointerException: NullPointerException) {
            throw nullPointerException
        } catch (error: Throwable) {
            // Other failures are reported, then rethrown wrapped in a NullPointerException
            AppUtils.rethrowIfFatal(error)
            io.reactivex.rxjava3.plugins.RxJavaPlugins.onError(error)
            val wrapped =
                NullPointerException("Actually not, but can't pass out an exception otherwise...")
            wrapped.initCause(error)
            throw wrapped
        }
        // Keeping the observer lets the check be disposed, which also fires doFinally.
        this.voiceMailDisposable = compoundTask
    }

    fun updateMissedCallBadge() {
        // The count is reset before it is read, so the tab title is always set with a quantity of
        // 0.
        this.unCheckMissedCallCount = 0
        val manager: TabViewManager = this.tabViewManager
        val tabItem: TabItem? = manager.tabController
        val count: Int = this.unCheckMissedCallCount
        // If tabController is null, the title is left untouched.
        tabItem?.setQuantityTitle(R.plurals.missed_call_count, count)
    }

    fun removeRemainingVoiceMailNotification() {
        Logger2.debug("TabViewPresenter", "removeRemainingVoiceMailNoti")
        val task = CommonUtils.subscribeOnScheduler(
            SchedulerSetup.schedulers,
            Single.fromCallable(NotificationCheckCallable(this, 0))
        )
        // On success the result goes to TabViewNotifyCallback kind 1, and on failure it is logged
        // through onError.
        val observer = ConsumerSingleObserver(
            TabViewNotifyCallback(this, 1),
            Consumer<Throwable> {
                ReferenceDispatcher(
                    1, this,
                    TabViewPresenter::class.java, "onError", "onError(Ljava/lang/Throwable;)V", 0, 8
                )(it)
            }
        )
        task.subscribe(observer)
    }

    fun startCallLogNotificationService(str: String) {
        Logger2.info("TabViewPresenter", "startCallLogNotificationService : " + str)
        // The action string is stored under "notification_action" in a PersistableBundle. That
        // bundle is copied into the "NOTIFICATION_BUNDLE" extra.
        val persistableBundle: PersistableBundle? = PersistableBundle()
        persistableBundle?.putString("notification_action", str)
        val intent = Intent(context, CallLogNotificationService::class.java)
        val bundle: Bundle? = Bundle()
        bundle?.putAll(persistableBundle)
        intent.putExtra("NOTIFICATION_BUNDLE", bundle)
            Logger2.debug("CLN-Starter", "start service")
            context.startService(intent)
    }

    /**
     * Errors are logged only, so a failed check leaves the badge and notifications as they were.
     */
    fun onError(e: Throwable) {
        LogFormatter.logWithText("onError : ", e.message, "TabViewPresenter")
    }
}
