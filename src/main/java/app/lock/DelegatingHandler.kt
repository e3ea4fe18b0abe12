/*
 * Implements many unrelated callback interfaces with one object whose single target field each
 * override casts to the type it needs: a photo loader thread for onStart and onStop, a pair holder
 * for createResult, a service container for createItem, a places map fragment for query submission
 * and a Lock for lock and unlock. The constructor used decides the target, so only the overrides
 * matching its type run without a cast failure. onStart and onStop act as a pair on the loader's
 * waiting list and requested ids.
 */
package app.lock

import android.view.View
import api.MissingFeatureException
import api.StatusException
import callback.ResultCallback
import app.calllog.picker.Lockable
import app.Logger2
import contact.action.ViewItemFactory
import app.contactcard.CardItem
import app.contactcard.IconSuggestion
import app.contactcard.SuggestionInfo
import app.contacts.ContactBackgroundTask
import app.contacts.accounts.BaseMarker
import app.contacts.flow.ActionConsumer
import app.contacts.photo.CacheHolder
import app.contacts.photo.CacheListener
import app.contacts.photo.PhotoLoaderThread
import app.contacts5.ContactsHelper
import rxsource.DeferredSource
import app.di2.ServiceContainer
import app.dialer.DispatchHolder
import app.ims.factory.ContactPhotoHelper
import app.ims.factory.RcsStartUpHelper
import app.contact.data.DataItem as CallItemBase
import app.items.ContactCallItem
import app.model2.ModelHolder
import app.nearby.logging.NearbyLogging
import app.observer.ResultObserver
import app.pair.PairHolder
import app.provider.ResultProvider
import app.query.QueryAction
import app.result.PairValue
import app.rx.RxHelper
import app.selection2.SelectionSource
import app.selection.SelectionState
import app.sourceitem.SourceItem
import app.storage.StorageAccountHelper
import app.task.TaskContinuation
import app.task.TaskResult
import app.view.walk.ViewWalker
import app.viewmodel.ViewModelAction
import client.Checks
import com.samsung.android.dialer.places.view.PlacesSelectGoogleMapFragment
import java.util.concurrent.locks.Lock
import ui.SearchListener
import app.dispatch.SchedulerSetup

open class DelegatingHandler: HistoryFragment, SearchListener, SelectionSource, TaskContinuation, ViewItemFactory,
        ResultProvider, CacheListener, Lockable {

    /**
     * Null after the no-argument constructor, and then only selection, continueWith and
     * onQueryTextChange avoid a cast failure.
     */
    var target: Any? = null

    constructor(view: View) { target = ViewWalker(view).apply { this.view = view } }

    constructor(holder: ModelHolder) {
        Checks.requireNonNull(holder)
        this.target = holder
    }

    constructor(value: Any?) {
        target = value
    }

    constructor()

    // Moves up to 25 waiting photo ids into the request set while the cache has room.
    override fun onStart() {
        val cacheManager = CacheHolder.instance
        val cachedSize = cacheManager.cache.size()
        val maxSize = cacheManager.maxSize
        val pi = target as PhotoLoaderThread
        // When the cache already holds more than maxSize, nothing is preloaded: the listener is
        // replaced and the method returns before any id set is touched.
        if (cachedSize > maxSize) {
            pi.listener = RcsStartUpHelper()
            return
        }
        // Clears all three request sets first, so the batch holds only the ids taken in this call
        // and the size check below starts from zero.
        pi.requestedIds.clear()
        pi.displayPhotoIds.clear()
        val idsForQuery = pi.idsForQuery
        idsForQuery.clear()
        val waitingList = pi.waitingList
        var remaining = waitingList.size
        var preloaded = 0
        // Takes ids from the end of the waiting list until it is empty or 25 are requested; with
        // 40 waiting, the last 25 move and 15 stay, so remaining ends at 15 and the listener is
        // kept.
        while (remaining > 0) {
            val requestedIds = pi.requestedIds
            if (requestedIds.size >= 25) {
                break
            }
            remaining--
            preloaded++
            val id = waitingList[remaining]
            requestedIds.add(id)
            idsForQuery.add(id.toString())
            // Removing at the current end index leaves the lower indices still to be read
            // unchanged.
            waitingList.removeAt(remaining)
        }
        pi.loadPendingPhotos(true)
        // Once the waiting list is drained, the listener is swapped for a new RcsStartUpHelper, as
        // in the full-cache case.
        if (remaining == 0) {
            pi.listener = RcsStartUpHelper()
        }
        Logger2.log("LoaderThread", "Preloaded " + preloaded + " photos.  Cached bytes: " +
                "${CacheHolder.instance.cache.size()}")
        pi.scheduleLoad()
    }

    /**
     * Builds the pair value from the holder's halves in swapped order: second becomes the
     * SourceItem and first the DispatchHolder.
     */
    override fun createResult(): Any = (target as PairHolder).let { PairValue(it.second as SourceItem, it.first as DispatchHolder) }

    override fun createItem(c: CallItemBase?): CardItem? {
        // Any item that is not a ContactCallItem, null included, yields no card.
        if (c !is ContactCallItem) return null

        val model = (target as ServiceContainer).deviceInfo
        val values = c.values
        val accountType = (model as BaseMarker).getAccountTypeByType(values.getAsString("account_type"))
        val context = StorageAccountHelper().apply {
            // Uses the account type's display label when it has one, otherwise the raw account
            // type string.
            label = if (accountType.getDisplayLabel() != null) accountType.getDisplayLabel().toString() else accountType.accountType
        }

        val event = ArrayList<Any>()
        // The same event list is handed to the ActionConsumer for each data item and then passed
        // on to the suggestion.
        c.dataItems.forEach(ActionConsumer(accountType, 7, event))

        val info = SuggestionInfo()
        val icon = accountType.getDisplayIcon()
        val type = values.getAsString("account_type")
        // Built with id -1 and the raw account_type value read from the item's values.
        return IconSuggestion(-1L, context, info, event, icon, type)
    }

    override fun selection(): SelectionState? = target as ContactPhotoHelper?

    // Replaces the task with one holding the target on status code 17 or a missing feature.
    override fun continueWith(task: TaskResult): Any {
        val statusException = task.exception as? StatusException
        // A StatusException with code 17 or any MissingFeatureException gives a new TaskResult
        // carrying target as its result; every other outcome, success included, returns the task
        // unchanged.
        return if ((statusException != null && statusException.status.code == 17) || task.exception is MissingFeatureException) {
            TaskResult().apply { setResult(target) }
        } else task
    }

    /**
     * Returns false on every change, so typing alone starts no search.
     */
    override fun onQueryTextChange(newText: String): Boolean = false

    override fun onQueryTextSubmit(query: String): Boolean {
        NearbyLogging.sendLog(2003)

        val model = (target as PlacesSelectGoogleMapFragment).viewModel
        val repository = model.repository
        // Runs a ContactBackgroundTask for the query on SchedulerSetup's schedulers and delivers
        // its results on ContactsHelper's scheduler.
        val source = RxHelper.withScheduler(
                SchedulerSetup.schedulers,
                DeferredSource(ContactBackgroundTask(repository, 13, query), 2)
        ).observeOn(ContactsHelper.scheduler())
        val observer = ResultObserver(
                ResultCallback(9, ViewModelAction(model, 3)),
                1,
                ResultCallback(10, QueryAction(16, model, query, false))
        )
        source.subscribe(observer)
        // Registers the observer in the view model's disposables so the subscription can be
        // disposed together with them.
        model.disposables.add(observer)
        return false
    }

    override fun onStop() {
        val pi = target as PhotoLoaderThread

        val iterator = pi.requestedIds.iterator()
        val waitingList = pi.waitingList
        // Drops every id from the current batch out of the waiting list, then swaps the listener
        // only if nothing is left waiting.
        while (iterator.hasNext()) { val next = iterator.next(); waitingList.remove(next) }
        if (waitingList.isEmpty()) pi.listener = RcsStartUpHelper()
    }

    override fun lock() {
        (target as Lock).lock()
    }

    override fun unlock() {
        (target as Lock).unlock()
    }

}
