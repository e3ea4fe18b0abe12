/*
 * Decides which tab the dialer opens on and whether the optional voicemail, places and yellow page
 * tabs exist, caching each decision in a nullable field. resolveTab takes an explicit index or
 * maps the intent's action, then falls back when the chosen tab is disabled. The enable checks
 * lazily set up SIM and carrier subscriptions and TabReceiver broadcast receivers. When a
 * recomputed value differs from its cache, the cache is updated and view.rebuildTabsIfNecessary is
 * launched on modelStore.secondary, so view must be assigned before any such notification arrives.
 */
package app.tabpresenter

import analytics.tracker.SwitchThunk
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import app.calllog3.TabManager
import app.carrier.CarrierConfig
import app.Logger2
import app.common.PackageManagerUtil
import app.common.ReserveBatteryUtil
import app.common.StatisticLogger
import app.contacts.prefs.PreferenceWrapper
import decorator.Decorator
import app.dialer.ContextHolder
import app.dialer.DispatchHolder
import app.places2.PlacesManagerModel.get as createPlacesModel
import lookup.ContactLookup
import app.phone.AppServices
import app.reflect.DialerHelper
import app.rx.RxHelper.applySchedulers as queryFor
import app.support.Preconditions
import app.tabconfig.ConfigChecker
import com.samsung.android.dialtacts.util.CscFeatureUtil
import io.reactivex.rxjava3.disposables.Disposable
import dialer.tabs.TabListener
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import render.MediaLoader
import app.dispatch.SchedulerSetup

class TabPresenter(val modelSet: AppServices) : TabListener {
    val modelStore: DispatchHolder
    lateinit var view: TabManager
    var modelDisposable: Disposable? = null
    var accountDisposable: Disposable? = null
    /**
     * Stays null until the first KOR-style isPlaceTabEnabled call or refreshIfConfigChanged writes
     * it.
     */
    var cachedPlaceConfig: Boolean? = null
    /**
     * Once set, isVvmTabEnabled returns this value without asking configChecker again; only the
     * refresh paths overwrite it.
     */
    var cachedVvmConfig: Boolean? = null
    var vvmReceiver: TabReceiver? = null
    var yellowPageReceiver: TabReceiver? = null
    /**
     * Unlike the other two caches, this one is rewritten on every isYellowPageTabEnabled call, and
     * TabReceiver compares against it.
     */
    var cachedYellowPageEnabled: Boolean? = null
    /**
     * Computed on first access and then reused for the carrier code checks in isVvmTabEnabled.
     */
    val carrierCode: String by lazy { SwitchThunk(13, this).invoke() as String }
    val configChecker: ConfigChecker

    init {
        modelStore = DispatchHolder(15)
        // The checker is chosen once, by op style code, and is used by every VVM check.
        configChecker = when (DialerHelper.getOpStyleCode()) {
            30, 31, 32 -> MediaLoader(22)
            else -> ContextHolder(modelSet)
        }
    }

    // Tabs: 0 keypad, 1 logs, 2 contacts, 3 voicemail, 4 places, 5 yellow page.
    override fun resolveTab(intent: Intent, integer: Int?): Int {
        // An explicit index wins over the intent. Example: START_PLACES maps to 4, and if places
        // is disabled the result becomes 0. VVM_TAB maps to 3, which falls back to 1 (logs)
        // instead. Because of short-circuiting, isVvmTabEnabled and its registrations run only
        // when the index is 3.
        val intValue = integer ?: resolveFromIntent(intent)
        if (intValue == 3 && !isVvmTabEnabled()) {
            return 1
        }
        if ((intValue == 4 && !isPlaceTabEnabled()) || (intValue == 5 && !isYellowPageTabEnabled())) {
            return 0
        }
        return intValue
    }

    private fun resolveFromIntent(intent: Intent): Int {
        val action = intent.action
        val data = intent.data
        val type = intent.type
        Logger2.debug("TabPresenter", "action : $action")
        Logger2.verbose("TabPresenter", "data : $data")
        Logger2.debug("TabPresenter", "type : $type")
        val a1 = modelSet
        if (action != null) {
            when (action) {
                "android.intent.action.VIEW" -> {
                    // VIEW with tel data opens the keypad. Any other VIEW opens logs for the
                    // call-log directory type; otherwise it restores the stored last tab.
                    if (data == null || "tel" != data.scheme) {
                        if ("vnd.android.cursor.dir/calls" == type) {
                            return 1
                        }
                        // The PreferenceWrapper is created lazily on the shared modelSet, so it is
                        // reused by every later read of the last tab key.
                        if (a1.preferenceWrapper == null) {
                            a1.preferenceWrapper = PreferenceWrapper()
                        }
                        return a1.preferenceWrapper!!.getInt2(0, "DialtactsActivity.last.tab.type")
                    }
                    return 0
                }
                "android.intent.action.DIAL", "android.intent.action.CALL_BUTTON" -> return 0
                "com.samsung.dialer.action.START_FAVORITES" -> return 2
                "com.samsung.dialer.action.START_CONTACTS" -> return 2
                "com.samsung.dialer.action.START_KEYPAD" -> return 0
                "com.samsung.dialer.action.START_PLACES" -> return 4
                "com.android.phone.action.TOUCH_DIALER" -> return 0
                "com.android.phone.action.VVM_TAB" -> return 3
                "com.android.contacts.action.LIST_STARRED" -> return 2
                "com.samsung.dialer.action.ACTION_PHONE_PREVIEW" -> return 0
                "com.samsung.dialer.action.SHOW_MISSEDCALL",
                "com.android.phone.action.RECENT_CALLS",
                "com.samsung.dialer.action.START_LOGS" -> {
                    // A missed call notification sends a statistics event before the logs tab is
                    // returned.
                    if (intent.getBooleanExtra("FROM_NOTIFICATION", false)) {
                        StatisticLogger.sendLog("194", "4503")
                    }
                    return 1
                }
                "android.intent.action.SEARCH" -> {
                    if (a1.preferenceWrapper == null) {
                        a1.preferenceWrapper = PreferenceWrapper()
                    }
                    return a1.preferenceWrapper!!.getInt2(0, "DialtactsActivity.last.tab.type")
                }
                else -> {}
            }
        }
        // Reached for a null or unmatched action. The stored last tab is used unless the
        // open-to-keypad preference is true.
        if (!a1.getPreferenceModel().getBoolean("DialtactsActivity.is.open.to.keypad", false)) {
            if (a1.preferenceWrapper == null) {
                a1.preferenceWrapper = PreferenceWrapper()
            }
            return a1.preferenceWrapper!!.getInt2(0, "DialtactsActivity.last.tab.type")
        }
        return 0
    }

    /**
     * The null checks make each subscription and the receiver one-time setups; every call after
     * the first only returns the cached value.
     */
    override fun isVvmTabEnabled(): Boolean {
        val c = Preconditions.emptyAction
        val e1 = Preconditions.pool17
        val a1 = modelSet
        if (modelDisposable == null) {
            // Each SIM state change reruns refreshIfConfigChanged, which can rebuild the tabs.
            modelDisposable = queryFor(SchedulerSetup.schedulers, (a1.getSimModel() as app.sim2.SimModel).listenSimStateChanged())
                .subscribe(
                    {
                        Logger2.debug("TabPresenter", "simStateChanged")
                        refreshIfConfigChanged(this)
                    },
                    e1, c
                )
        }
        if (vvmReceiver == null) {
            vvmReceiver = TabReceiver(0, this)
            val filter = IntentFilter("com.samsung.android.app.telephonyui.action.ACCOUNT_UPDATED")
            // On API 33 and above, the overload that takes a flags argument is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Logger2.context().registerReceiver(vvmReceiver, filter, 2)
            } else {
                Logger2.context().registerReceiver(vvmReceiver, filter)
            }
        }
        // Carrier feature changes are only watched for these two carrier codes.
        if (carrierCode == "EUX" || carrierCode == "EUY") {
            if (accountDisposable == null) {
                accountDisposable = queryFor(SchedulerSetup.schedulers, (a1.getCarrierFeatureModel() as app.dialer.carrier.CarrierFeatureModel).observeCarrierFeatures())
                    .subscribe(
                        {
                            Logger2.debug("TabPresenter", "Carrier feature changed")
                            refreshIfConfigChanged(this)
                        },
                        e1, c
                    )
            }
        }
        val enabled = cachedVvmConfig ?: configChecker.isEnabled()
        cachedVvmConfig = enabled
        return enabled
    }

    /**
     * Outside the KOR op style, this returns false and caches nothing. Inside it, the tab is
     * enabled unless placesServiceType is 1, and that value is computed only once.
     */
    override fun isPlaceTabEnabled(): Boolean {
        if (!CscFeatureUtil.isOpStyleKOR()) return false
        if (cachedPlaceConfig == null) {
            val a1 = modelSet
            if (a1.ioExecutor == null) {
                a1.ioExecutor = createPlacesModel()
            }
            cachedPlaceConfig = a1.ioExecutor!!.placesServiceType != 1
        }
        return cachedPlaceConfig!!
    }

    /**
     * Reserve battery mode or a non-system package returns false early, before any receiver is
     * registered and without writing the cache.
     */
    override fun isYellowPageTabEnabled(): Boolean {
        if (ReserveBatteryUtil.isMode()) {
            return false
        }
        if (!PackageManagerUtil.isSystemApp(YELLOW_PAGE_PACKAGE_NAME)) {
            return false
        }
        if (yellowPageReceiver == null) {
            yellowPageReceiver = TabReceiver(1, this)
            val filter = IntentFilter("com.samsung.android.app.yellowpage.action.ACCOUNT_UPDATED")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Logger2.context().registerReceiver(yellowPageReceiver, filter, 2)
            } else {
                Logger2.context().registerReceiver(yellowPageReceiver, filter)
            }
            // Package broadcasts carry package: data, so this filter needs the data scheme to
            // match them; the same receiver instance gets both filters.
            val packageFilter = IntentFilter().apply {
                addAction("android.intent.action.PACKAGE_ADDED")
                addAction("android.intent.action.PACKAGE_REMOVED")
                addAction("android.intent.action.PACKAGE_CHANGED")
                addDataScheme("package")
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Logger2.context().registerReceiver(yellowPageReceiver, packageFilter, 2)
            } else {
                Logger2.context().registerReceiver(yellowPageReceiver, packageFilter)
            }
        }
        val a1 = modelSet
        if (a1.carrierConfig == null) {
            a1.carrierConfig = Decorator.decorate(ContactLookup(1)) as CarrierConfig
        }
        // Both isEnabled and isSupported must be true; the second null check re-creates the config
        // only if it became null in between.
        var flag = false
        if (a1.carrierConfig!!.isEnabled) {
            if (a1.carrierConfig == null) {
                a1.carrierConfig = Decorator.decorate(ContactLookup(1)) as CarrierConfig
            }
            if (a1.carrierConfig!!.isSupported) {
                flag = true
            }
        }
        cachedYellowPageEnabled = flag
        Logger2.debug("TabPresenter", "isYellowPageTabEnabled:" + cachedYellowPageEnabled)
        return cachedYellowPageEnabled!!
    }

    companion object {
        val YELLOW_PAGE_PACKAGE_NAME = "com.sec.android.yellowpage"

        /**
         * TabReceiver compares PACKAGE_CHANGED data against this URI, so it reacts only to changes
         * to this package.
         */
        @JvmField
        val yellowPageUri: Uri = Uri.parse("package:com.sec.android.yellowpage")

        /**
         * Recomputes the VVM value and the places value together. The places value follows the
         * same rule as isPlaceTabEnabled, but without the op style check, and cachedServiceType is
         * reset to 0 before placesServiceType is read.
         */
        fun refreshIfConfigChanged(presenter: TabPresenter) {
            val c = presenter.configChecker.isEnabled()
            val a1 = presenter.modelSet
            if (a1.ioExecutor == null) {
                a1.ioExecutor = createPlacesModel()
            }
            val x = a1.ioExecutor
            var z = false
            x!!.cachedServiceType = 0
            if (x == null) {
                a1.ioExecutor = createPlacesModel()
            }
            if (a1.ioExecutor!!.placesServiceType != 1) {
                z = true
            }
            // Either change writes both caches and launches one rebuild. Example: VVM cached true,
            // new false, places unchanged leads to both being assigned and a single launch.
            if (presenter.cachedVvmConfig != c || presenter.cachedPlaceConfig != z) {
                Logger2.debug(
                    "TabPresenter",
                    "isVvmConfigChanged() -  current: " + presenter.cachedVvmConfig + ", new: " + c
                )
                Logger2.debug(
                    "TabPresenter",
                    "isPlaceConfigChanged() -  current: " + presenter.cachedPlaceConfig + ", new: " + z
                )
                presenter.cachedVvmConfig = c
                presenter.cachedPlaceConfig = z
                // A new scope is created for each rebuild, running on modelStore.secondary cast to
                // a dispatcher.
                CoroutineScope(presenter.modelStore.secondary as CoroutineDispatcher).launch {
                    presenter.view.rebuildTabsIfNecessary()
                }
            }
        }
    }
}
