/*
 * Evaluates one of many deferred bodies chosen by kind: invoke casts target to the type that kind
 * fixes and returns what that body computes, such as a grouped map, a flag, a file, a stream or
 * Unit. No state is kept between calls beyond the two constructor fields, so each call computes
 * its result again. A target of the wrong type for its kind fails the cast, and any kind without
 * its own branch, such as 9, 12 or a negative value, falls to the frame ticker body.
 */
package analytics.tracker

import kotlinx.coroutines.CancellationException
import Cg.I_2
import Cg.y_2
import D.J_2
import D.K_2
import D.W_2
import androidx.compose.runtime.Recomposer
import J0.H_2
import actions.DisposeAction
import callback.ScreenCallback
import common.KeyUtils
import declarations.ComponentProvider
import events.EventListener
import events.EventRepository
import feature.FeatureGate
import frame.FrameTickJob
import frame.FrameTicker
import functions.MapperFunction
import app.dialer.main.ListItem
import label.LabelProvider
import lambdas.SubscribeAction
import menu.MenuFragment
import menu.MenuPopup
import app.common.PermissionChecker
import registry.FunctionRegistry
import resolver.StyleResolver
import screen.ScreenController
import screen.TitleBinder
import stream.StreamHolder
import style.StyledScreen
import text.TextFormatter
import theme.ThemeComponent
import io.reactivex.rxjava3.processors.PublishProcessor
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.internal.functions.Functions
import android.database.sqlite.SQLiteOpenHelper
import android.view.View
import com.google.android.appfunctions.AppFunctionMetadata
import com.google.android.appfunctions.internal.AggregateAppFunctionInventory
import com.google.android.appfunctions.internal.AggregateAppFunctionInvoker
import com.google.android.appfunctions.internal.AppFunctionInventory
import com.google.android.appfunctions.internal.AppFunctionInvoker
import com.samsung.android.dialer.R
import com.samsung.android.dialer.search.activity.BelveRoActivity
import common.Features
import java.io.File
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import app.selection.SelectionState
import app.settings.SettingsRepository
import app.reflect.F_2
import provider.ListProvider

// The kinds of SwitchThunk that nothing in this program constructs, moved here unchanged; this file stays out of the build.
internal class SwitchThunkUnpostedKinds(@JvmField val kind: Int, @JvmField val target: Any) {
    fun invoke(): Any? = when (kind) {
    // Kind 5 is constructed (StorageFragment's featureProvider, with the AppModelSet), but its body names classes
    // that are not in this tree; it stands here unchanged.
    5 -> run {
        val n = (target as ListProvider)
        val bVarB = n.baseItem()
        val value = (n.primaryItem as Lazy<*>).value
        val value2 = (n.secondaryItem as Lazy<*>).value
        F_2.k(bVarB, value, value2)
    }
    0 -> ((target as ValueProvider).provide())
    1 -> run {
        val n = (target as BelveRoActivity)
        // Both uses of the callback assert non-null, so a null callback throws
        // NullPointerException; an absent key counts as visible because the default is true, but
        // only while the settings are enabled.
        n.searchViewCallback!!.settings.isEnabled() && n.searchViewCallback!!.settings.getBoolean("frequently_search_dot_visible", true)
    }
    2 -> run {
        // Items whose b is non-null are keyed by a pair of a and b, others by a alone, so equal a
        // values with different b values form separate groups. The outer HashMap keeps no group
        // order, while each LinkedHashSet keeps item order and drops an equal item seen twice.
        val linkedHashMap: MutableMap<Any, MutableSet<K_2>> = HashMap()
        val n = (target as W_2)
        val size = n.a.size
        var i = 0
        while (i < size) {
            val info: K_2 = n.a[i] as K_2
            val key: Any = if (info.b != null) J_2(info.a, info.b) else info.a
            val set = linkedHashMap.getOrPut(key) { LinkedHashSet() }
            set.add(info)
            i++
        }
        linkedHashMap
    }
    3 -> run {
        val n = (target as Recomposer)
        // The awaiter is taken and the state checked under the lock, but it is resumed only after
        // the lock is left, so the resumed code never runs while the lock is held; a state at or
        // below ShuttingDown throws instead.
        val dVarD = synchronized(n.j) {
            val awaiter = ui.D() as Continuation<Unit>?
            if ((n.x.h() as Recomposer.State) <= Recomposer.State.ShuttingDown) {
                throw CancellationException("Recomposer shutdown; frame clock awaiter will never resume", n.l)
            }
            awaiter
        }
        if (dVarD != null) {
            dVarD.resumeWith(Result.success(Unit))
        }
        Unit
    }
    4 -> run {
        val n = (target as F1.h)
        // Only when n.n is non-null and n.p is true does the name become an absolute path under
        // noBackupFilesDir; otherwise n.n, possibly null, is passed as given.
        val helper: SQLiteOpenHelper = if (n.n != null && n.p) {
            val absolutePath = File(n.m.noBackupFilesDir, n.n).absolutePath
            F1.g_2(n.m, absolutePath, F1.d(), n.o, n.q)
        } else {
            F1.g_2(n.m, n.n, F1.d(), n.o, n.q)
        }
        helper.setWriteAheadLoggingEnabled(n.s)
        helper
    }
    6 -> run {
        val file = (target as H_2).a.invoke() as File
        val absolutePath = file.absolutePath
        // Checking and adding under one lock stops two concurrent calls for the same file from
        // both passing; a second call for an absolute path already in the set throws
        // IllegalStateException, and nothing here removes the path.
        synchronized(H_2.j) {
            if (!H_2.i.contains(absolutePath)) {
                H_2.i.add(absolutePath)
            } else {
                throw IllegalStateException("There are multiple DataStores active for the same file: " + file + ". You should either maintain your DataStore as a singleton or confirm that there is no two DataStore's active on the same file (by confirming that the scope is cancelled).")
            }
        }
        file
    }
    7 -> run {
        val n = (target as SelectionState)
        val items = n.items as List<*>
        // A single item whose key matches still yields false, because more than one item is
        // required; a null selectedKey fails the String cast.
        items.size > 1 && items.map { (it as ListItem).key }.contains(KeyUtils.normalize(n.selectedKey as String))
    }
    8 -> run {
        val n = (target as FeatureGate)
        // With the global feature off, the components are never touched; otherwise the permission
        // check runs only if the settings repository is active.
        if (!Features.INSTANCE.enabled) {
            false
        } else {
            val components = (n.components as ComponentProvider)
            (components.settingsRepository() as SettingsRepository).isActive() &&
                (components.permissionChecker() as PermissionChecker).isGranted()
        }
    }
    10 -> run {
        ScreenCallback(1, target as ScreenController)
    }
    11 -> run {
        (target as TitleBinder).rootView.findViewById<View>(R.id.titleStub)
    }
    14 -> run {
        TextFormatter.format(1, (target as LabelProvider).getLabel(false, false))
    }
    16 -> run {
        val value = (target as StreamHolder).repository.value as EventRepository
        // The subscribe action joins listener, repository and processor, and doFinally runs the
        // dispose action when the stream completes, errors or is cancelled, before the mapping and
        // filtering steps.
        val h = PublishProcessor.create<Any>()
        val listener = EventListener(h, value, 0)
        val subscribe = SubscribeAction(value, listener, h, 1)
        val bufferSize = Flowable.bufferSize()
        val source = y_2(subscribe, 0)
        val dispose = DisposeAction(value, 2, listener)
        val withDispose = source.doFinally(dispose)
        val mapped = I_2(withDispose, MapperFunction(16), Functions.emptyConsumer())
        mapped.filter(MapperFunction(17))
    }
    18 -> run {
        val n = (target as MenuFragment)
        // A null content view throws here, before any popup is built.
        val contentView = n.contentView
            ?: throw UninitializedPropertyAccessException("lateinit property view has not been initialized")
        MenuPopup(ui.D0(), contentView)
    }
    22 -> run {
        // Only the target's length is read; its elements are ignored.
        arrayOfNulls<U1.c_2>((target as Array<*>).size)
    }
    // reduce throws UnsupportedOperationException when the registry yields no inventories, and for
    // a key found in several inventories, the later inventory's entry wins.
    24 -> run {
        ((target as AggregateAppFunctionInventory).classRegistry.a() as Iterable<AppFunctionInventory>)
            .map { it.a() }
            .reduce { acc, map -> acc + map }
    }
    // Kind 24's shape with sets, so equal elements collapse and an empty registry throws the same
    // way.
    25 -> run {
        ((target as AggregateAppFunctionInvoker).classRegistry.a() as Iterable<AppFunctionInvoker>)
            .map { it.b() }
            .reduce { acc, set -> acc + set }
    }
    26 -> run {
        val n = (target as StyledScreen)
        val theme = (n.host.component as ThemeComponent).getTheme()
        StyleResolver.resolve(theme, n.styleId)
    }
    27 -> run {
        val inventory = (target as FunctionRegistry).inventory as AppFunctionInventory
        // When two metadata entries share the same a, the later one in iteration order replaces
        // the earlier.
        buildMap {
            for (appFunctionMetadata in inventory.a().values as Collection<AppFunctionMetadata>) {
                put(appFunctionMetadata.a, appFunctionMetadata)
            }
        }
    }
    else -> run {
        val n = (target as FrameTicker)
        (n.clock.invoke() as Number).toLong().let { now ->
            val elapsed = Ref.LongRef()
            val frameInterval = Ref.LongRef()
            // Both values are computed under the ticker's lock, so lastFrameTime and frameRate are
            // read together. The interval is one billion divided by the rate: 60 gives 16666666 by
            // integer division, and 0 throws ArithmeticException.
            synchronized(n.lock) {
                elapsed.element = now - n.lastFrameTime
                frameInterval.element = 1000000000L / n.frameRate
            }
            // The job gets the refs, the ticker and now only after the lock is released.
            CancellationException.r(n.scope, null, null, FrameTickJob(elapsed, frameInterval, n, now, null), 3)
            Unit
        }
    }
    }
}
