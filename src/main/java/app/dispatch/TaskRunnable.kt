package app.dispatch

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.os.BaseBundle
import android.os.Bundle
import android.os.Messenger
import android.os.Parcelable
import android.provider.ContactsContract
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.StatisticLogger
import collectionutil.CollectionUtils
import com.samsung.android.dialer.search.activity.BelveRoActivity
import com.samsung.android.dialtacts.common.contactslist.view.ContactListView as ContactListFragment
import com.samsung.android.dialtacts.common.profilecard.widget.ImageBackgroundView
import com.samsung.android.dialtacts.common.profilecard.widget.ProfileCardPreview
import com.samsung.android.scloud.lib.setting.SyncRequest
import core.Feature
import app.drawable.badge.LoadCallback
import common.Features
import features.FeatureSetImpl
import kotlin.Function0 as Producer
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer as ResultCompleter
import action.helper.IntentLauncher
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.atomic.AtomicBoolean
import java.util.stream.Stream
import androidx.work.Logger as WorkLogger
import app.text.DebugLog
import diagmontag.LogTag
import observer.ContentObserverRegistry
import preferences.TipPreferences
import android.database.ContentObserver as ProfileObserver
import app.profile6.ProfileModel as ProfileObserverManager
import calllog.ui.CallLogFragment as SpamTipHostFragment
import app.dialer.dialog.SpamFilterTipController as SpamFilterTip
import app.dialer.dialog.TaskDispatcher as TipRunnable
import app.regex.StringUtils as Strings
import androidx.work.impl.ExecutionListener
import app.registry.ProviderRegistry
import androidx.work.impl.StartStopToken as StartToken
import androidx.work.impl.Processor as WorkProcessor
import app.delegate.ActionHelperCommon as MessengerClient
import app.delegate.AccountNames as MessengerServer
import androidx.work.impl.WorkLauncherImpl as WorkLauncher

/**
 * Runs one of several small tasks, selected by [kind], on the three objects it was created with.
 */
class TaskRunnable(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val kind: Int
) : Runnable {

    /**
     * Always selects kind 9 and stores the producer under the block type; kind 9 casts it back to
     * Producer before invoking it.
     */
    constructor(cancelled: AtomicBoolean, completer: ResultCompleter<Any?>, producer: Producer<Any?>) :
        this(cancelled, completer, producer, 9)

    /**
     * Each branch casts first, second and third to the types its kind expects, so passing objects
     * of the wrong type for a kind throws ClassCastException here.
     */
    override fun run() {
        when (kind) {
            0 -> {
                // Kind 0 is the tracing wrap of a task scheduled on a TracingWorker.
                TracedTask(first as TracingWorker, second as Array<StackTraceElement>, third as Runnable).run()
            }
            3 -> {
                val client = first as MessengerClient
                val messengers = second as Array<Messenger?>
                val latch = third as CountDownLatch
                // Kinds 3 and 4 publish the messenger through slot 0 and only then count down, so
                // a thread that has returned from await sees the written value.
                messengers[0] = Messenger(androidx.picker.widget.c_2(4, client))
                latch.countDown()
            }
            4 -> {
                val server = first as MessengerServer
                val messengers = second as Array<Messenger?>
                val latch = third as CountDownLatch
                messengers[0] = Messenger(androidx.picker.widget.c_2(5, server))
                latch.countDown()
            }
            6 -> {
                val backgroundView = first as ImageBackgroundView
                val bitmap = second as Bitmap?
                val bounds = third as Rect?
                val previewState = ProfileCardPreview.Companion
                // Posted only with a bitmap and a crop rect (PreviewLayout): the crop is applied again once laid out.
                backgroundView.setBitmapWithCrop(bitmap!!, bounds!!)
            }
            7 -> {
                val manager = first as ProfileObserverManager
                val profileObserver = second as ProfileObserver
                val ownProfileObserver = third as ProfileObserver
                val registry: ContentObserverRegistry = manager.observers
                // Kind 7 registers both profile provider URIs to the same observer, while the
                // device's own profile URI gets a separate one.
                registry.register(Uri.parse("content://com.samsung.android.mobileservice.profileProvider/new_profile_single"), profileObserver)
                registry.register(Uri.parse("content://com.samsung.android.mobileservice.profileProvider/new_profile_multi"), profileObserver)
                val uri: Uri = ContactsContract.Profile.CONTENT_URI
                registry.register(uri, ownProfileObserver)
            }
            8 -> {
                val cancelled = first as AtomicBoolean
                val completer = second as ResultCompleter<Any?>
                val producer = third as Producer<*>
                // Kinds 8 and 9 leave the completer untouched if cancelled is already set; an
                // exception from the producer completes it exceptionally instead of escaping run.
                if (!cancelled.get()) {
                    try {
                        completer.set(producer.invoke())
                    } catch (e: Throwable) {
                        completer.setException(e)
                    }
                }
            }
            9 -> {
                val cancelled = first as AtomicBoolean
                val completer = second as ResultCompleter<Any?>
                val block = third as Producer<*>
                if (!cancelled.get()) {
                    try {
                        completer.set(block.invoke())
                    } catch (e: Throwable) {
                        completer.setException(e)
                    }
                }
            }
            11 -> {
                val launcher = first as WorkLauncher
                val token = second as StartToken
                val verifier = third as androidx.work.WorkerParameters.RuntimeExtras?
                (launcher.processor as WorkProcessor).startWork(token, verifier)
            }
            14 -> {
                val layoutManager = first as LinearLayoutManager?
                val state = second as Parcelable?
                val fragment = third as ContactListFragment
                // Kind 14 skips the restore when there is no layout manager, but clears
                // pendingListState either way, so the saved state is applied at most once.
                if (layoutManager != null) {
                    layoutManager.onRestoreInstanceState(state)
                }
                fragment.pendingListState = null
            }
            16 -> {
                val fragment = first as SpamTipHostFragment
                val savedState: BaseBundle? = second as Bundle?
                val view = third as View
                val context = fragment.findHostContext()
                if (context != null) {
                    val settings = fragment.obtainViewModel().repository.settings
                    val featureSet = settings.loadFeatureSet()
                    val region = settings.loadRegion()
                    // Unless every feature is enabled, Kind 16 needs at least one of the four scam
                    // detection variants; with none it returns and leaves spamFilterTip unchanged.
                    if (!(settings.loadFeatureSet() as FeatureSetImpl).isAllEnabled()) {
                        val scamDetection = Feature.SCAM_DETECTION
                        if (!Features.isSupported(scamDetection, featureSet, region) && !Features.isSupported(Feature.SCAM_DETECTION_KOR, featureSet, region)
                            && !Features.isSupported(Feature.SCAM_DETECTION_GOOGLE, featureSet, region)
                            && !Features.isSupported(Feature.SCAM_DETECTION_CHN, featureSet, region)) {
                            return
                        }
                    }
                    val showTip: Boolean
                    // A null saved state never forces the tip to show.
                    if (savedState != null) {
                        showTip = savedState.getBoolean("KEY_SPAM_FILTER_SHOW", false)
                    } else {
                        showTip = false
                    }
                    val tip = SpamFilterTip(context, view, showTip)
                    val prefs = tip.prefs
                    // Shows on the first run, since the flag defaults to true, or when the saved
                    // state asks for it; the flag is cleared before posting, so later runs show it
                    // only on request.
                    if ((prefs.value as TipPreferences).store.getBoolean("need_to_show_spam_filter_tip", true) || showTip) {
                        (prefs.value as TipPreferences).store.putBoolean("need_to_show_spam_filter_tip", false)
                        view.post(TipRunnable(0, tip))
                    }
                    // The tip is kept on the fragment even when it was not posted.
                    fragment.spamFilterTip = tip
                }
            }
        }
    }
}
