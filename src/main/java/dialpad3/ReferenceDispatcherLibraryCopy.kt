/*
 * Runs one of several callbacks chosen by kind, each casting its receiver and argument to the
 * types it needs. Kinds 12 and 13 serve a ContactListPresenter: 12 handles the count of contacts
 * added to favourites, and 13 walks a contact cursor to decide on a local sync. Kind 5 applies an
 * ElementTransformer, 9 tests a view against a ViewMapHolder key, 20 asks a RecyclerView about a
 * child view, and 22 and 23 decide focus entering and leaving a FocusHost's view. Every other kind
 * loads a ContentSource with a ResultCallback.
 */
package dialpad3

import android.view.FocusFinder
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import content.ContentSource
import element.Element
import focus.FocusRequest
import androidx.compose.ui.focus.FocusRequester
import focus.FocusTools
import focushost.FocusHost
import focushost.FocusHostTools
import nodeowner.Owner
import nodes.NodeUtils
import transform.ElementTransformer
import viewmap.ViewMapHolder
import contactlist.ConsumerHolder
import contactsource.ContactDataSource
import app.contacts.list2.ContactListPresenter
import app.contactdata.StarredContactProvider
import com.samsung.android.dialtacts.model.data.ContactItem
import com.samsung.android.dialtacts.model.data.DataCursor
import io.reactivex.rxjava3.internal.functions.Functions
import app.dispatch.Schedulers as AppSchedulers
import app.Logger2 as AppLog
import android.view.View
import callback.ResultCallback

/**
 * Kinds of ReferenceDispatcher that nothing here constructs and whose branches name library
 * internals (the Compose element transformer, view-map predicate, SESL RecyclerView child lookup,
 * the Compose focus enter/exit handlers), or classes that exist under no name: the ContentSource
 * loader, and kinds 12/13 (ContactDataSource.create / ConsumerHolder; ContactListPresenter runs its
 * own addContactsToFavorite result and Samsung-cloud sync check).
 * Moved here unchanged; this file stays out of the build.
 */
internal class ReferenceDispatcherLibraryCopy(val kind: Int, val receiver: Any?) {
    @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
    fun invoke(p1: Any?): Any? {
        // No branch rejects an unknown kind: any kind not listed ends in the ContentSource cast,
        // so a receiver of the wrong type fails with ClassCastException.
        when (kind) {
            12 -> {
                val p0 = (p1 as Number).toInt()
                (receiver as ContactListPresenter).run {
                    AppLog.d("ContactListPresenter", "addContactsToFavorite result count : $p0")
                    // The starred-contact query both subscribes and delivers on the io scheduler,
                    // so its cursor callback runs off the main thread. The subscription joins the
                    // presenter's disposables and ends with them, and errors go to RxJava's
                    // default error consumer.
                    disposables.add(
                        ContactDataSource.create(StarredContactProvider(syncModel.repository.dataSource()))
                            .subscribeOn(AppSchedulers.io())
                            .observeOn(AppSchedulers.io())
                            .subscribe(
                                ConsumerHolder(
                                    ReferenceDispatcher(
                                        1, this, ContactListPresenter::class.java,
                                        "requestSamsungCloudLocalSyncIfNeeded",
                                        "requestSamsungCloudLocalSyncIfNeeded(Lcom/samsung/android/dialtacts/model/data/DataCursor;)V",
                                        0, 13
                                    ),
                                    20
                                ),
                                Functions.ERROR_CONSUMER,
                                Functions.EMPTY_ACTION
                            )
                    )
                    // onFavoritesAdded runs at once, without waiting for the query subscribed
                    // above.
                    onFavoritesAdded()
                }
                return Unit
            }
            13 -> {
                val p0 = p1 as DataCursor
                (receiver as ContactListPresenter).run {
                    // use closes the cursor on every exit, including the break and any exception
                    // thrown by getAccounts.
                    p0.use { dataCursor ->
                        // Request a local sync once any contact belongs to a Samsung account.
                        while (dataCursor.cursor.moveToNext()) {
                            val contact = dataCursor.current() as ContactItem
                            // The loop stops at the first matching contact, so at most one local
                            // sync is requested per cursor. If no contact has that account type,
                            // none is requested.
                            if (syncModel.getAccounts(contact.contactId).any { "com.osp.app.signin" == it.accountType }) {
                                syncModel.requestLocalSync()
                                break
                            }
                        }
                    }
                }
                return Unit
            }
            5 -> {
                val p0 = p1 as Element
                return (receiver as ElementTransformer).transform(p0)
            }
            9 -> {
                val p0 = p1 as View
                return (receiver as ViewMapHolder).run {
                    // A view that isn't in the map, or is mapped to null, counts as a match
                    // (true). Otherwise the mapped string must equal key.
                    val value = map[p0] as String?
                    value?.equals(key) ?: true
                }
            }
            20 -> {
                val p0 = p1 as View
                return (receiver as RecyclerView).b0(p0)
            }
            22 -> {
                val p0 = (p1 as FocusRequest).direction
                val focusHost = receiver as FocusHost
                val hostView = FocusHostTools.getView(focusHost)
                val result: FocusRequester
                // Focus is moved in only when the host view is neither focused nor holding a
                // focused child. The result is Default when requestFocus succeeds on the host view
                // and Cancel when it fails; an already focused host gives Default.
                if (!hostView.isFocused && !hostView.hasFocus()) {
                    val focusOwner = (NodeUtils.requireOwner(focusHost) as Owner).focusOwner
                    val ownerView = NodeUtils.requireOwner(focusHost) as View
                    result = if (FocusTools.requestFocus(hostView, FocusTools.toAndroidDirection(p0), FocusHostTools.focusedRect(focusOwner, ownerView, hostView))) {
                        FocusRequester.Default
                    } else {
                        FocusRequester.Cancel
                    }
                } else {
                    result = FocusRequester.Default
                }
                return result
            }
            23 -> {
                val p0 = (p1 as FocusRequest).direction
                val focusHost = receiver as FocusHost
                val hostView = FocusHostTools.getView(focusHost)
                // If focus is not inside the host view there is nothing to hand back, so Default
                // lets the exit go ahead.
                if (!hostView.hasFocus()) {
                    return FocusRequester.Default
                }
                val focusOwner = (NodeUtils.requireOwner(focusHost) as Owner).focusOwner
                val ownerView = NodeUtils.requireOwner(focusHost) as View
                // A host view that isn't a ViewGroup has no children to move between, so focus
                // goes back to the owner view, and a refusal throws.
                if (hostView !is ViewGroup) {
                    if (!ownerView.requestFocus()) {
                        throw IllegalStateException("host view did not take focus")
                    }
                    return FocusRequester.Default
                }
                val ownerRect = FocusHostTools.focusedRect(focusOwner, ownerView, hostView)
                // A direction with no Android equivalent falls back to FOCUS_DOWN.
                val nextFocusDirection = FocusTools.toAndroidDirection(p0) ?: View.FOCUS_DOWN
                val focusFinder = FocusFinder.getInstance()
                val lastFocused = focusHost.lastFocusedView
                // The search starts from the last focused child when one is recorded, and from the
                // focused rect otherwise.
                val nextView = if (lastFocused != null) {
                    focusFinder.findNextFocus(ownerView as ViewGroup, lastFocused, nextFocusDirection)
                } else {
                    focusFinder.findNextFocusFromRect(ownerView as ViewGroup, ownerRect, nextFocusDirection)
                }
                // If the next view is still inside the host, focus moves there and Cancel stops
                // the exit. Otherwise the owner view takes focus and Default lets the exit go
                // ahead.
                if (nextView != null && FocusHostTools.isDescendant(hostView, nextView)) {
                    nextView.requestFocus(nextFocusDirection, ownerRect)
                    return FocusRequester.Cancel
                }
                if (!ownerView.requestFocus()) {
                    throw IllegalStateException("host view did not take focus")
                }
                return FocusRequester.Default
            }
            else -> {
                val p0 = p1 as ResultCallback
                return (receiver as ContentSource).load(p0)
            }
        }
    }
}
