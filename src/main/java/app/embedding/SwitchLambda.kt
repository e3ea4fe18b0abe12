/*
 * Runs one of many small bodies picked by an integer kind, against a single stored argument. Each
 * body casts arg to the type it needs and returns a value, or Unit when it only has side effects.
 * The bodies cover a reflection check on window extensions, a frame-timer step, bit packing, a
 * manifest property lookup, widget size tables, a cached store, and a multi-pass pane update. An
 * instance holds nothing but kind and arg, so each invoke reruns the same body against the same
 * object.
 */
package app.embedding

import android.content.pm.PackageManager
import android.util.Log
import android.util.SizeF
import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager

import androidx.work.Worker

import com.google.android.appfunctions.internal.AggregateAppFunctionInventory
import com.google.android.appfunctions.internal.AggregateAppFunctionInvoker
import com.google.android.appfunctions.internal.AppFunctionInventory
import com.google.android.appfunctions.internal.AppFunctionInvoker

import frames.FrameTask
import frames.FrameTimer

import windowsupport.EmbeddingLogging
import windowsupport.LogLevel
import windowsupport.PackedTriple

import splits.EmbeddingContext
import splits.SplitSupport

import graphics.LayoutChangeListener

import java.lang.reflect.Modifier
import java.math.BigInteger

import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.launch

import counters.WorkScheduler

import androidx.work.impl.WorkManagerImpl

import app.dispatch2.SnapshotRecord

import app.glance.ActionStore
import app.glance.WidgetProperties
import app.glance.WidgetState

import panes.PaneHost
import panes.PaneLayout
import panes.PaneLoader
import panes.PaneScheduler

import app.parcel4.AccessibilityHelper
import app.compose.ui.ProfileFlowSource

import app.text.style.TextSpanHolder

import app.util5.TaggedHolder

import app.flow.Flow

import app.callhistory.DeferredTask

import app.state.snapshot.SnapshotKt

import dialpad4.ActionRunnable

import backup.BackupHelper

import util.CloseUtils

import geometry.Size2

import actions.ActionInvoker

import tasks.TaskHolder
import tasks.TaskHolderSub

import lists.ItemHolder
import lists.ListRenderer

import glance.sizing.SizeType

import people.contactssync.ParcelReader

import dateformat.CallDateFormatter

import contacts.workutil.cancelWork

import diagmonlogging.CloudBackupHelper

import widgetdata.WidgetManager

import flowvalues.CombinedValue

import app.calllog.AppFunctionHandler

/**
 * Runs one of several small function bodies, chosen by [kind], against [arg].
 */
class SwitchLambda(
    val kind: Int,
    val arg: Any?,
) : Lambda<Any?>(0), () -> Any? {
    /**
     * Sets kind to 27, which no numbered branch matches, so invoke runs the else branch with
     * profile as arg.
     */
    constructor(profile: ProfileFlowSource, helper: AccessibilityHelper) : this(27, profile)

    /**
     * Each branch casts arg without checking it first, so an arg of the wrong type for its kind
     * throws ClassCastException here.
     */
    override fun invoke(): Any? {
        return when (kind) {
            // True only when WindowExtensionsProvider declares getWindowExtensions as public and
            // its return type is exactly WindowExtensions. If either class or the method is
            // missing, loadClass or getDeclaredMethod throws to the caller instead of returning
            // false.
            0 -> {
                val loader = (arg as KotlinClassFinder).loader
                val windowExtensionsProviderClass = loader.loadClass("androidx.window.extensions.WindowExtensionsProvider")
                val getWindowExtensionsMethod = windowExtensionsProviderClass.getDeclaredMethod("getWindowExtensions")
                val returnType = getWindowExtensionsMethod.returnType
                val windowExtensionsClass = loader.loadClass("androidx.window.extensions.WindowExtensions")
                returnType == windowExtensionsClass && Modifier.isPublic(getWindowExtensionsMethod.modifiers)
            }
            1 -> {
                // The clock's reading is taken before the lock. Both derived values are then
                // computed inside the lock, so they come from one consistent view of baseTimeNanos
                // and framesPerSecond.
                val timer = arg as FrameTimer
                val nanoTime = (timer.clock.invoke() as Number).toLong()
                val ref = Ref.LongRef()
                val ref2 = Ref.LongRef()
                synchronized(timer.lock) {
                    ref.element = nanoTime - timer.baseTimeNanos
                    // The frame interval is in nanoseconds: at 60 frames per second it is
                    // 1000000000 / 60 = 16666666. A rate of zero throws ArithmeticException.
                    ref2.element = 1000000000L / timer.framesPerSecond
                }
                // The task gets the elapsed time, the interval and the raw reading; the coroutine
                // runs asynchronously and this branch returns Unit at once.
                timer.scope.launch(block = FrameTask(ref, ref2, timer, nanoTime, null))
                Unit
            }
            2 -> {
                val triple = arg as PackedTriple
                // For parts that are non-negative and below 2^32, high fills the bits from 64 up,
                // middle bits 32 to 63 and low bits 0 to 31. For example, high 1, middle 0 and low
                // 2 give 2^64 + 2.
                BigInteger.valueOf(triple.high.toLong())
                    .shiftLeft(32)
                    .or(BigInteger.valueOf(triple.middle.toLong())).shiftLeft(32)
                    .or(BigInteger.valueOf(triple.low.toLong()))
            }
            // Without an extension the answer is DEFAULT. With one, it starts at DISABLED and
            // changes only if the manifest property is read and is boolean: true gives ENABLED and
            // false gives DEFAULT.
            3 -> {
                var support = SplitSupport.DEFAULT
                val embeddingContext = arg as EmbeddingContext
                if (embeddingContext.extension != null) {
                    val context = embeddingContext.context
                    var support2 = SplitSupport.DISABLED
                    var property: PackageManager.Property? = null
                    try {
                        property = context.packageManager.getProperty("android.window.PROPERTY_ACTIVITY_EMBEDDING_SPLITS_ENABLED", context.packageName)
                    } catch (e: PackageManager.NameNotFoundException) {
                        if (EmbeddingLogging.level == LogLevel.LOG) {
                            Log.w("EmbeddingBackend", "android.window.PROPERTY_ACTIVITY_EMBEDDING_SPLITS_ENABLED must be set and enabled in AndroidManifest.xml to use splits APIs.")
                        }
                    } catch (e: Exception) {
                        if (EmbeddingLogging.level == LogLevel.LOG) {
                            Log.e("EmbeddingBackend", "PackageManager.getProperty is not supported", e)
                        }
                    }
                    if (property != null) {
                        if (property.isBoolean) {
                            support2 = if (property.boolean) SplitSupport.ENABLED else SplitSupport.DEFAULT
                        } else if (EmbeddingLogging.level == LogLevel.LOG) {
                            Log.w("EmbeddingBackend", "android.window.PROPERTY_ACTIVITY_EMBEDDING_SPLITS_ENABLED must have a boolean value")
                        }
                    }
                    support = support2
                }
                support
            }
            4 -> {
                ((arg as TaggedHolder).first as View).context.getSystemService("input_method") as InputMethodManager
            }
            5 -> {
                val helper = arg as BackupHelper
                // Passing false here makes the connection not a full editor.
                BaseInputConnection(helper.primary as View, false)
            }
            6 -> {
                // Kinds 6 and 7 run the same steps in the same order: clear pending, refresh the
                // looked-up reader, cancel work, clean up, then return true.
                val taskHolder = arg as TaskHolder
                taskHolder.pending = null
                ParcelReader.lookup(taskHolder).refresh()
                cancelWork(taskHolder)
                CallDateFormatter.cleanUp(taskHolder)
                true
            }
            7 -> {
                val taskHolderSub = arg as TaskHolderSub
                taskHolderSub.pending = null
                ParcelReader.lookup(taskHolderSub).refresh()
                cancelWork(taskHolderSub)
                CallDateFormatter.cleanUp(taskHolderSub)
                true
            }
            8 -> {
                val workScheduler = arg as WorkScheduler
                val expected = workScheduler.expectedCount
                val counter = workScheduler.counter
                // Increments only when the observed value equals expectedCount. With expected 3
                // and value 3 the counter becomes 4; with value 4 it is left alone, so a second
                // run of the same instance does nothing.
                if (expected == (SnapshotKt.readObserved(counter.firstRecord, counter) as SnapshotRecord).value) {
                    counter.setIntValue((SnapshotKt.readObserved(counter.firstRecord, counter) as SnapshotRecord).value + 1)
                }
                Unit
            }
            9 -> (arg as Worker).c()
            10 -> {
                val spanHolder = arg as TextSpanHolder
                val sizeState = spanHolder.sizeState
                // No span is resolved while the size holds that fixed packed constant or an empty
                // size; both cases return null.
                if ((sizeState.value as Size2).packedValue == 9205357640488583168L
                    || Size2.isEmpty((sizeState.value as Size2).packedValue)) null
                else spanHolder.span.resolve((sizeState.value as Size2).packedValue)
            }
            11 -> (arg as ItemHolder).content
            12 -> (arg as ListRenderer).measure()
            13 -> {
                (arg as ActionInvoker).invoke()
                Unit
            }
            // The result is an empty array with one null slot per input flow.
            14 -> arrayOfNulls<CombinedValue>((arg as Array<Flow>).size)
            15 -> {
                val aggregateAppFunctionInventory = arg as AggregateAppFunctionInventory
                val inventories = aggregateAppFunctionInventory.classRegistry.a() as Iterable<AppFunctionInventory>
                // The per-inventory maps are merged with +, so a key in a later inventory
                // overrides an earlier one. reduce throws when the registry yields no inventories.
                inventories.map { it.a() }.reduce { acc, map -> acc + map }
            }
            16 -> {
                val aggregateAppFunctionInvoker = arg as AggregateAppFunctionInvoker
                val invokers = aggregateAppFunctionInvoker.classRegistry.a() as Iterable<AppFunctionInvoker>
                // The sets are combined by union; as with kind 15, an empty registry makes reduce
                // throw.
                invokers.map { it.a() }.reduce { acc, set -> acc + set }
            }
            17 -> {
                val state = arg as WidgetState
                // The value is read only to force the lazy state; it is thrown away.
                state.lazyState.value
                Unit
            }
            18 -> {
                val actionStore = arg as ActionStore
                // The check and the creation happen under one shared lock, so only the first
                // caller builds the manager. The stale file is deleted only on that first build,
                // and later calls return the cached instance.
                synchronized(ActionStore.lock) {
                    var manager = ActionStore.cachedStore
                    if (manager == null) {
                        val file = CloudBackupHelper.resolveFile(actionStore.context, "GlanceAppWidgetManager").takeIf { it.exists() }
                        file?.delete()
                        manager = ActionStore.storeDelegate.getValue(actionStore.context, WidgetProperties.properties[0]) as WidgetManager
                        ActionStore.cachedStore = manager
                    }
                    manager
                }
            }
            19 -> {
                val sizes = arg as CloseUtils
                // Each size type maps to a closed range from its lower thresholds up to one below
                // the next thresholds. For example, if minWidth is 0 and mediumWidth is 200, type
                // 1 spans widths 0 to 199. Types 4, 16 and 32 share expandedWidth to maxWidth and
                // split by height. Type 64 ends at the maximums themselves.
                mapOf(
                    SizeType(1) to Pair(SizeF(sizes.minWidth(), sizes.minHeight()), SizeF(sizes.mediumWidth() - 1.0f, sizes.mediumHeight() - 1.0f)),
                    SizeType(2) to Pair(SizeF(sizes.mediumWidth(), sizes.minHeight()), SizeF(sizes.expandedWidth() - 1.0f, sizes.mediumHeight() - 1.0f)),
                    SizeType(8) to Pair(SizeF(sizes.mediumWidth(), sizes.mediumHeight()), SizeF(sizes.expandedWidth() - 1.0f, sizes.expandedHeight() - 1.0f)),
                    SizeType(4) to Pair(SizeF(sizes.expandedWidth(), sizes.minHeight()), SizeF(sizes.maxWidth(), sizes.mediumHeight() - 1.0f)),
                    SizeType(16) to Pair(SizeF(sizes.expandedWidth(), sizes.mediumHeight()), SizeF(sizes.maxWidth(), sizes.expandedHeight() - 1.0f)),
                    SizeType(32) to Pair(SizeF(sizes.expandedWidth(), sizes.expandedHeight()), SizeF(sizes.maxWidth(), sizes.tallHeight() - 1.0f)),
                    SizeType(64) to Pair(SizeF(sizes.expandedWidth(), sizes.tallHeight()), SizeF(sizes.maxWidth(), sizes.maxHeight())),
                )
            }
            20 -> {
                val appFunctionHandler = arg as AppFunctionHandler
                val inventory = appFunctionHandler.inventory as AppFunctionInventory
                buildMap {
                    // Entries are keyed by each metadata's a; when two share a key, the later one
                    // replaces the earlier.
                    for (metadata in inventory.a().values) {
                        put(metadata.a, metadata)
                    }
                }
            }
            21 -> {
                val appContext = arg as WorkManagerImpl
                val db = appContext.workDatabase
                // The runnable runs inside one database transaction.
                db.runInTransaction(DeferredTask(6, ActionRunnable(13, db, appContext)))
                Unit
            }
            22 -> {
                val pane = (arg as PaneHost).paneLayout
                pane.scheduler.dirty = true
                // Both are marked dirty; the overlay is skipped when absent.
                pane.overlay?.dirty = true
                Unit
            }
            23 -> {
                val paneScheduler = arg as PaneScheduler
                val pane2 = paneScheduler.layout
                val host = pane2.host
                // First pass: reset depth and every child's scheduler. nextSeq moves into lastSeq
                // and becomes Int.MAX_VALUE, visibility is cleared, and phase 2 advances to 3.
                pane2.depth = 0
                val childrenItems = pane2.host.children()
                val count = childrenItems.count
                if (count > 0) {
                    val items = childrenItems.items
                    var i = 0
                    while (true) {
                        val scheduler = (items[i] as PaneHost).paneLayout.scheduler
                        scheduler.lastSeq = scheduler.nextSeq
                        scheduler.nextSeq = Int.MAX_VALUE
                        scheduler.visible = false
                        if (scheduler.phase == 2) {
                            scheduler.phase = 3
                        }
                        if (++i >= count) break
                    }
                }
                // The child list is fetched again for each pass instead of reusing the first one,
                // so each pass sees the list as it stands at that moment.
                val childrenItems2 = host.children()
                val count2 = childrenItems2.count
                if (count2 > 0) {
                    val items2 = childrenItems2.items
                    var i = 0
                    // Second pass reads each child's animation only so that a missing one fails
                    // before the flush.
                    do {
                        // Only requires each child's animation state to be present.
                        val animation = (items2[i] as PaneHost).paneLayout.scheduler.animation
                        animation.javaClass
                    } while (++i < count2)
                }
                // After the flush, a child whose depth no longer equals the lastSeq saved in the
                // first pass makes the host dispatch and commit. A child whose depth is still
                // Int.MAX_VALUE is also unlinked.
                paneScheduler.owner().getRoot().flush()
                val childrenItems3 = host.children()
                val count3 = childrenItems3.count
                if (count3 > 0) {
                    val items3 = childrenItems3.items
                    var i = 0
                    do {
                        val paneHost = items3[i] as PaneHost
                        if (paneHost.paneLayout.scheduler.lastSeq != paneHost.depth()) {
                            host.dispatchUpdates()
                            host.commit()
                            if (paneHost.depth() == Int.MAX_VALUE) {
                                paneHost.paneLayout.scheduler.unlink()
                            }
                        }
                    } while (++i < count3)
                }
                val childrenItems4 = host.children()
                val count4 = childrenItems4.count
                if (count4 > 0) {
                    val items4 = childrenItems4.items
                    var i = 0
                    // Last pass stops every child's animation.
                    do {
                        val animation2 = (items4[i] as PaneHost).paneLayout.scheduler.animation
                        animation2.running = false
                    } while (++i < count4)
                }
                Unit
            }
            24 -> {
                val layout = arg as PaneLayout
                // The layout's current state goes to its owner.
                layout.owner().dispatch(layout.state)
                Unit
            }
            25 -> {
                val loader = arg as PaneLoader
                // Nothing happens when no wrapped loader is set.
                loader.wrapped?.flush()
                Unit
            }
            26 -> {
                // The scope is a single shared object. The block runs first, so whatever it sets
                // on the scope's arguments feeds the reducer, and the result stays on the scope
                // for later readers.
                val block = arg as (LayoutChangeListener) -> Unit
                val scope = PaneLoader.sharedScope
                block.invoke(scope)
                scope.result = scope.reducer.apply(scope.primaryArg, scope.secondaryArg)
                Unit
            }
            else -> {
                (arg as ProfileFlowSource).javaClass
                Unit
            }
        }
    }
}
