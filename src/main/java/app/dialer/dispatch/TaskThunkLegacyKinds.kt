/*
 * Evaluates one small operation picked by kind, with first and second cast to the types that kind
 * expects. The result comes back as Any?, and it is Unit where the work is only a side effect. The
 * kinds unregister observers and preference listeners, test identity, request a media permission
 * for call history and format a log line. Others walk hash-set slots, collect names per element
 * and search a slot table for a key. The secondary constructor fixes kind 9, and any kind not
 * matched explicitly falls to the slot-table search.
 */
package app.dialer.dispatch

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import app.action.ListActionData
import app.Logger2
import app.ui2.PermissionUtils
import app.ui2.ToastRunnable
import app.callsettings.CallSettingsFeatureKey
import app.calllog7.CallLogActionImpl
import java.io.File
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.model.AppBarModel
import com.google.android.material.oneui.floatingactioncontainer.FloatingGroupLayout
import com.samsung.android.app.telephonyui.callsettingslib.CallSettingsFeature
import com.samsung.android.dialer.R
import com.samsung.android.dialer.main.view.DialtactsFloatingBottomLayout
import com.samsung.android.sdk.routines.v3.internal.HandlerFactoryMetadata
import contactdetail.ContactDetailFragment
import app.call.model.CallParams
import app.dialer.functions.LazyDatabaseProperty
import dialpad3.ReferenceDispatcher
import app.callhistory.history.HistoryAdapter
import call.history.CallLogItem
import app.dialer.HistoryFragment
import inspection.SlotPosition
import app.compose.core.UiContextElement
import java.lang.reflect.Constructor
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.test.internal.TestMainDispatcherFactory
import logging.ActionEventLogger
import app.dialer.support2.MobileServiceModel
import app.factory.ChangeObserver
import app.factory.MobileServiceDataSource
import panel.PanelState
import app.rallator.PrefChangeListener
import app.rallator.PreferenceWrapper
import slotdata.SlotDataCollector
import tabs.TabLayout2Holder
import viewaction.LayoutAction

/**
 * Message for the IllegalStateException that kind 9 throws when building or using the dispatcher
 * fails.
 */
private const val MISSING_MAIN_DISPATCHER =
    "Dispatchers.Main was accessed when the platform dispatcher was absent and the test dispatcher was unset. Please make sure that Dispatchers.setMain() is called before accessing Dispatchers.Main and that Dispatchers.Main is not accessed after Dispatchers.resetMain()."

// Kinds of TaskThunk that are constructed by nothing here (moved unchanged; out of the build).
internal class TaskThunkLegacyKinds(val kind: Int, val first: Any?, val second: Any?) : () -> Any? {

    /**
     * Kind 9 reads only first and second, so the factory argument is not kept.
     */
    constructor(dispatcher: da0.p_2, factories: ArrayList<*>, factory: TestMainDispatcherFactory) :
        this(9, dispatcher, factories)

    override fun invoke(): Any? = when (kind) {
        0 -> {
            val receiver = first as ContentObserverDataSource
            val observer = second as DataChangeObserver
            // Unregisters through the data source's resolver in one call, with no uri needed.
            receiver.resolver.unregisterContentObserver(observer)
            Unit
        }

        2 -> {
            val fragment = first as ContactDetailFragment
            val controllerRef = second as Ref.ObjectRef<*>
            val current = fragment.mediaPermissionController
            val controller = controllerRef.element
                ?: throw UninitializedPropertyAccessException("lateinit property controller has not been initialized")
            // True only when the fragment's current mediaPermissionController is the very instance
            // held in the ref, compared by identity.
            current === controller as CallParams
        }

        3 -> HandlerFactoryMetadata.a(first as Constructor<*>, second as String)

        4 -> {
            val holder = first as MobileServiceDataSource
            val observer = second as ChangeObserver
            // Removal happens under the observers lock, while unregistering and logging run
            // outside it and only if the observer was present, so a second call for the same
            // observer does nothing.
            val removed = synchronized(holder.observers) { holder.observers.remove(observer) }
            if (removed) {
                holder.contentResolver.unregisterContentObserver(observer)
                Logger2.log(
                    "MobileServiceDataSource",
                    "listenChange - end"
                )
            }
            Unit
        }

        6 -> CallSettingsFeature.a(first as Context, second as CallSettingsFeatureKey)

        8 -> {
            val receiver: FloatingGroupLayout = first as DialtactsFloatingBottomLayout
            val startView = second as View
            val interpolator: PathInterpolator = com.google.android.material.oneui.floatingactioncontainer.FloatingBottomLayout.PATH_INTERPOLATOR
            receiver.p()
            // The LayoutAction runs once just before the next draw of the layout, after which the
            // listener removes itself.
            androidx.core.view.OneShotPreDrawListener.add(receiver, LayoutAction(receiver, receiver, startView, 3, false))
            Unit
        }

        9 -> {
            val dispatcher = first as da0.p_2
            val context = second as ArrayList<da0.p_2>
            // Any failure of a(context) is rethrown with the missing-dispatcher message and the
            // original as its cause.
            val replayCache = runCatching { dispatcher.a(context) }
                .getOrElse { throw IllegalStateException(MISSING_MAIN_DISPATCHER, it) }
            // A result whose W() is not r_2 is returned; otherwise S is tried, and an
            // IllegalStateException follows either way, with S's exception as cause or a null
            // cause if S succeeded.
            if (replayCache.W() !is da0.r_2) {
                replayCache
            } else {
                runCatching { replayCache.S(replayCache, ToastRunnable(3)) }.let {
                    throw IllegalStateException(MISSING_MAIN_DISPATCHER, it.exceptionOrNull())
                }
            }
        }

        10 -> {
            val receiver = first as HistoryAdapter
            val item = second as CallLogItem
            val presenter = receiver.presenter
            val rowId = item.rowId
            val selected = item.selected
            val entries = item.entries.snapshot()
            // The row's entries snapshot, selected flag and id are stored on the presenter first,
            // so onPermissionGranted sees the same pending row.
            presenter.pendingItems = entries
            presenter.pendingFlag = selected
            presenter.pendingId = rowId
            val context = presenter.context
            // Without READ_MEDIA_AUDIO, a request is launched through the hosting fragment's
            // launcher with the call-history title; with it, the presenter proceeds at once.
            if (!PermissionUtils.hasPermission(context, "android.permission.READ_MEDIA_AUDIO")) {
                val permissions = arrayOf("android.permission.READ_MEDIA_AUDIO")
                val title = context.getString(R.string.call_history)
                val fragment = presenter.view as HistoryFragment
                PermissionUtils.requestPermissions(
                    fragment.hostContext as Activity,
                    permissions,
                    fragment.permissionLauncher,
                    1,
                    title,
                    false
                )
            } else {
                presenter.onPermissionGranted()
            }
            // The event is logged in both branches, right after the request starts rather than
            // after it is answered.
            val detail = item.owner.logInfo.value()
            ActionEventLogger.logEvent(item.owner.logInfo.source(), "111", "1241", detail)
            Unit
        }

        // Only builds a log message from fitsSystemWindows, the layout's q and the new insets; the
        // layout itself is not changed.
        12 -> {
            val appBarLayout = first as AppBarLayout
            val insets = second as androidx.core.view.WindowInsetsCompat
            AppBarLayout.r0
            "onWindowInsetChanged fitsSystemWindows=${appBarLayout.getFitsSystemWindows()} ${appBarLayout.q} -> $insets"
        }

        13 -> {
            val holder = first as oa0.y<*>
            val serialName = second as String
            // Returns b when it is set; otherwise it builds a new x_2 of serialName with one
            // b(name, false) call per value, and the result is not stored back into b.
            holder.b ?: run {
                val values = holder.a
                oa0.x_2(serialName, values.size).also {
                    for (value in values) {
                        it.b(value.name, false)
                    }
                }
            }
        }

        14 -> {
            val holder = first as PreferenceWrapper
            val listener = second as PrefChangeListener
            (holder.lazyPrefs.get() as SharedPreferences).unregisterOnSharedPreferenceChangeListener(listener)
            Unit
        }

        15 -> {
            val receiver = first as g0.a0_2
            val target = second as p0.u_2
            val elements = receiver.b
            val metadata = receiver.a
            // Each metadata Long packs eight one-byte slots, and lastIndex is the last word
            // scanned: a two-word array scans only word 0, and a one-word array scans none.
            val lastIndex = metadata.size - 2
            if (lastIndex >= 0) {
                var i = 0
                while (true) {
                    var slot = metadata[i]
                    // Skip words whose eight slots are all empty or deleted.
                    if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                        // count is 8 for every word before lastIndex and 7 at lastIndex: there
                        // (0).inv() is -1 and ushr 31 gives 1, while a negative difference inverts
                        // to a non-negative value and gives 0.
                        val count = 8 - ((i - lastIndex).inv() ushr 31)
                        for (j in 0 until count) {
                            // A low byte below 128, with its top bit clear, marks an occupied slot
                            // whose element sits at i*8 + j; word 2, slot 3 reads elements[19].
                            if ((slot and 0xffL) < 128L) {
                                target.v(elements[(i shl 3) + j])
                            }
                            slot = slot shr 8
                        }
                        // A short count occurs only at lastIndex, so this ends the scan there.
                        if (count != 8) {
                            break
                        }
                    }
                    if (i == lastIndex) {
                        break
                    }
                    i++
                }
            }
            Unit
        }

        16 -> {
            val entries = first as ma0.g_2
            val holder = second as pa0.c_2
            // LinkedHashMap keeps names in element order, and each name maps to the index of the
            // element that declared it.
            val names = LinkedHashMap<String, Int>()
            val configuration = holder.a
            qa0.l_2.l(entries, holder)
            // For each element, only the first u_2 found in k(i) supplies names, and elements
            // without one add nothing.
            for (i in 0 until entries.i()) {
                (entries.k(i) as Iterable<*>).filterIsInstance<pa0.u_2>()
                    .firstOrNull()?.names?.forEach { serialName ->
                        val kind = if (entries.e() == ma0.k_2.h) "enum value" else "property"
                        // A name claimed by two elements throws k_2 naming both elements; the
                        // message says enum value when e() equals ma0.k_2.h, otherwise property.
                        if (names.containsKey(serialName)) {
                            throw ka0.k_2(
                                "The suggested name '$serialName' for $kind ${
                                    entries.j(
                                        i
                                    )
                                } is already one of the names for $kind ${
                                    entries.j(names.getValue(serialName))
                                } in $entries"
                            )
                        }
                        names[serialName] = i
                    }
            }
            // With no names, the shared empty map is returned instead of the LinkedHashMap.
            if (names.isEmpty()) emptyMap<String, Int>() else names
        }

        17 -> {
            val receiver = first as TabLayout2Holder
            val parent = second as ViewGroup
            // The view is created under parent and passed with PanelState.OPENED; when
            // stateListener is null, create is not called at all.
            receiver.stateListener?.invoke(receiver.viewFactory.create(parent), PanelState.OPENED)
            Unit
        }

        18 -> {
            val model = first as MobileServiceModel
            val dispatcher = second as ReferenceDispatcher
            // Returns whatever buildSessionRequest returns, handing it a DispatchLambda of kind 11
            // that carries the model and dispatcher.
            model.buildSessionRequest(app.dispatch2.DispatchLambda(11, model, dispatcher))
        }

        19 -> {
            val holder = first as Regex
            val input = second as CharSequence
            // Searches from index 0 and returns the first match, or null when there is none.
            holder.find(input, 0)
        }

        else -> {
            val element = first as UiContextElement
            val key = second
            val composer = element.delegate
            val slotTable = composer.c
            // The result stays an empty list unless the composer's B flag is set and the key is
            // found.
            var result: Any? = emptyList<Any?>()
            if (composer.B) {
                val reader = slotTable.f()
                var position: SlotPosition? = null
                try {
                    var group = 0
                    // Find the first group whose node or slot data refers to the key.
                    search@ while (group < slotTable.b) {
                        if (reader.l(group)) {
                            val node = reader.n(group)
                            // A q1_2 whose a is the key also counts as a match; both tests compare
                            // by identity, not equals.
                            if (node === key || (node as? p0.q1_2)?.a === key) {
                                position = SlotPosition(group, null)
                                break@search
                            }
                        }
                        val groups = reader.b
                        val dataStart = p0.u1_2.c(group, groups)
                        val next = group + 1
                        // A group's slots run from its data start to the start stored in the fifth
                        // Int of the next group's five-Int record, or to reader.e for the last
                        // group; dataStart 10 and next start 13 give slots 0 to 2.
                        val slotCount = (if (next < reader.c) groups[next * 5 + 4] else reader.e) - dataStart
                        for (slot in 0 until slotCount) {
                            val data = reader.h(group, slot)
                            if (data === key || (data as? p0.q1_2)?.a === key) {
                                position = SlotPosition(group, slot)
                                break@search
                            }
                        }
                        group = next
                    }
                } finally {
                    // The reader is closed even when a cast or read in the search throws.
                    reader.c()
                }
                if (position != null) {
                    val foundGroup = position.group
                    val foundSlot = position.slot
                    // B is checked again before a second reader is opened at the found group and
                    // slot.
                    if (composer.B) {
                        val dataReader = slotTable.f()
                        try {
                            result = SlotDataCollector.collect(dataReader, foundGroup, foundSlot)
                        } finally {
                            dataReader.c()
                        }
                    }
                    // The found data is appended after D()'s items; if B was unset at the second
                    // check, D() is joined with the empty list.
                    result = (composer.D() as Iterable<Any?>) + (result as Collection<Any?>)
                }
            }
            result
        }
    }
}
