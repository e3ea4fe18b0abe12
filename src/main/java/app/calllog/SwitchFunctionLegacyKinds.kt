/*
 * Dispatches on kind to one of many unrelated one-argument functions. target is fixed when the
 * object is built, and obj is the input of each call. Each branch casts both values to the types
 * it needs, so a kind paired with the wrong target throws ClassCastException at its first cast.
 * Branches that only act end with Unit. Others return a value: a Boolean for 7, a new view item
 * for 12 and 23, and the callee's result for 2 and 4. Any kind without its own branch falls to the
 * else branch, which sets the FenmeVanInfo label.
 */
package app.calllog

import android.content.IntentFilter
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.view.View
import app.Logger2
import motion.AnchoredRectAnimation
import call.history.FenmeVanInfo
import app.callhistory.util.ConsumerAdapter
import app.calllog4.BaseCallLog
import app.calllog4.CallLogGroup
import app.calllog4.HistoryItem
import provider.uris.ServiceCategory
import app.contact.repository.SimDataRepository
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.CancellableContinuation
import app.text.DebugLog
import dialpad.DialRequestSource
import app.calllog4.CallLogViewItem
import app.dialer.dispatch.EventReceiver
import app.dialer.belvero.BelveRoTabHostFragment
import app.dialer.presenter2.RecentSearchPresenter
import app.dialer.ui.DialtactsDialogManager
import app.filter.NamedDataItem
import app.filter.RawContact2
import app.belvero.FenvoTiaLoader
import app.belvero.BelveRoRecyclerViewPresenterHelper
import app.belvero.BelveRoSelectionHelper
import app.belvero.BelveRoSwipeActionHelper
import app.keystring.model.VelvoLiaData
import app.model4.FilterState
import app.reactive.SubscriptionEvent
import app.reactive.ops.SingleSourceObservable
import io.reactivex.rxjava3.core.Single
import app.search.ContactSearchCallback
import sharedstate.SharedRegistry
import swipe.SwipeCommonHelper
import calllog3.CallLogHelper
import app.calllog6.CallHistoryModel
import app.calllog6.CallLogDeleteTask
import com.samsung.android.dialtacts.model.data.BaseGroupInfo
import com.samsung.android.dialtacts.model.data.CallLogCursor
import com.samsung.android.dialtacts.model.data.DialpadSearchData
import com.samsung.android.dialtacts.model.data.SwipeActionData
import dialpad.DialpadSearchViewItem
import dialpad3.DialpadKeypadPresenter
import dialpad3.DialpadSearchImpl
import app.dialpad5.DialpadFragment
import kotlin.jvm.internal.Ref
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import androidx.sqlite.SQLiteConnection
import app.database.query.DelegateCall
import app.database.sqlite.SqlDatabase
import app.datastore.DataStoreCore
import app.datastore.DataStoreFailure
import app.datastore.DataStoreResource
import app.dialer.ui.AssistantMenuManager

// The kinds of SwitchFunction that nothing here constructs (2-8, 12, 14, 16, 19, 21, 23, 27 (built only by the
// library copy DispatchingLambdaLibraryCopy), and the FenmeVan label kind above 28); out of the build.
internal class SwitchFunctionLegacyKinds(@JvmField val kind: Int, @JvmField val target: Any?) : (Any?) -> Any? {
    override fun invoke(obj: Any?): Any? {
        // when is used as an expression, so the last expression of the chosen branch is what
        // invoke returns.
        return when (kind) {
            2 -> {
                val delegateCall = target as DelegateCall
                // The connection is cast, which fails fast on a wrong type, but it is not passed
                // on. The result is whatever the delegate's call() returns.
                obj as SQLiteConnection
                delegateCall.call()
            }
            3 -> {
                val roomHolder = target as androidx.room.r_2
                val db = obj as SqlDatabase
                // The holder keeps a reference to the database given in this call and replaces any
                // earlier one.
                roomHolder.g = db
                Unit
            }
            4 -> {
                val roomRef = target as androidx.room.w
                val config = obj as androidx.room.a_2
                roomRef.f(config)
            }
            5 -> {
                val loader = target as FenvoTiaLoader
                val list = obj as List<*>
                // The first argument is passed as null, and the loader's mapped result is returned
                // to the caller.
                loader.mapToCallLogViewItems(null, list)
            }
            6 -> {
                val presenterHelper = target as BelveRoRecyclerViewPresenterHelper
                val thr = obj as Throwable
                // The error is logged before it is forwarded, so the log line is written even if
                // onLoadError throws.
                Logger2.info("BelveRoPresenter.BelveRoRecyclerViewPresenterHelper",
                        "onLoadError(), thr : " + thr)
                presenterHelper.presenter.onLoadError(thr)
                Unit
            }
            7 -> {
                val selected = target as BelveRoSelectionHelper
                val viewItem = obj as CallLogViewItem
                // This returns a Boolean: true when the item's id is among the selected ids.
                selected.selectedIds.contains(viewItem.id)
            }
            8 -> {
                (target as BelveRoSwipeActionHelper).handleSwipeAction(obj as SwipeActionData?)
                Unit
            }
            12 -> {
                // The existing group is changed in place by handle() before a fresh view item
                // wraps it. The old item shares the same group and sees the change too.
                val item = target as CallLogViewItem
                val callLog = obj as BaseCallLog
                val group = item.callLogGroup
                group.handle(callLog)
                val newItem = CallLogViewItem(group)
                // The helper is read from the shared registry on every call. It binds the new item
                // to the updated group before the item is returned.
                val helper = SharedRegistry.settingsLoader.value as CallLogHelper
                helper.bindCallLogRow(newItem, group)
                newItem
            }
            14 -> {
                // On completion the failure is reported only when an error is given. A null error
                // means normal completion and only closes the resource.
                val dataStoreCore = target as DataStoreCore
                // The handle is read before the failure is published. The close check below uses
                // this same handle.
                val handle = dataStoreCore.handle
                val error = obj as Throwable?
                if (error != null) {
                    dataStoreCore.onItemDrop.update(DataStoreFailure(error))
                }
                // The resource is closed only when the handle reports it initialized, so a
                // resource that was never created is not touched.
                if (handle.isInitialized()) {
                    (handle.value as DataStoreResource).close()
                }
                Unit
            }
            16 -> {
                val fragment = target as BelveRoTabHostFragment
                val filterState = obj as FilterState
                // The query is submitted before it is set on the listener, and both calls get the
                // same FilterState.query, which may be empty.
                fragment.searchListener.onQueryTextSubmit(filterState.query)
                fragment.searchListener.setQuery(filterState.query)
                Unit
            }
            19 -> {
                val holder = target as androidx.lifecycle.b1_2
                // A null menu throws at the !! only when a manager exists. With no manager the
                // event is dropped without logging.
                val menu = obj as String?
                val manager = holder.c as AssistantMenuManager?
                if (manager != null) {
                    Logger2.info("AssistantMenuManager", "onActionAssistantMenu : " + menu!!)
                    // Every listener receives the same menu string, in the order of the manager's
                    // list.
                    for (listener in manager.listeners) {
                        listener.onQueryChanged(menu)
                    }
                }
                Unit
            }
            21 -> {
                val rawContact2 = target as RawContact2
                val item = obj as NamedDataItem
                // The item is removed from the contact's items. The removal's return value is
                // ignored, and the branch yields Unit either way.
                rawContact2.items.remove(item)
                Unit
            }
            23 -> {
                val dialpadSearchImpl = target as DialpadSearchImpl
                val data = obj as DialpadSearchData
                val viewItem = DialpadSearchViewItem()
                dialpadSearchImpl.searchItemBinder.bind(viewItem, data, dialpadSearchImpl.keyword)
                viewItem
            }
            27 -> {
                val serializer = target as PolymorphicSerializer<*>
                val builder = obj as ClassSerialDescriptorBuilder
                // The descriptor gets two elements in this order: "type" as a String, then "value"
                // as a contextual descriptor named after the base class. For a base class Foo, the
                // name is "kotlinx.serialization.Polymorphic<Foo>".
                builder.element("type", String.serializer().descriptor)
                builder.element("value",
                        buildSerialDescriptor("kotlinx.serialization.Polymorphic<" + serializer.baseClass.simpleName + ">", SerialKind.CONTEXTUAL, arrayOf<SerialDescriptor>()))
                Unit
            }
            else -> {
                val info = target as FenmeVanInfo
                val fenmeVanLabel = obj as String?
                if (fenmeVanLabel != null && fenmeVanLabel.length != 0) {
                    info.label = fenmeVanLabel
                }
                Unit
            }
        }
    }
}
