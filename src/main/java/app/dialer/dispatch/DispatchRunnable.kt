/*
 * Runs one deferred step chosen by an integer kind and implements RxJava's Action, so it can be
 * passed wherever an Action is taken. Most kinds undo an earlier registration by removing a
 * content observer, broadcast receiver or preference listener from the target's resolver or
 * context. Other kinds finish a job and reschedule it, write an event through a provider call,
 * start a location request with a timeout, or finish the main activity's tab and model setup. The
 * only state touched is on the target and arg objects, such as the GPS source's running flag and
 * timer subscription. Private extensions at the end map the session and session holder onto the
 * names that kind 1 uses, and a single cached executor serves every location callback.
 */
package app.dialer.dispatch

import account3.AccountInfo as AccountEntry
import android.Manifest
import android.app.job.JobParameters
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.database.ContentObserver
import android.location.LocationManager
import android.os.Bundle
import android.os.CancellationSignal
import android.os.Parcel
import android.os.RemoteException
import android.provider.ContactsContract
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.calllog3.CallLogDataSource
import app.calls.settings.CallSettingProviderDataSource
import com.samsung.android.dialer.DialtactsActivity
import com.samsung.android.dialer.places.serviceclient.kt.data.PlaceAction
import com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailFragment
import com.samsung.android.dialtacts.model.component.service.usagereport.UsageReportServiceContact
import com.samsung.android.dialtacts.model.component.service.usagereport.UsageReportServiceDialer
import app.Logger2
import app.provider.ProviderConfig
import app.di.ContactDetailContract
import app.phone.PhoneUtils
import app.network.SearchTarget
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import contacts.error.ContactListException
import contactlist.presenter.ExpandViewHelper
import app.group.data.GroupDataSource
import app.ims.ImsUiManager
import inflate.AsyncTabInflater
import app.ui.tabs.TabInflateCallback
import app.dialer.dispatch.CallbackDispatcher as DispatchCallback
import app.place.model.LocationMode
import logging.LogHelper
import app.factory.MobileServiceDataSource
import app.factory.CacheKey as SessionHolder
import app.common.util.ServiceConnectionException
import app.observer.StateChangeReceiver
import io.reactivex.rxjava3.internal.functions.Functions
import app.calendar.PermissionsUtil
import app.contacts.speeddial.SpeedDialDataSource
import app.places.ContentResolverHolder
import app.places.GpsLocationDataSource
import app.places.GpsLocationListener
import app.places.ApiClientHolder
import app.contacts.prefs.PreferenceWrapper
import app.contacts.status.ProviderStatusDataSource
import io.reactivex.rxjava3.core.Single
import app.search.recent.RecentSearchDataSource
import io.reactivex.rxjava3.functions.Action
import app.dispatch.Schedulers as SchedulerProvider
import app.service.AuthRequestConfig as SeMobileServiceSession
import logging.LogUtils as ErrorLogger
import app.rallator.RallaTorDataSource
import rallator.uri.RallaTorUris
import app.binder.BinderProxy as SocialServiceProxy
import app.profilecard.holder.StorageAdapter
import dialtacts.ui.TabPreloader as ContactDetailFlags
import app.tabpresenter.TabPresenter
import analytics.events.DetailCallPhoneIconTrackEvent
import analytics.events.DetailCallPhoneNumberTrackEvent
import analytics.events.DetailClickMessageTrackEvent
import analytics.events.ListSweepActionCallTrackEvent as ListSweepCallTrackEvent
import analytics.events.ListSweepActionMessageTrackEvent as ListSweepMessageTrackEvent
import analytics.events.TrackEvent
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.json.JSONException
import org.json.JSONObject

/**
 * Runs one of several small deferred actions, selected by [kind], on [target] with [arg].
 */
class DispatchRunnable(val target: Any?, val kind: Int, val arg: Any?) : Action {

    /**
     * Each kind expects a specific target and arg type. A mismatch fails with ClassCastException,
     * or with NullPointerException for a null passed where the cast is non-null. Any kind outside
     * 0 to 28 falls through to the group-observer branch at the end. Kinds 0, 9, 14, 18, 19 and 26,
     * constructed by nothing, stand in DispatchRunnableLegacyKinds.kt.
     * Kinds 7 and 28, constructed by nothing either, stand there too.
     */
    override fun run() {
        // Branches differ in which inputs they read: kinds 1, 22 and 23 use only arg, getting the
        // context from Logger2 where they need one, and kind 11 treats target as an optional tag
        // string rather than an object to act on.
        when (kind) {
            1 -> {
                // The holder's token is the session; a null token skips the whole branch, logging
                // included.
                val serviceSession = arg as SessionHolder
                val seMobileServiceSession = serviceSession.session

                // Disconnect order: drop the receiver, clear the bound-service collection, then
                // release, with a debug log before and after.
                if (seMobileServiceSession != null) {
                    ErrorLogger.debug("SeMobileServiceSession", "disconnect " + ErrorLogger.describe(seMobileServiceSession))
                    try {
                        val callback = seMobileServiceSession.callback
                        // A null receiver means it was never set or an earlier disconnect already
                        // cleared it, so a second run skips the unregister call.
                        if (callback != null) {
                            ErrorLogger.debug("SeMobileServiceSession", "unregisterReceiver Receiver")
                            // If unregisterReceiver throws, the next line is skipped and the field
                            // keeps its receiver; the catch only logs, and the disconnect still
                            // goes on.
                            seMobileServiceSession.context.unregisterReceiver(seMobileServiceSession.callback)
                            seMobileServiceSession.callback = null
                        }
                    } catch (exception: Exception) {
                        ErrorLogger.debug("SeMobileServiceSession", "receiver is not registered. " + ErrorLogger.describe(seMobileServiceSession))
                    }
                    // Only a null assignment acts: the setter clears the bind manager's
                    // bound-service collection, and does nothing if the bind manager is null.
                    seMobileServiceSession.activeInfo = null
                    // Forwards to the session's release after its receiver and bound services are
                    // cleared.
                    seMobileServiceSession.disconnectInternal()
                    ErrorLogger.debug("SeMobileServiceSession", "disconnect done " + ErrorLogger.describe(seMobileServiceSession))
                }
            }
            2 -> {
                val preferenceWrapper = target as PreferenceWrapper
                val listener = arg as SharedPreferences.OnSharedPreferenceChangeListener
                // The wrapper's preferences holder yields the instance through get(), which is
                // cast here; the listener must be the same object that was registered for the call
                // to remove it.
                val preferencesAccountEnable = preferenceWrapper.preferences.get() as SharedPreferences
                preferencesAccountEnable.unregisterOnSharedPreferenceChangeListener(listener)
            }
            3 -> {
                target as UsageReportServiceContact
                // Passing false asks the job framework not to reschedule this run; the next one is
                // scheduled explicitly on the following line.
                target.jobFinished(arg as JobParameters, false)
                // The job is rescheduled using Logger2's context, so that context must be
                // available when this kind runs.
                UsageReportServiceContact.scheduleJob(Logger2.getContext())
            }
            4 -> {
                target as UsageReportServiceDialer
                // Uses the same finish-then-reschedule order as kind 3, for the dialer
                // usage-report job.
                target.jobFinished(arg as JobParameters, false)
                UsageReportServiceDialer.scheduleJob(Logger2.getContext())
            }
            5 -> {
                target as ExpandViewHelper
                Logger2.info("ExpandViewHelper", "contactItemLoadCompleted")
                // Clearing before addAll makes the list hold exactly the loaded items; for
                // example, an old list of 5 and a new list of 3 leave 3 items, with no duplicates.
                target.dataList.clear()
                target.dataList.addAll(arg as ArrayList<out Nothing>)
                // The view is refreshed at the helper's current position only after the list is
                // replaced, so it draws the new items.
                target.refreshView(target.position, true, null)
            }
            6 -> {
                // The voicemail content fetcher it fetched through is not in this tree (kind 6 in DispatchRunnableLegacyKinds).
                Logger2.debug("VoicemailPlayerPresenter", "content fetch not started")
            }
            8 -> {
                target as CallLogDataSource
                // The observer in arg must be the instance that was registered on this resolver,
                // or the call has nothing to remove.
                target.resolver.unregisterContentObserver(arg as ContentObserver)
                Logger2.debug("CallLogsProviderDataSource", "listenChange - end")
            }
            10 -> {
                val blockContentObserver = arg as ContentObserver
                val callSettingProviderDataSource = target as CallSettingProviderDataSource
                try {
                    // Only SecurityException is caught, for the case where the blocked-number
                    // provider cannot be reached; other exceptions reach the caller.
                    callSettingProviderDataSource.contentResolver.unregisterContentObserver(blockContentObserver)
                } catch (e: SecurityException) {
                    Logger2.warn("CallSettingProviderDataSource", "BlockedNumber unregister error. provider is not available")
                }
            }
            11 -> {
                // Both values may be null: a null tag leaves the bundle null, and a null log is
                // passed to the provider call as is.
                val log = arg as String?
                val eventTag = target as String?
                try {
                    var bundle: Bundle? = null
                    if (eventTag != null) {
                        bundle = Bundle()
                        bundle.putString("TAG", eventTag)
                    }
                    val context: Context
                    try {
                        // Logger2.getContext throws IllegalStateException when no context is held;
                        // the return then ends run entirely and writes nothing.
                        context = Logger2.getContext()
                    } catch (e: IllegalStateException) {
                        Log.e("AppLogDataSource", "Impossible to write log to provider because context is null")
                        return
                    }

                    val resolver = context.contentResolver
                    val uri = ContactsContract.AUTHORITY_URI
                    // The provider call uses method name "eventlog" on the contacts authority; any
                    // exception from it or from building the bundle is printed and swallowed by
                    // the outer catch.
                    resolver.call(uri, "eventlog", log, bundle)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Kind 12 (constructed only by the model.service MobileServiceModel copy, which nothing constructs) stands in DispatchRunnableLegacyKinds.kt.
            13 -> {
                target as ProviderStatusDataSource
                target.resolver.unregisterContentObserver(arg as ContentObserver)
            }
            15 -> {
                target as RecentSearchDataSource
                target.contentResolver.unregisterContentObserver(arg as ContentObserver)
                Logger2.debug("RecentSearchDataSource", "listenChange - end")
            }
            16 -> {
                target as GpsLocationDataSource
                val locationMode = arg as LocationMode

                // Locking on the data source makes checking and setting updatesRunning atomic, so
                // a second concurrent start only logs.
                synchronized(target) {
                    if (target.updatesRunning) {
                        Logger2.info("PlacesLocationGpsDataSource", "location is updating")
                    } else {
                        // The flag is set before any request is sent, so a start that arrives
                        // later is rejected until something resets it.
                        target.updatesRunning = true
                        // One CancellationSignal is shared by the network and GPS requests and
                        // stored on the source, so cancelling it stops both.
                        val signal = CancellationSignal()
                        target.cancellationSignal = signal

                        // The network provider needs coarse permission and GPS needs fine; each
                        // request gets its own listener with the same mode. With neither
                        // permission, only the fused request below is made.
                        val hasCoarsePermission = PermissionsUtil.hasAllPermissions(Logger2.getContext(), arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION))
                        if (hasCoarsePermission) {
                            Logger2.info("PlacesLocationGpsDataSource", "requestNetworkProviderLocation")
                            target.locationManager.getCurrentLocation(LocationManager.NETWORK_PROVIDER, signal, locationExecutor, locationConsumer(GpsLocationListener(target, locationMode)))
                        }

                        val hasFinePermission = PermissionsUtil.hasAllPermissions(Logger2.getContext(), arrayOf(Manifest.permission.ACCESS_FINE_LOCATION))
                        if (hasFinePermission) {
                            Logger2.info("PlacesLocationGpsDataSource", "requestGpsProviderLocation")
                            target.locationManager.getCurrentLocation(LocationManager.GPS_PROVIDER, signal, locationExecutor, locationConsumer(GpsLocationListener(target, locationMode)))
                        }

                        // The fused request is made whatever the permission checks above decided.
                        target.requestFusedLocation(locationMode)
                        // An earlier timeout is disposed so that only the newest 25-second timer
                        // can stop updates.
                        val disposable = target.subscription
                        if (disposable != null) {
                            disposable.dispose()
                        }

                        // Gives up on the location request after 25 seconds
                        val timer = Single.timer(25L, TimeUnit.SECONDS)
                        // The countdown runs on the background scheduler from SchedulerProvider.
                        val scheduledTimer = timer.subscribeOn(SchedulerProvider.background())
                        // When the timer fires, the location requests still running are stopped.
                        val observer = ConsumerSingleObserver<Long>({ target.removeLocationUpdates() }, Functions.ON_ERROR_MISSING)
                        // Subscribing starts the countdown. An error from the timer goes to
                        // Functions.ON_ERROR_MISSING, which reports it to RxJavaPlugins instead of
                        // handling it.
                        scheduledTimer.subscribe(observer)
                        // Keeping the observer as the subscription lets the next start dispose it,
                        // as done above.
                        target.subscription = observer
                    }
                }
            }
            17 -> {
                val placesSettingDataSource = target as ContentResolverHolder
                val observer = arg as ContentObserver
                Logger2.debug("PlacesSettingDataSource", "unregisterContentObserver - $observer")
                placesSettingDataSource.resolver.unregisterContentObserver(observer)
            }
            20 -> {
                val activity = target as DialtactsActivity
                val bundle = arg as Bundle?
                val tabManager = activity.tabManager
                val intent = activity.intent
                // The block's last expression, the selected tab, becomes selectedTab; tab
                // resolution and running pending actions both happen under the tab manager's lock.
                val selectedTab = synchronized(tabManager) {
                    PhoneUtils.beginAsyncTrace("1-3.selectTabToShow")
                    val tabDataSource = tabManager.tabDataSource
                    // With no saved state, bundle is null and resolveTab receives null for the
                    // saved tab type, leaving the choice to the intent and the presenter.
                    val savedTabType = bundle?.getInt("key_last_tab_type")
                    val nextTabType = (tabDataSource as TabPresenter).resolveTab(intent, savedTabType)
                    Logger2.info("TabManager", "selectTabToShow : tabType is $nextTabType")
                    tabManager.selectTab(nextTabType)
                    // Queued actions are posted to the UI thread in queue order and then cleared,
                    // so each runs once; an empty queue skips the block.
                    if (!tabManager.pendingActions.actions.isEmpty()) {
                        Logger2.info("TabManager", "execute pending ui task")
                        val pendingActions = tabManager.pendingActions
                        val tabActivity = tabManager.activity
                        val tasks = pendingActions.actions
                        for (runnable in tasks) {
                            tabActivity.runOnUiThread(runnable)
                        }
                        tasks.clear()
                    }
                    PhoneUtils.endAsyncTrace("1-3.selectTabToShow")
                    tabManager.getSelectedTab()
                }
                val modelSet = activity.modelSet
                PhoneUtils.beginAsyncTrace("1-6.createModels")
                // Only a selected tab of this type preloads models into the activity's model set;
                // other tabs skip preloading.
                if (selectedTab is ContactDetailFlags) {
                    selectedTab.preloadModels(modelSet)
                }
                PhoneUtils.endAsyncTrace("1-6.createModels")
                val imsModelSet = activity.modelSet
                PhoneUtils.beginAsyncTrace("1-7.createImsUiManager")
                // The factory's shared instance is stored as the model set's bitmap pool, and the
                // next line reads it back as an ImsUiManager to register its package receiver.
                imsModelSet.bitmapPool = app.ims.ImsUiManagerFactory.instance
                PhoneUtils.endAsyncTrace("1-7.createImsUiManager")
                (activity.modelSet.getBitmapPool() as ImsUiManager).registerPackageReceiver()
                // Marks a tab refresh as pending for the activity.
                activity.pendingTabRefresh = true
                val viewTabManager = activity.tabManager
                val viewManager = viewTabManager.getViewManager()
                val tabs = viewTabManager.tabs
                Logger2.info("PhoneUtils", "beginAsyncSection 1-9.inflateBottomTabViews")
                val inflater = AsyncTabInflater(viewManager.context)
                viewManager.inflater = inflater
                val tabCount = tabs.size
                val inflateCallback = TabInflateCallback(viewManager)
                // The counters are reset before any inflate starts: totalCount equals the number
                // of tabs and inflatedCount starts at 0.
                inflater.totalCount = tabCount
                inflater.inflatedCount = 0
                // One bottom tab view per tab
                for (tab in 1..inflater.totalCount) {
                    // One async inflate per tab, each with a kind-10 dispatcher wrapping the
                    // shared TabInflateCallback; for 4 tabs the range 1..4 gives 4 calls, and for
                    // 0 tabs 1..0 is empty and nothing is inflated.
                    inflater.inflate(2131560277, null, DispatchCallback(inflater, 10, inflateCallback))
                }
            }
            21 -> {
                // The KT places tracking client it sent to is not in this tree (sendTrackEvent in DispatchRunnableLegacyKinds).
                Logger2.debug("KtPlacesRestClient", "track event not sent: " + arg)
            }
            22 -> {
                val receiver = arg as BroadcastReceiver
                Logger2.debug("ContentObserverDataSource", "unregisterReceiver : $receiver")
                // The receiver is removed from Logger2's context, so it must have been registered
                // there; Android throws IllegalArgumentException for an unregistered receiver, and
                // this branch does not catch it.
                Logger2.getContext().unregisterReceiver(receiver)
            }
            23 -> {
                val stateChangeReceiver = arg as StateChangeReceiver
                Logger2.debug("ContentObserverDataSource", "unregisterReceiver : $stateChangeReceiver")
                // Same rule as kind 22, for a StateChangeReceiver.
                Logger2.getContext().unregisterReceiver(stateChangeReceiver)
            }
            24 -> {
                val block = target as RallaTorDataSource
                val extras = arg as Bundle
                val uri = RallaTorUris.rootUri
                // The provider call uses method name "block_event" with a null argument string;
                // all event data travels in the extras bundle.
                block.contentResolver.call(uri, "block_event", null, extras)
            }
            25 -> {
                val observer = arg as ContentObserver
                val phoneAccountStore = target as SpeedDialDataSource
                // Removes the speed-dial observer in arg from the data source's resolver.
                phoneAccountStore.resolver.unregisterContentObserver(observer)
            }
            27 -> {
                val contactDetailView = target as ContactDetailContract.View
                // This is an unchecked cast to a function type; it is invoked only after the toast
                // is shown.
                val callback = arg as () -> Unit
                Logger2.info("ContactDetailPresenterDelegator", "delete profile is complete")
                // The view must be a ContactDetailFragment attached to a context, or
                // requireContext throws IllegalStateException before the callback runs.
                val view = contactDetailView as ContactDetailFragment
                Toast.makeText(view.requireContext(), view.getString(2131952784), Toast.LENGTH_SHORT).show()
                callback.invoke()
            }
            else -> {
                // Every kind with no branch of its own ends here, so its target must be a
                // GroupDataSource and its arg a ContentObserver.
                val groupDataSource = target as GroupDataSource
                groupDataSource.resolver.unregisterContentObserver(arg as ContentObserver)
                Logger2.debug("GroupListDataSource", "listenGroupChange - end")
            }
        }
    }
}

/** Kind 16 asks the data source's location manager (created on first use) for the current location. */
private val GpsLocationDataSource.locationManager: android.location.LocationManager
    get() = getLocationManager()

/** One executor shared by every location request; its idle threads end on their own. */
private val locationExecutor = Executors.newCachedThreadPool()

/** GpsLocationListener is a raw java.util.function.Consumer; the location manager hands it the fix (or null). */
@Suppress("UNCHECKED_CAST")
private fun locationConsumer(listener: java.util.function.Consumer<*>): java.util.function.Consumer<android.location.Location?> =
    listener as java.util.function.Consumer<android.location.Location?>

// The session is the stubs' AuthRequestConfig; its package receiver is `receiver`.
private var SeMobileServiceSession.callback: android.content.BroadcastReceiver?
    get() = receiver
    set(value) { receiver = value }
/** The bound-service exchange: the services bound under the session's bind manager; cleared on disconnect. */
private var SeMobileServiceSession.activeInfo: Any?
    get() = (bindManager as app.service.BindManager?)?.boundServices
    set(value) { if (value == null) (bindManager as app.service.BindManager?)?.boundServices?.clear() }
/**
 * Gives kind 1 the name disconnectInternal for the session's release call.
 */
private fun SeMobileServiceSession.disconnectInternal() = release()

// The session key is app.factory's CacheKey (SessionHolder under another name); its token is the session.
private val SessionHolder.session: SeMobileServiceSession?
    get() = token
