/*
 * Runs one of several small tasks, chosen by kind, on three untyped fields that each branch casts
 * to the types it needs. The tasks restore view and list state, register content observers, start
 * a unit of work, or complete a future from a producer. The primary constructor takes the three
 * objects and the kind directly. The secondary constructor packages a cancellation flag, a
 * completer and a producer and always selects kind 9. A kind with no branch does nothing, and
 * objects of the wrong type for a kind throw ClassCastException when run.
 */
package app.dispatch

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.os.Parcelable
import android.provider.ContactsContract
import android.util.Log
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.StatisticLogger
import collectionutil.CollectionUtils
import com.samsung.android.dialer.search.activity.BelveRoActivity
import com.samsung.android.dialtacts.common.contactslist.view.ContactListView as ContactListFragment
import com.samsung.android.dialtacts.common.profilecard.widget.ImageBackgroundView
import com.samsung.android.dialtacts.common.profilecard.widget.ProfileCardPreview
import com.samsung.android.scloud.lib.setting.SyncRequest
import app.drawable.badge.LoadCallback
import androidx.concurrent.futures.CallbackToFutureAdapter
import action.helper.IntentLauncher
import java.util.concurrent.ExecutionException
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.atomic.AtomicBoolean
import java.util.stream.Stream
import androidx.work.Logger
import app.text.DebugLog
import diagmontag.LogTag
import observer.ContentObserverRegistry
import android.database.ContentObserver
import app.profile6.ProfileModel as ProfileObserverManager
import app.regex.StringUtils as Strings
import androidx.work.impl.ExecutionListener
import app.registry.ProviderRegistry
import androidx.work.impl.StartStopToken
import androidx.work.impl.Processor
import androidx.work.impl.WorkLauncherImpl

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
     * Function0 before invoking it.
     */
    constructor(cancelled: AtomicBoolean, completer: CallbackToFutureAdapter.Completer<Any?>, producer: Function0<Any?>) :
        this(cancelled, completer, producer, 9)

    /**
     * Does its work synchronously on whichever thread calls run, so posting it to a handler or
     * executor decides where the branch executes.
     */
    override fun run() {
        when (kind) {
            0 -> {
                // Kind 0 is the tracing wrap of a task scheduled on a TracingWorker.
                TracedTask(first as TracingWorker, second as Array<StackTraceElement>, third as Runnable).run()
            }
            // Both the bitmap and the rect are asserted non-null, so posting this kind with either
            // missing throws NullPointerException.
            6 -> {
                val backgroundView = first as ImageBackgroundView
                val bitmap = second as Bitmap?
                val bounds = third as Rect?
                val previewState = ProfileCardPreview.Companion
                // Posted only with a bitmap and a crop rect (PreviewLayout): the crop is applied again once laid out.
                backgroundView.setBitmapWithCrop(bitmap!!, bounds!!)
            }
            // The same profile observer is registered on the single and the multi profile-provider
            // URIs, while the own-profile observer watches only the contacts Profile URI, all
            // through the manager's registry.
            7 -> {
                val manager = first as ProfileObserverManager
                val profileObserver = second as ContentObserver
                val ownProfileObserver = third as ContentObserver
                val registry: ContentObserverRegistry = manager.observers
                registry.register(Uri.parse("content://com.samsung.android.mobileservice.profileProvider/new_profile_single"), profileObserver)
                registry.register(Uri.parse("content://com.samsung.android.mobileservice.profileProvider/new_profile_multi"), profileObserver)
                val uri: Uri = ContactsContract.Profile.CONTENT_URI
                registry.register(uri, ownProfileObserver)
            }
            // When the flag is clear, the producer's return value completes the future, and any
            // Throwable it throws, Errors included, completes it exceptionally instead. When the
            // flag is set, the completer is left untouched.
            8 -> {
                val cancelled = first as AtomicBoolean
                val completer = second as CallbackToFutureAdapter.Completer<Any?>
                val producer = third as Function0<*>
                // The flag is read once before the producer runs, so a cancellation that arrives
                // after this check does not interrupt the producer.
                if (!cancelled.get()) {
                    try {
                        completer.set(producer.invoke())
                    } catch (e: Throwable) {
                        completer.setException(e)
                    }
                }
            }
            // Kind 9 does the same work as kind 8 and is the kind the secondary constructor
            // selects.
            9 -> {
                val cancelled = first as AtomicBoolean
                val completer = second as CallbackToFutureAdapter.Completer<Any?>
                val block = third as Function0<*>
                if (!cancelled.get()) {
                    try {
                        completer.set(block.invoke())
                    } catch (e: Throwable) {
                        completer.setException(e)
                    }
                }
            }
            // Starts the work that the token identifies on the launcher's processor. The runtime
            // extras may be null.
            11 -> {
                val launcher = first as WorkLauncherImpl
                val token = second as StartStopToken
                val verifier = third as androidx.work.WorkerParameters.RuntimeExtras?
                launcher.processor.startWork(token, verifier)
            }
            // Saved scroll state is restored only when a layout manager exists. The fragment's
            // pending state is cleared in both cases, so a later run has nothing left to restore.
            14 -> {
                val layoutManager = first as LinearLayoutManager?
                val state = second as Parcelable?
                val fragment = third as ContactListFragment
                if (layoutManager != null) {
                    layoutManager.onRestoreInstanceState(state)
                }
                fragment.pendingListState = null
            }
        }
    }
}
