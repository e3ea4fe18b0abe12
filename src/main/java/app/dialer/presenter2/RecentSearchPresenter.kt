package app.dialer.presenter2

import android.database.ContentObserver
import android.os.Handler
import android.os.Looper
import android.view.View
import app.Logger2
import app.contacts.speeddial2.ContactsTaskHandler
import app.contacts.speeddial2.SpeedDialMode
import app.dispatch.Schedulers
import app.model4.FilterState
import app.text.DebugLog
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.data.RecentSearchData
import contract.RecentSearchUri
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.internal.functions.Functions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import recentsearch.RecentSearchHandler
import ui.AppBarController

/**
 * Two presenters share this class; kind says which one an instance is.
 *
 * Kind 0, the recent search list (fragment, store, schedulers, filter state): target is the list
 * fragment, payload the store (an AppBarController whose activityRef is the ContactsTaskHandler),
 * container the schedulers, button1 the shared filter state (null when no search view container
 * is used). Results arrive in [items] through RecentSearchHandler kind 2.
 *
 * Kind 1, the CMC dialog presenter (carrier id, model set): the DialtactsDialogManager registers
 * itself as container, and view reads it back; modelSet is the activity's model set, model the
 * coroutine scope the CMC steps switch to, lazyDisposables the "secondary CMC tablet" check.
 */
class RecentSearchPresenter {

    val kind: Int
    val target: Any?
    val payload: Any?

    /** Kind 0: the schedulers; kind 1: the DialtactsDialogManager that registered itself. */
    @JvmField var container: Any? = null

    /** Kind 0: the shared filter state, or null. */
    @JvmField var button1: Any? = null

    /** Kind 1: the region carrier id read when the presenter was built. */
    @JvmField var carrierId: Any? = null

    /** Kind 1: the model set (PhoneCommonModelSet). */
    @JvmField var modelSet: Any? = null

    /** Read by RecentSearchHandler kind 2; no caller sets it, so it stays null until one does. */
    @JvmField var overScroll: Any? = null

    /** The list type: SpeedDialMode.DEFAULT or DIALER_PLACES; three names, one value. */
    @JvmField var mode: Any? = null
    var state: Any?
        get() = mode
        set(value) { mode = value }
    var defaultOption: Any?
        get() = mode
        set(value) { mode = value }

    val items: MutableList<RecentSearchData?> = ArrayList()

    val disposables = CompositeDisposable()

    /** Kind 0: Lazy<CompositeDisposable> of the pending deletes; kind 1: Lazy<Boolean>. */
    val lazyDisposables: Lazy<Any>

    private var observer: ContentObserver? = null

    /** Kind 0: recent search list presenter. */
    constructor(fragment: Any?, store: Any?, schedulers: Any?, filterState: Any?) {
        kind = 0
        target = fragment
        payload = store
        container = schedulers
        button1 = filterState
        lazyDisposables = lazy { CompositeDisposable() }
    }

    /** Kind 1: CMC dialog presenter. */
    constructor(carrierId: Any?, imsHolder: Any?) {
        kind = 1
        target = null
        payload = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        this.carrierId = carrierId
        modelSet = imsHolder
        lazyDisposables = lazy { app.search.DispatchingLambda(2, this).invoke() as Boolean }
    }

    /** Kind 0: the list fragment; kind 1: the registered DialtactsDialogManager. */
    val view: Any?
        get() = if (kind == 1) container else target

    /** Kind 0: the store; kind 1: the coroutine scope. */
    val model: Any?
        get() = payload

    /** Kind 0: the shared filter state (button1), typed for the click listener. */
    val filterState: FilterState?
        get() = button1 as FilterState?

    fun obtainDisposables(): CompositeDisposable = lazyDisposables.value as CompositeDisposable

    private fun taskHandler(): ContactsTaskHandler =
        (model as AppBarController).activityRef as ContactsTaskHandler

    /** 3 for the places list, otherwise the handler's own mode (as the delete paths choose it). */
    private fun searchType(handler: ContactsTaskHandler): Int =
        if (mode == SpeedDialMode.DIALER_PLACES) 3 else handler.mode

    /** Kind 0: saves a submitted keyword; the provider's change notice reloads the list. */
    fun search(query: String?) {
        val handler = taskHandler()
        val type = searchType(handler)
        val save = Single.fromCallable { handler.helper.saveSearchKeyword(query, type, System.currentTimeMillis()) }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.mainThread())
            .subscribe({ id -> Logger2.info("RecentSearchListPresenter", "addComplete : $id") }, Functions.ON_ERROR_MISSING)
        obtainDisposables().add(save)
    }

    fun saveQuery(query: String?) = search(query)

    /** Kind 0: reads the keywords of this list type; RecentSearchHandler kind 2 fills items. */
    fun loadData() {
        val handler = taskHandler()
        val type = searchType(handler)
        DebugLog.log("loadingData : ", "RecentSearchListPresenter", type)
        val load = Single.fromCallable { handler.helper.getRecentSearches(type) }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.mainThread())
            .subscribe({ cursor -> RecentSearchHandler(this, 2).invoke(cursor) }, Functions.ON_ERROR_MISSING)
        obtainDisposables().add(load)
    }

    fun refreshData() = loadData()

    /** Kind 0: shows the list header only when keywords are stored (RecentSearchHandler kind 0). */
    fun updateEmptyState() {
        val handler = taskHandler()
        val type = searchType(handler)
        val check = Single.fromCallable {
            val result = handler.helper.getRecentSearches(type)
            val notEmpty = result != null && result.cursor.count > 0
            result?.close()
            notEmpty
        }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.mainThread())
            .subscribe({ notEmpty -> RecentSearchHandler(this, 0).invoke(notEmpty) }, Functions.ON_ERROR_MISSING)
        obtainDisposables().add(check)
    }

    /**
     * Kind 0: watches the recent search provider (RecentSearchHandler kind 3 reloads on a change)
     * and loads the list. Kind 1: starts the delayed CMC state subscription (CmcStartCoroutine 1).
     */
    fun start() {
        if (kind == 1) {
            (model as CoroutineScope).launch { CmcStartCoroutine(this@RecentSearchPresenter, 1).run() }
            return
        }
        if (observer == null) {
            val changeObserver = object : ContentObserver(Handler(Looper.getMainLooper())) {
                override fun onChange(selfChange: Boolean) {
                    RecentSearchHandler(this@RecentSearchPresenter, 3).invoke(true)
                }
            }
            taskHandler().helper.contentResolver.registerContentObserver(RecentSearchUri.CONTENT_URI, true, changeObserver)
            observer = changeObserver
        }
        loadData()
    }

    fun end() {
        if (kind == 1) {
            disposables.clear()
            (model as CoroutineScope).cancel()
            return
        }
        val changeObserver = observer
        if (changeObserver != null) {
            taskHandler().helper.contentResolver.unregisterContentObserver(changeObserver)
            observer = null
        }
        obtainDisposables().clear()
        disposables.clear()
    }

    /** Kind 0: after "clear all"; count is the number of deleted keywords. */
    fun announceDeleteComplete(fragmentView: View, count: Int) {
        Logger2.info("RecentSearchListPresenter", "deleteComplete : $count")
        fragmentView.announceForAccessibility(fragmentView.context.getString(R.string.selection_window_removed))
    }

    /**
     * Kind 1: the CMC intro (settings screen, then popup 80) runs once: CmcStartCoroutine 0 sets
     * "cmc_launched" after the launch, so the intro is due while that flag is unset.
     */
    fun checkCmcIntro() {
        val modelSet = modelSet as app.phone.AppServices
        val setting = modelSet.getContinuityModel() as app.contacts.sync.CmcSetting
        val prefs = (setting.dataSource as app.holder.CmcDataSource).lazyPreferences.value
        if (prefs.getBoolean2("cmc_launched", false)) {
            Logger2.debug("DialogPresenter", "checkCmcIntro : already launched")
            return
        }
        (model as CoroutineScope).launch(Dispatchers.IO) { CmcStartCoroutine(this@RecentSearchPresenter, 0).run() }
    }

    companion object {
        /** Result of deleting one keyword (RecentSearchHandler kind 1). */
        @JvmStatic
        fun handleResult(view: View?, result: Int) {
            Logger2.info("RecentSearchListPresenter", "deleteComplete : $result")
        }
    }
}
