/*
 * Drives the speed-dial screen: it loads the saved entries off the main thread, adds a voicemail
 * entry and a preloaded entry parsed from a CSC feature string, and hands the finished list to
 * SpeedDialRunnable, which fills the fragment's list and spinner. Subscriptions go into one of
 * three CompositeDisposables, which end() clears and start() refills. isLoading and
 * isListUpdatePending serialise list loads: a querySpeedDialList call made during a load only sets
 * the flag, and the load's completion step reruns the query once. Selecting a number either opens
 * the contact picker or saves the choice through loadItem. The spinner and search box read their
 * settings through small forwarding methods.
 */
package dialer.speeddial

import app.search.DispatchingLambda
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Handler
import android.os.Looper
import dialpad3.CallbackAdapter
import com.samsung.android.dialer.R
import com.samsung.android.dialer.speeddial.SpeedDialActivity
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.common.DeviceSpec
import app.Logger2 as DialerLog
import provider.uris.ContactsUris
import app.util.ContextUtils
import app.datasource2.CscFeatureSource
import app.calllog9.DialpadUtils
import app.contacts.list2.DispatchRunnable
import app.errorcodes.SpeedDialEntry
import app.speeddial.BaseSpeedDialSearchData
import app.device2.DeviceCapabilityModel
import app.dialer.functions.SwitchFunction
import app.zenlarel.StartEndCallback
import logging.LogFormatter
import logging.LogUtils
import app.phone.AppServices as PhoneCommonModelSet
import app.calllog3.CallLogChangeObserver
import app.dispatch.Schedulers
import app.settings.SettingModel
import speeddial.ui.SpeedDialFragment
import speeddialdata.SpeedDialUpdateCallable
import app.calllog.DispatchTask
import app.telephony.TelephonyModel
import app.ui2.DialerUiUtils
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.observers.CallbackCompletableObserver
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.subjects.PublishSubject

class SpeedDialPresenter(
    activity: SpeedDialActivity,
    commonModelSet: PhoneCommonModelSet,
    view: SpeedDialFragment,
    schedulerProvider: Schedulers
) : StartEndCallback {
    /**
     * Backing field for searchQuery that SpeedDialRunnable reads directly; while it is null,
     * finished searches push no results to the view.
     */
    @JvmField
    var mQuery: String? = null

    /** The speed dial search's current query, under the name the search box's watcher sets. */
    var searchQuery: String?
        get() = mQuery
        set(value) {
            mQuery = value
        }

    /**
     * disposables holds list and item loads. queryDisposables and loadDisposables hold the two
     * search passes. end() clears all three, so start() can add to them again for a new view.
     */
    @JvmField
    val disposables: CompositeDisposable
    @JvmField
    val queryDisposables: CompositeDisposable
    @JvmField
    val loadDisposables: CompositeDisposable

    /**
     * Filled by the search callbacks. If it holds exactly 100 results when action 0 runs,
     * SpeedDialRunnable schedules the second search pass.
     */
    @JvmField
    var searchResults: ArrayList<BaseSpeedDialSearchData>
    /**
     * The list that querySpeedDialList builds. Each load clears it and adds voicemail first when
     * allowed; SpeedDialRunnable's completion step then appends the preloaded entry and sorts
     * everything. Elements are nullable because defaultApp is, but defaultApp is appended only
     * while mIsDefaultAppPending is true.
     */
    @JvmField
    val mDataSet: ArrayList<SpeedDialEntry?>
    /**
     * Holds the CSC code, read once at construction; it is a String, not an Android Context.
     */
    @JvmField
    val context: String
    @JvmField
    val activity: SpeedDialActivity
    @JvmField
    val modelSet: PhoneCommonModelSet
    @JvmField
    val injectData: SpeedDialPresenterInjectData
    @JvmField
    val view: SpeedDialFragment

    /**
     * Becomes true only when parseDefaultApp passes every check and builds an entry; nothing in
     * this class sets it back to false.
     */
    @JvmField
    var hasPreloadedApp = false
    /**
     * The preloaded entry from the latest querySpeedDialList, or null when the CSC string yields
     * none.
     */
    @JvmField
    var defaultApp: SpeedDialEntry? = null
    /**
     * True from the start of querySpeedDialList until SpeedDialRunnable's completion step. While
     * it is true, further list queries are only marked pending.
     */
    @JvmField
    var isLoading: Boolean = false
    /**
     * Set when a list query arrives during a load. The completion step clears it and calls
     * querySpeedDialList once, so several queries during one load collapse into a single rerun.
     */
    @JvmField
    var isListUpdatePending: Boolean = false
    /**
     * Tells the completion step to append defaultApp exactly once. It is true only when
     * parseDefaultApp returned an entry for this load.
     */
    @JvmField
    var mIsDefaultAppPending = false

    /**
     * Stays -1 until parseDefaultApp reads the second CSC field. It then keeps that parsed number
     * even when the entry is rejected for being 1 or less.
     */
    @JvmField
    var preloadedIndex: Int

    /**
     * The three composites are created once here and reused: end() clears them rather than
     * disposing them, so start() can add to them again.
     */
    init {
        this.activity = activity
        this.modelSet = commonModelSet
        this.disposables = CompositeDisposable()
        this.queryDisposables = CompositeDisposable()
        this.loadDisposables = CompositeDisposable()
        this.preloadedIndex = -1
        this.mDataSet = ArrayList()
        // Bundles the same view and model set for the load and search code, which reaches the
        // speed-dial model through it.
        this.injectData = SpeedDialPresenterInjectData(view, schedulerProvider, commonModelSet)
        this.context = CscFeatureUtil.getCscCode()
        this.view = view
        this.searchResults = ArrayList()
    }

    /**
     * clear() disposes each held subscription but leaves the composite usable. A load disposed
     * this way never reaches its completion step, so isLoading can be left true; start() resets
     * it.
     */
    override fun end() {
        disposables.clear()
        queryDisposables.clear()
        loadDisposables.clear()
        modelSet.dispose()
    }

    /**
     * Builds a PublishSubject, handed to a CallLogChangeObserver on the main looper. Items pushed
     * into the subject are subscribed on io and delivered on the main thread to SpeedDialCallback
     * action 1 through CallbackAdapter.
     */
    override fun start() {
        val now = injectData
        val dao = now.modelSet.getSpeedDialModel().dataSource
        val store = PublishSubject.create<Any>()
        val observer = CallLogChangeObserver(Handler(Looper.getMainLooper()), store, 4)
        // BUFFER queues every signal when the subscriber lags, so none are dropped.
        val obs_even = store.toFlowable(BackpressureStrategy.BUFFER)
        val callLogDeleteTask = androidx.work.multiprocess.i(24, dao, observer)
        val quiry = Functions.EMPTY_ACTION
        // doOnLifecycle runs callLogDeleteTask when the subscription starts and the empty action
        // on cancel. doFinally runs contactObs once the stream ends or is disposed, including when
        // end() clears disposables.
        val listObs = obs_even.doOnLifecycle(callLogDeleteTask, Functions.EMPTY_LONG_CONSUMER, quiry)
        val contactObs = DispatchRunnable(6, dao, observer)
        val combinedResult: Flowable<*> = listObs.doFinally(contactObs)
        val observable =
            combinedResult.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.mainThread())
        val speedDialCallback = SpeedDialCallback(this, 1)
        val loadObs =
            observable.subscribe(
                CallbackAdapter(9, speedDialCallback),
                Functions.ON_ERROR_MISSING,
                quiry
            )
        // Kept in disposables so that end() stops the watch.
        disposables.add(loadObs)
        // Reset here because a load disposed by end() never ran its completion step. A stale true
        // would make the first querySpeedDialList only mark itself pending, and the list would
        // stay unfilled.
        isLoading = false
        isListUpdatePending = false
        mIsDefaultAppPending = false
    }

    /**
     * Runs a SpeedDialUpdateCallable for type and res as a Completable and observes the outcome on
     * the main thread; no subscribeOn is applied here. On completion DispatchTask action 15 runs
     * with data, and an error goes to SwitchFunction action 21. onSpeedDialSelected calls it with
     * the chosen number and the picked id.
     */
    fun loadItem(
        type: Int,
        res: Long,
        data: Function0<Any?>
    ) {
        val mIn = injectData
        val local = mIn.modelSet.getSpeedDialModel()
        val query = SpeedDialUpdateCallable(local, type, res)
        val completable: Completable =
            Completable.create(androidx.work.multiprocess.i(13, local, query))
        val observable = completable.observeOn(Schedulers.mainThread())
        val direct = DispatchTask(15, this, data)
        val err = SwitchFunction(this, 21)
        val callbackAdapter = CallbackAdapter(3, err)
        // CallbackCompletableObserver takes the error consumer first and the completion action
        // second. Because it is itself a Disposable, it is what disposables holds.
        val disposable = CallbackCompletableObserver(callbackAdapter, direct)
        observable.subscribe(disposable)
        disposables.add(disposable)
    }

    /**
     * Same shape as loadItem. The work is GroupCallback mode 1 over the speed-dial model for type,
     * completion runs GroupCallback mode 0 on this presenter, and errors go to SwitchFunction
     * action 23.
     */
    fun loadItemAt(type: Int) {
        val mIn = injectData
        val local = mIn.modelSet.getSpeedDialModel()
        val query = GroupCallback(type, 1, local)
        val completable: Completable =
            Completable.create(androidx.work.multiprocess.i(13, local, query))
        val obs = completable.observeOn(Schedulers.mainThread())
        val mainDirect = GroupCallback(type, 0, this)
        val err = SwitchFunction(this, 23)
        val compoundTask = CallbackCompletableObserver(CallbackAdapter(4, err), mainDirect)
        obs.subscribe(compoundTask)
        disposables.add(compoundTask)
    }

    /**
     * True only for displayOrder 1; an order of 2, or any other value, gives false.
     * SpeedDialRunnable passes the result to the second search pass.
     */
    fun isDisplayOrderPrimary(): Boolean {
        val sModel = (modelSet.getSettingModel() as SettingModel)
        val order = sModel.displayOrder
        var res = true
        if (order != 1) {
            res = false
        }
        LogUtils.logBoolean("isDisplayOrderPriMary : ", "SpeedDialPresenter", res)
        return res
    }

    /**
     * Reads and parses the CSC preloaded speed-dial string again on every call, splitting it on
     * commas and dropping trailing empty fields. For example, "Service,5,555,Help" gives entry 5
     * with number 555, the service label and display name Help. "Emergency,3,555" gives entry 3
     * with the emergency text as both label and name.
     */
    fun parseDefaultApp(): SpeedDialEntry? {
        val cscData = CscFeatureUtil.getAddPreLoadedSpeedDialas()
        var res: SpeedDialEntry? = null
        if (cscData.isNullOrEmpty()) {
            return null
        }
        val info =
            cscData.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        var i = 0
        val length = info.size
        while (i < length) {
            // An empty field inside the string, as in "Service,,555", rejects the whole string;
            // the split has already dropped trailing ones.
            if (info[i].length == 0) {
                DialerLog.error(
                    "SpeedDialPresenter",
                    "getDefaultAppPreloadedSpl error :$i"
                )
                return null
            }
            i++
        }
        // i2 becomes 1 for Service and stays 0 for Emergency. Any other first field, compared
        // ignoring case, returns null.
        var i2 = 0
        if (info[0].equals(
                "Service",
                ignoreCase = true
            )
        ) {
            i2 = 1
        } else if (!info[0].equals(
                "Emergency",
                ignoreCase = true
            )
        ) {
            return null
        }
        info[1].let {
            // The second field must parse as an int, and numbers 1 and below are refused; 1 is the
            // number querySpeedDialList gives voicemail.
            preloadedIndex = it.toInt()
            if (preloadedIndex <= 1) {
                return null
            }
            val temp = SpeedDialEntry(it)
            // A Service entry needs a fourth field for its display name; an Emergency entry needs
            // only three.
            temp.phoneNumber = info[2]
            if (i2 != 0) {
                temp.label = activity.resources.getString(R.string.ltn_service)
                temp.displayName = info[3]
            } else {
                temp.label = activity.resources.getString(R.string.ltn_emergency)
                temp.displayName =
                    activity.resources.getString(R.string.ltn_emergency)
            }
            res = temp
        }
        hasPreloadedApp = true
        return res
    }

    /**
     * An index of -1 means the spinner's selected number is used; if that is also -1, nothing
     * happens. The choice is dropped when it equals the preloaded entry's number, compared as
     * text, or is above 1000. If dbId equals ContactsUris.invalidContactId, the interaction list
     * opens as a contact picker with request code 1 and the number in "index". Any other id is
     * saved through loadItem.
     */
    fun onSpeedDialSelected(
        index: Int,
        dbId: Long
    ) {
        var mIn = index
        val view = view
        if (mIn == -1) {
            mIn = view.spinnerViewManager.speedDialSpinner.getSelectedNumber()
            if (mIn == -1) {
                return
            }
        }
        logMaxCount()
        val index64 = mIn.toString()
        // parseDefaultApp runs again here, so the check follows the current CSC string and also
        // updates hasPreloadedApp and preloadedIndex.
        val preloaded = parseDefaultApp()
        if ((preloaded == null || !(preloaded.speedDialNumber == index64)) && mIn <= 1000) {
            val pickContactId = ContactsUris.invalidContactId
            if (pickContactId != null && dbId == pickContactId) {
                val intent = Intent("intent.action.INTERACTION_LIST")
                intent.putExtra("additional", "phone")
                intent.putExtra("from_speed_dial", true)
                intent.putExtra("index", mIn)
                try {
                    view.startActivityForResult(intent, 1)
                } catch (e: ActivityNotFoundException) {
                    LogFormatter.logMessage(
                        "No activity found for intent : ",
                        intent.action,
                        "SpeedDialPresenter"
                    )
                }
            } else {
                // For example, index 7 with dbId 42 (not the pick id) calls loadItem(7, 42, ...).
                loadItem(mIn, dbId, DispatchingLambda(10, this))
            }
        }
    }

    /**
     * A call during a load only sets isListUpdatePending; SpeedDialRunnable action 3, the
     * completion passed below, later clears isLoading and reruns the query. Otherwise the data set
     * is rebuilt from scratch. The flowable made from the speed-dial model runs on io, and each
     * item is mapped through SpeedDialCallback action 5. Results reach action 6 on the main
     * thread, and errors go to action 7.
     */
    fun querySpeedDialList() {
        if (isLoading) {
            DialerLog.info("SpeedDialPresenter", "querySpeedDialList pending")
            isListUpdatePending = true
        } else {
            DialerLog.info("SpeedDialPresenter", "querySpeedDialList")
            isLoading = true
            mDataSet.clear()
            val now = injectData
            if (DialpadUtils.isMobileCallAllowed(maxCount, isSupported)) {
                val slot =
                    (now.modelSet.getTelephonyModel() as TelephonyModel).getDefaultSlotIndex()
                val number =
                    (now.modelSet.getTelephonyModel() as TelephonyModel).getVoiceMailNumber2(slot)
                // In this class voicemail takes number 1, which parseDefaultApp never accepts for
                // the preloaded entry.
                val voiceMail = SpeedDialEntry("1")
                voiceMail.displayName = activity.getString(R.string.voicemail)
                voiceMail.phoneNumber = number
                voiceMail.label = activity.resources.getString(R.string.voicemail)
                mDataSet.add(voiceMail)
            }
            // Parsed here but appended only in the completion step, after the loaded entries, and
            // then sorted along with them.
            defaultApp = parseDefaultApp()
            mIsDefaultAppPending = defaultApp != null
            val source =
                Flowable.create(
                    CallbackAdapter(17, now.modelSet.getSpeedDialModel()), BackpressureStrategy.BUFFER)
                    .subscribeOn(Schedulers.io())
            val obs =
                source.map(
                    CallbackAdapter(
                        10, SpeedDialCallback(this@SpeedDialPresenter, 5)
                    )
                )
                    .observeOn(Schedulers.mainThread())
            val disposable =
                obs
                    .subscribe(
                        CallbackAdapter(
                            11, SpeedDialCallback(this@SpeedDialPresenter, 6)
                        ),
                        CallbackAdapter(
                            12, SpeedDialCallback(this@SpeedDialPresenter, 7)
                        ),
                        SpeedDialRunnable(this, 3)
                    )
            // Held in disposables, so end() cancels an unfinished load; the completion step then
            // never runs.
            disposables.add(disposable)
        }
    }

    /**
     * Returns the telephony model's default slot index, which querySpeedDialList passes to
     * isMobileCallAllowed.
     */
    val maxCount: Int
        get() {
            return (modelSet.getTelephonyModel() as TelephonyModel).getDefaultSlotIndex()
        }

    /**
     * True only when there is no display or it lacks the checked flag, the device is not a tablet,
     * and the activity is in landscape. The display is looked up again on each read.
     */
    val isNormalHorizontalDisplay: Boolean
        get() {
            val displayContext = ContextUtils.findDisplayContext(activity)
            val display = displayContext?.display
            // Displays flagged with 0x20000 do not count as a normal horizontal display
            val res =
                (display == null || (display.flags and 0x20000) == 0) &&
                    !DeviceSpec.getInstance().isTablet &&
                    DialerUiUtils.isLandscape(activity)

            LogUtils.logBoolean(
                "isNormalHorizontalDisplayType : ",
                "SpeedDialPresenter",
                res
            )
            return res
        }

    /**
     * Returns the device capability model's isTelephonyUnavailable result, read again on each
     * access.
     */
    val isSupported: Boolean
        get() {
            return (modelSet.getDeviceCapabilityModel() as DeviceCapabilityModel).isTelephonyUnavailable()
        }

    // The names the speed-dial screen's spinner and buttons call (speeddial/ui, SpeedDialListSpinner;
    // this is the presenter SpeedDialActivity runs), handing on to the members above.
    fun getSpeedDialCount(): Int = maxCount

    fun isSpeedDialSupported(): Boolean = isSupported

    fun isNormalHorizontalDisplayType(): Boolean = isNormalHorizontalDisplay

    /** The highest speed-dial number the spinner offers: this presenter's fixed limit (see logMaxCount). */
    fun getSpeedDialMaxCount(): Int {
        // onSpeedDialSelected drops numbers above this same 1000.
        logMaxCount()
        return 1000
    }

    /** The model set as the spinner manager reads it: its configuration supplier. */
    val modelHolder: SpeedDialPresenter
        get() = this

    /** Gives the device configuration model (the theme check of the spinner's title). */
    val configurationSupplier: java.util.function.Supplier<Any?>
        get() = java.util.function.Supplier { modelSet.getDeviceConfigurationModel() }

    /** Verizon keeps the numbers 911, 611, 411 and 211 (ImageSizes.sizes) out of speed dial. */
    fun isVzwReservedNumber(num: Int): Boolean {
        // Numbers in ImageSizes.sizes are reserved only when the op style variation matches the
        // checked code; otherwise every number passes.
        if ("VZW" == CscFeatureUtil.getOpStyleVariation()) {
            for (reserved in app.ui.sizes.ImageSizes.sizes) {
                if (num == reserved) return true
            }
        }
        return false
    }

    /**
     * Sets up what the spinner reads before it loads: the preloaded (default app) entry, whose number the
     * spinner leaves out. A guess from the call order in SpeedDialSpinnerManager.
     */
    fun initSpinnerData() {
        // The result is discarded; the call matters only for the fields it sets, hasPreloadedApp
        // and preloadedIndex.
        parseDefaultApp()
    }

    /**
     * The add-contact button: opens the contact picker for the spinner's number, as onSpeedDialSelected
     * does for the pick-contact id. The mode is always ADD here.
     */
    @Suppress("UNUSED_PARAMETER")
    fun addSpeedDial(number: Int, mode: app.picker.PickerMode) {
        // Returns without action when there is no pick-contact id. Otherwise onSpeedDialSelected
        // takes its picker branch, unless the number is the preloaded one or above 1000.
        val pickContactId = ContactsUris.invalidContactId ?: return
        onSpeedDialSelected(number, pickContactId)
    }

    /**
     * Only logs. The 1000 in the message is part of the text, not read from getSpeedDialMaxCount.
     */
    fun logMaxCount() {
        DialerLog.info(
            "SpeedDialPresenter",
            "getSpeedDialMaxCount : 1000"
        )
    }

    companion object {
        /**
         * Static, so it can be called without a presenter instance; the logged message is null
         * when the throwable has none.
         */
        @JvmStatic
        fun onLoadError(t: Throwable) {
            LogFormatter.logError(
                "onLoadError : ",
                t.message,
                "SpeedDialPresenter"
            )
        }
    }
}
