/*
 * Runs one presenter step chosen by kind. Kind 0 opens search, and any other kind does deferred
 * list setup. That setup is gated by presenter.searchPending, which it clears at the end. Inside
 * it, loadExtraItem limits the settings, airplane-mode and social-update subscriptions to the
 * first pass. Every pending pass also restarts a delayed social sync, replacing the one held in
 * socialSyncManager.syncDisposable. Whether or not a pass was pending, it then wires IMS state
 * listening, refreshes list state and updates the satellite indicator.
 */
package contactlist
import app.contacts.list2.ContactListPresenter
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.internal.disposables.DisposableHelper
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.internal.functions.Functions

import android.os.Trace
import dispatch.CallbackDispatcherStub
import errors.ErrorConsumer
import ims.ImsStateListener
import app.ims.ImsUiManager
import java.util.concurrent.TimeUnit
import rxutil.Consumer0
import satellite.SatelliteCheckerImpl
import app.dispatch.Schedulers as AppSchedulers
import setting.SettingsRepositoryImpl
import socialupdate.SocialUpdateConsumer
import syncstep.SyncStep
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.internal.observers.EmptyCompletableObserver
import io.reactivex.rxjava3.internal.subscribers.LambdaSubscriber
import io.reactivex.rxjava3.internal.subscriptions.SubscriptionHelper

class ContactListTask(private val kind: Int, private val presenter: ContactListPresenter) : Action {
    override fun run() {
        when (this.kind) {
            0 -> {
                this.presenter.onSearchActionViewClicked()
            }
            else -> {
                val n = this.presenter
                if (n.searchPending) {
                    val schedulers = n.schedulers
                    if (!n.loadExtraItem) {
                        // Register the setting observers only once
                        val errorConsumer = Functions.ON_ERROR_MISSING
                        val emptyAction = Functions.EMPTY_ACTION
                        val dataSource = n.dataSource
                        val requestDisposables = n.requestDisposables
                        // Data sources 1 and 2 merge three display keys from the settings observer
                        // with one account-settings key. Every change reaches a kind 1 handler,
                        // which refreshes and reloads.
                        if (dataSource == 1 || dataSource == 2) {
                            val model = n.contactListUiModel
                            com.bumptech.glide.c_2.e(5, "initialArraySize")
                            // The list is created with room for five keys but holds three.
                            val list = ArrayList<String>(5)
                            list.add("DISPLAY_ORDER")
                            list.add("SHOW_FREQUENTLY_CONTACTED")
                            list.add("SORT_ORDER")
                            val list2 = ArrayList<String>()
                            list2.add("custom_accounts_sim_only_or_read_only")
                            val helper = model.contactsListHelper
                            val settings = Flowable.merge((helper.settingsRepository() as SettingsRepositoryImpl).settingsObserverProvider.get().observeKeys(list),
                                    helper.accountSettingsLazy.value.observeSettings(list2))
                            requestDisposables.c(settings.y(AppSchedulers.io()).r(AppSchedulers.mainThread())
                                    .u(CallbackDispatcherStub(22, ContactListChangeHandler(1, n)), errorConsumer, emptyAction))
                        }
                        // Only data source 2 watches HIDE_CONTACT_WITHOUT_NUMBER, through a kind 2
                        // handler.
                        if (dataSource == 2) {
                            val hideWithoutNumber = (n.contactListUiModel.contactsListHelper.settingsRepository() as SettingsRepositoryImpl).observeBoolean("HIDE_CONTACT_WITHOUT_NUMBER")
                            requestDisposables.c(hideWithoutNumber.y(AppSchedulers.io()).r(AppSchedulers.mainThread())
                                    .u(CallbackDispatcherStub(23, ContactListChangeHandler(2, n)), errorConsumer, emptyAction))
                        }
                        // Airplane mode goes to a kind 0 handler, which reloads only when the mode
                        // turns on.
                        if (dataSource == 1 || dataSource == 2) {
                            val airplaneMode = (n.contactListUiModel.contactsListHelper.settingsRepository() as SettingsRepositoryImpl).observeBoolean("AIRPLANE_MODE_ON")
                            requestDisposables.c(airplaneMode.y(AppSchedulers.io()).r(AppSchedulers.mainThread())
                                    .u(CallbackDispatcherStub(24, ContactListChangeHandler(0, n)), errorConsumer, emptyAction))
                        }
                        val socialSync = n.socialSyncManager
                        val updateDisposable = socialSync.updateDisposable as LambdaSubscriber<*>?
                        if (updateDisposable != null) {
                            requestDisposables.b(updateDisposable)
                            SubscriptionHelper.cancel(socialSync.updateDisposable as LambdaSubscriber<*>)
                        }
                        // Social repository changes go to SocialUpdateConsumer and errors to
                        // ErrorConsumer.
                        val disposable = Consumer0.applySchedulers(schedulers, (socialSync.model as ContactListUiModel).contactsListHelper.socialRepositoryLazy.value.observeChanges())
                                .r(AppSchedulers.mainThread())
                                .u(SocialUpdateConsumer(8, socialSync), ErrorConsumer(16), emptyAction)
                        // The subscription is kept on socialSync so a later setup can find and
                        // cancel it. The cast throws if it is not a LambdaSubscriber.
                        socialSync.updateDisposable = disposable as LambdaSubscriber<*>
                        requestDisposables.c(disposable)
                        // Set only after all subscriptions exist, so later passes skip this block.
                        n.loadExtraItem = true
                    }
                    val socialSync = n.socialSyncManager
                    // This trace section closes at the endSection call below, inside the same
                    // pending branch.
                    Trace.beginSection("runSocialUpdateSync")
                    val syncDisposable = socialSync.syncDisposable as EmptyCompletableObserver?
                    val compositeDisposable = n.compositeDisposable
                    // Disposing the earlier delayed sync means rapid passes do not stack. For
                    // example, two passes 100 ms apart dispose the first timer, so only the second
                    // pass's SyncStep runs.
                    if (syncDisposable != null) {
                        DisposableHelper.dispose(syncDisposable)
                        compositeDisposable.a(socialSync.syncDisposable as EmptyCompletableObserver)
                    }
                    // The sync step runs only after the empty Completable finishes its 300 ms
                    // delay on the computation scheduler.
                    val delay = Completable.complete().delay(300L, TimeUnit.MILLISECONDS, io.reactivex.rxjava3.schedulers.Schedulers.computation())
                    val disposable = delay.q(AppSchedulers.io()).k(AppSchedulers.mainThread())
                            .g(SyncStep(socialSync, compositeDisposable, schedulers, 1)).n()
                    socialSync.syncDisposable = disposable as EmptyCompletableObserver
                    compositeDisposable.c(disposable)
                    Trace.endSection()
                }
                val watcher = n.imsStateWatcher
                // Set to 1 when either IMS or presence updates are needed, and 0 otherwise.
                val isUpdated = if (n.needsImsUpdates() || n.needsPresenceUpdates()) 1 else 0
                val callStateHandler = n.callStateHandler
                val o = ContactListConsumer(0, n)
                if (isUpdated == 1) {
                    // prepare() runs on every pass that needs updates, but the listener is built
                    // and registered with ImsUiManager only while watcher.listener is null.
                    callStateHandler.prepare()
                    if (watcher.listener == null) {
                        // The listener receives a kind 0 consumer, so its Boolean results go to
                        // onCompleteSelectAll.
                        val listener = ImsStateListener(watcher, callStateHandler, o)
                        watcher.listener = listener
                        val model = watcher.model as ContactListUiModel
                        (model.contactsListHelper.imsUiManager() as ImsUiManager).addImsStateListener(listener)
                    }
                }
                // List mode 2 skips the list state refresh.
                if (n.currentListMode() != 2) {
                    n.updateListState()
                }
                if (n.contactListUiModel.supportsSatelliteState()) {
                    val supportedCaller = n.isSupportedCaller()
                    // These are the same two values that ServiceStateCallback kind 0 pushes to the
                    // view when the service state changes.
                    val satelliteConnected = (n.contactListUiModel.contactsListHelper.satelliteCheckerLazy.value as SatelliteCheckerImpl).isSatelliteConnected()
                    n.contactListView.updateSatelliteState(supportedCaller, satelliteConnected)
                }
                // Cleared last, so the pending block does not run again until searchPending is set
                // anew.
                n.searchPending = false
            }
        }
    }
}
