/*
 * Runs one of several deferred actions chosen by kind, reading the three untyped slots first,
 * second and third as the objects that kind needs. run casts each slot to the type its branch
 * expects, so whoever builds an instance must fill the slots in that order and with those types,
 * or run fails with a ClassCastException. The branches cover a sync policy check, starting an
 * activity for a result, loading emoji font metadata, finishing a work processor run, ending a
 * view transition, logging floating slot removal, launching an intent, handing Messengers across a
 * latch and setting up a spam filter tip. Any kind not matched falls to the last branch, which
 * starts an activity for a result.
 */
package app.dispatch

import androidx.emoji2.text.FontRequestEmojiCompatConfig as y
import callbacks.LoaderCallback
import com.google.protobuf.b2_2
import com.samsung.android.scloud.lib.setting.LibSyncScheduleManager as SyncScheduleManager
import emoji.FontLoader
import emoji.FontMetadataLoader
import emoji.FontMetadataLoaderImpl
import fragments.BaseFragment
import fragments.EffectsController
import fragments.TransitionEffect
import futures.ResultFuture
import launch.ActivityLauncher
import launch.LaunchOptions
import logtext.LogBuilders
import policy.PolicyVerifier
import search.SearchFragment
import slots.FloatingSlotManager
import slots.Slot
import worker.WorkLauncherTarget
import worker.WorkRunner
import workutil.WorkSpecs
import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.View
import android.view.ViewGroup
import app.common.StatisticLogger
import collectionutil.CollectionUtils
import com.samsung.android.dialer.search.activity.BelveRoActivity
import com.samsung.android.scloud.lib.setting.SyncRequest
import app.drawable.badge.LoadCallback
import action.helper.IntentLauncher
import java.util.concurrent.ExecutionException
import java.util.concurrent.ThreadPoolExecutor
import androidx.work.Logger
import app.text.DebugLog
import diagmontag.LogTag
import androidx.work.impl.ExecutionListener
import app.registry.ProviderRegistry
import androidx.work.impl.Processor

import android.os.BaseBundle
import android.os.Bundle
import app.rallator.SpamDetectionType as Feature
import common.Features
import features.FeatureSetImpl
import preferences.TipPreferences
import calllog.ui.CallLogFragment as SpamTipHostFragment
import app.dialer.dialog.SpamFilterTipController as SpamFilterTip
import app.dialer.dialog.TaskDispatcher as TipRunnable
import android.os.Messenger
import java.util.concurrent.CountDownLatch
import app.delegate.ActionHelperCommon as MessengerClient
import app.AccountNames as MessengerServer
// The kinds of TaskRunnable that nothing in this program constructs, moved here unchanged; this file stays out of the build.
internal class TaskRunnableUnpostedKinds(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val kind: Int
) : Runnable {
    override fun run() {
        // Only kind 10 changes this. It stays true when the future's get is interrupted or throws,
        // so listeners are then told to reschedule.
        var reschedule = true
        when (kind) {
            1 -> {
                val manager = first as SyncScheduleManager
                val requests = second as List<*>
                val request = third as SyncRequest
                // The verifier judges the whole list of pending requests. The single request in
                // third is only logged next to the resulting policy, and that policy is what the
                // manager handles.
                val policy = (manager.policyVerifier as PolicyVerifier).verify(requests)
                Log.i("LibSyncScheduleManager", "handle request after policy verification: " + request + " , " + policy)
                manager.handlePolicy(policy)
            }
            2 -> {
                val fragment: BaseFragment = first as SearchFragment
                val intent = second as Intent
                val options = third as LaunchOptions
                // Starts the intent from the fragment's activity with request code 101, then sends
                // a statistics log with fixed codes. The last branch does the same from an
                // activity.
                ActivityLauncher.startForResult(fragment.requireActivity(), intent, options, 101)
                StatisticLogger.sendLog("104", "1990")
            }
            5 -> {
                val loader = first as FontLoader
                val callback = second as LoaderCallback
                val executor = third as ThreadPoolExecutor
                try {
                    // A missing provider is turned into an exception, so it takes the same failure
                    // path as any error thrown while setting up or starting the load.
                    val provider: y? = ProviderRegistry.findFontProvider(loader.source)
                    if (provider == null) {
                        throw RuntimeException("EmojiCompat font provider not available on this device.")
                    }
                    val metadataLoader = (provider.b as FontMetadataLoader) as FontMetadataLoaderImpl
                    // The executor from third is stored on the metadata loader under the loader's
                    // lock before load is called, so the loader already holds it when the load
                    // starts.
                    synchronized(metadataLoader.lock) {
                        metadataLoader.executor = executor
                    }
                    (provider.b as FontMetadataLoader).load(LoadCallback(callback, executor))
                } catch (e: Throwable) {
                    // On any failure the callback is told first and then the executor is shut
                    // down, so it takes no further tasks.
                    callback.onFailed(e)
                    executor.shutdown()
                }
            }
            10 -> {
                val processor = first as Processor
                val result = second as ResultFuture
                val runner = third as WorkRunner
                try {
                    // get blocks until the work's future completes, and its Boolean becomes the
                    // reschedule flag passed to every listener.
                    reschedule = result.future.get() as Boolean
                } catch (e: InterruptedException) {
                    // Keeps the default of rescheduling.
                } catch (e: ExecutionException) {
                    // Keeps the default of rescheduling.
                }
                // Removing the runner and calling the listeners happen together under the
                // processor's lock.
                synchronized(processor.lock) {
                    val key = WorkSpecs.keyOf(runner.spec)
                    val workId = key.workId
                    // The identity check removes the map entry only if it still holds this very
                    // runner, so a different runner registered under the same work id is kept.
                    if (processor.getRunner(workId) === runner) {
                        processor.removeRunner(workId)
                    }
                    Logger.get().debug(Logger.tagWithPrefix("Processor"), Processor::class.java.simpleName + " " + workId + " executed; reschedule = " + reschedule)
                    // Every listener hears the key and the flag, even when this runner was no
                    // longer the one registered.
                    for (listener in processor.listeners as ArrayList<ExecutionListener>) {
                        listener.onExecuted(key, reschedule)
                    }
                }
            }
            12 -> {
                val container = first as ViewGroup
                val child = second as View?
                val effect = third as TransitionEffect
                // The container's transition for the child is ended before the effect is marked
                // complete on its operation's controller.
                container.endViewTransition(child)
                (effect.operation.controller as EffectsController).complete(effect)
            }
            13 -> {
                val manager = first as FloatingSlotManager
                val slotId = second as String
                val referenceViews = third as List<*>
                val tag = LogTag.FLOATING_SLOT
                // All the description work below runs only when this check on the floating slot
                // tag passes; otherwise the branch does nothing.
                if (b2_2.y(tag)) {
                    val builder = StringBuilder("[")
                    val header = LogBuilders.appendTagged(tag, builder, "] ", "finishRemoval+500ms id=", slotId)
                        .append(" referenceViews=")
                    val views = referenceViews as Iterable<*>
                    val described = ArrayList<Any?>(CollectionUtils.sizeOrDefault(views, 10))
                    for (view in views as Iterable<View>) {
                        described.add(FloatingSlotManager.describeView(view))
                    }
                    val withViews = header.append(described).append(" inUseByLiveSlot=")
                    // Views that a live slot still references.
                    val inUse = ArrayList<Any?>()
                    // A view counts as in use when any live slot's reference list contains it. The
                    // break stops at the first matching slot, so each view is added at most once.
                    // With no live slots, no view is added.
                    for (item in views) {
                        val view = item as View
                        val values: Collection<*> = manager.liveSlots.values
                        val slots = values as Iterable<*>
                        if (slots is Collection<*> && slots.isEmpty()) {
                            continue
                        }
                        for (slot in slots as Iterable<Slot>) {
                            if ((slot.referenceViews as List<*>).contains(view)) {
                                inUse.add(item)
                                break
                            }
                        }
                    }
                    val inUseDescribed = ArrayList<Any?>(CollectionUtils.sizeOrDefault(inUse, 10))
                    for (view in inUse as ArrayList<View>) {
                        inUseDescribed.add(com.bumptech.glide.c_2.P(view))
                    }
                    DebugLog.print(manager, builder.append(withViews.append(inUseDescribed).toString()).toString())
                }
            }
            15 -> {
                val launcher = first as IntentLauncher
                val intent = second as Intent?
                val activity = third as Activity?
                if (launcher.host.isActive()) {
                    launcher.launch(activity, intent)
                }
            }
            // Kinds 3 and 4 are posted only by app.backup.service.ServiceRegistry, which nothing constructs.
            3 -> {
                val client = first as MessengerClient
                val messengers = second as Array<Messenger?>
                val latch = third as CountDownLatch
                // Puts a Messenger built from c_2 with kind 4 and the client into the array's
                // first slot. The latch is counted down only after that, so a thread waiting on it
                // finds the slot filled.
                messengers[0] = Messenger(androidx.picker.widget.c_2(4, client))
                latch.countDown()
            }
            4 -> {
                val server = first as MessengerServer
                val messengers = second as Array<Messenger?>
                val latch = third as CountDownLatch
                // Same hand-off as kind 3, but with kind 5 and the server.
                messengers[0] = Messenger(androidx.picker.widget.c_2(5, server))
                latch.countDown()
            }
            // Kind 16 is posted only by calllog.ui.DialogRestoreAction, which nothing constructs (the duplicate recents family).
            16 -> {
                val fragment = first as SpamTipHostFragment
                val savedState: BaseBundle? = second as Bundle?
                val view = third as View
                // With no host activity nothing is set up, and the fragment's tip field keeps its
                // old value.
                val context = fragment.findHostContext()
                if (context != null) {
                    val settings = fragment.obtainViewModel().repository.settings
                    val featureSet = settings.loadFeatureSet()
                    val region = settings.loadRegion()
                    // When the feature set is not fully enabled, the tip goes on only if at least
                    // one of the four scam detection variants is supported for this feature set
                    // and region. Otherwise run returns at once.
                    if (!(settings.loadFeatureSet() as FeatureSetImpl).isAllEnabled()) {
                        val scamDetection = Feature.SCAM_DETECTION
                        if (!Features.isSupported(scamDetection, featureSet, region) && !Features.isSupported(Feature.SCAM_DETECTION_KOR, featureSet, region)
                            && !Features.isSupported(Feature.SCAM_DETECTION_GOOGLE, featureSet, region)
                            && !Features.isSupported(Feature.SCAM_DETECTION_CHN, featureSet, region)) {
                            return
                        }
                    }
                    val showTip: Boolean
                    if (savedState != null) {
                        // A flag saved in the bundle forces the tip to show again after a restore.
                        // Without a bundle the flag is false.
                        showTip = savedState.getBoolean("KEY_SPAM_FILTER_SHOW", false)
                    } else {
                        showTip = false
                    }
                    val tip = SpamFilterTip(context, view, showTip)
                    val prefs = tip.prefs
                    // The preference defaults to true, so the first time through the tip is posted
                    // and the preference is cleared. After that, it is posted only when the saved
                    // flag is set. Example: preference false and saved flag true posts the tip;
                    // preference false and no bundle posts nothing.
                    if ((prefs.value as TipPreferences).store.getBoolean("need_to_show_spam_filter_tip", true) || showTip) {
                        (prefs.value as TipPreferences).store.putBoolean("need_to_show_spam_filter_tip", false)
                        // Posting defers showing the tip until the view's message queue reaches
                        // it.
                        view.post(TipRunnable(0, tip))
                    }
                    // The tip is stored on the fragment whether or not it was posted.
                    fragment.spamFilterTip = tip
                }
            }
            else -> {
                // Any kind not matched above, 0 for example, treats its slots as an activity, an
                // intent and launch options.
                val activity = first as BelveRoActivity
                val intent = second as Intent
                val options = third as LaunchOptions
                val searchState = BelveRoActivity.INITIAL_STATE
                ActivityLauncher.startForResult(activity, intent, options, 101)
                StatisticLogger.sendLog("104", "1990")
            }
        }
    }
}

/**
 * TaskRunnable kind 16 (posted by DialogRestoreAction 300 ms after the recents list is restored)
 * keeps the spam filter tip on the fragment: the same field onSaveInstanceState reads.
 */
var calllog.ui.CallLogFragment.spamFilterTip: app.dialer.dialog.SpamFilterTipController?
    get() = spamFilterDialog
    set(value) {
        // Writes straight to the fragment's spamFilterDialog, the same field the getter reads.
        spamFilterDialog = value
    }

/** The activity the tip is shown in (SpamFilterTipController casts its context to the activity). */
fun calllog.ui.CallLogFragment.findHostContext(): android.content.Context? = activity
