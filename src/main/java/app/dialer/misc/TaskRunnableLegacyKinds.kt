/*
 * Runs one of several unrelated deferred jobs, chosen by kind, and reads each job's inputs from
 * the owner, payload and anchor slots cast to what that kind needs. The jobs are: showing a share
 * chooser anchored to a view, cropping a bitmap into an image view, reporting a finished future to
 * listeners, handing a new messenger to a waiting thread, loading an emoji font config, settling
 * an awaited fragment operation, and ending a view transition. The secondary constructor fills the
 * slots for kind 8, so the else branch receives its controller, animation info and view.
 */
package app.dialer.misc

import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Messenger
import android.view.View
import app.calendar.PopOverUtils
import app.contacts.flow.ContactFilter
import app.dialer.belvero.BelveRoFragment
import app.di.factory.CursorMapper
import app.Logger2 as DialerLog
import app.service.ServiceHandler
import util.rx.CachingScheduler
import util.rx.TracingWorker
import app.text.DebugLog as LogHelpers
import com.samsung.android.dialtacts.common.contactslist.util.ContactListUtils
import com.samsung.android.dialtacts.common.profilecard.widget.ImageBackgroundView
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future
import java.util.concurrent.ThreadPoolExecutor
import java.util.stream.Stream

// These kinds of TaskRunnable (0: built only by app.dialer.misc.BelveRoPresenter, which nothing constructs; 1, 3-8; and the fragment-animation constructor that makes kind 8) are constructed by nothing here.
internal class TaskRunnableLegacyKinds(val kind: Int, val owner: Any?, val payload: Any?, val anchor: Any?) {
    constructor(
        controller: androidx.fragment.app.h,
        anchor: View,
        animationInfo: androidx.fragment.app.d,
    ) : this(8, controller, animationInfo, anchor)
    fun run() {
        // Only kind 3 reads this flag. It starts true and stays true when the future throws or is
        // interrupted.
        var reschedule = true
        when (kind) {
            0 -> {
                val presenter = owner as BelveRoPresenter
                val intent = payload as Intent
                val fragment: BelveRoFragment = presenter.fragment
                val anchorView = anchor as View
                ContactListUtils.prepareFragment(fragment, fragment)
                val finishIntent = Intent("finish_action_mode")
                finishIntent.setPackage(DialerLog.getPackageName())
                // The broadcast to finish_action_mode becomes the chooser's result sender, so it
                // is sent once the user picks a target.
                val broadcast: PendingIntent =
                    PendingIntent.getBroadcast(fragment.requireContext(), 0, finishIntent, 201326592)
                val chooser: Intent =
                    Intent.createChooser(
                        intent,
                        if (intent.action!! == "android.intent.action.SENDTO") {
                            DialerLog.getContext().getText(2131953076)
                        } else {
                            DialerLog.getContext().getText(2131953172)
                        },
                        broadcast.intentSender,
                    )
                try {
                    PopOverUtils.startActivityWithAnchor(fragment.requireContext(), chooser, anchorView)
                    // The flag is set only after the chooser has started. When no activity
                    // matches, the failure is only logged.
                    fragment.shareChooserShown = true
                } catch (e: ActivityNotFoundException) {
                    DialerLog.verbose(
                        "BelveRoFragment",
                        "No activity found : $e",
                    )
                }
            }
            1 -> {
                val imageView = owner as ImageBackgroundView
                val bitmap: Bitmap = payload as Bitmap
                // The crop rect may be null.
                val rect: Rect? = anchor as Rect?
                imageView.setBitmapWithCrop(bitmap, rect)
            }
            3 -> {
                val processor = owner as Q1.e_2
                val future = payload as Future<*>
                val workerWrapper = anchor as Q1.y_2
                try {
                    reschedule = future.get() as Boolean
                } catch (e: InterruptedException) {
                } catch (e: ExecutionException) {
                }
                // The lookup, the removal and the listener calls all run under one lock. Another
                // holder of that lock cannot see the wrapper removed while the listeners are still
                // untold.
                synchronized(processor.k) {
                    val id = k3.a_2.f(workerWrapper.p)
                    val workSpecId = id.a
                    // The entry is removed only while it still maps to this wrapper, so a
                    // different wrapper under the same id stays.
                    if (processor.c(workSpecId) == workerWrapper) {
                        processor.b(workSpecId)
                    }
                    P1.o_2.d().a(
                        Q1.e_2.l,
                        Q1.e_2::class.java.simpleName + " " + workSpecId + " executed; reschedule = " +
                            reschedule,
                    )
                    @Suppress("UNCHECKED_CAST")
                    for (listener in processor.j as ArrayList<Q1.c_2>) {
                        listener.d(id, reschedule)
                    }
                }
            }
            4 -> {
                val target = owner as Y1.n_2
                // Kinds 4 and 5 build a messenger over a ServiceHandler of the same kind and store
                // it in slot 0 of the shared array. The latch is counted down only after that, so
                // a thread waiting on the latch finds the messenger already set.
                val messenger = Messenger(ServiceHandler(4, target))
                @Suppress("UNCHECKED_CAST")
                (payload as Array<Messenger?>)[0] = messenger
                (anchor as CountDownLatch).countDown()
            }
            5 -> {
                val target = owner as Y1.u
                val messenger = Messenger(ServiceHandler(5, target))
                @Suppress("UNCHECKED_CAST")
                (payload as Array<Messenger?>)[0] = messenger
                (anchor as CountDownLatch).countDown()
            }
            6 -> {
                val loader = owner as D2.q_2
                val callback = payload as Sf.a_2
                val executor = anchor as ThreadPoolExecutor
                try {
                    val config: androidx.emoji2.text.f_2? = Q1.t.o(loader.n)
                    // A missing config is thrown and then caught below, so it reaches the callback
                    // like any other failure.
                    if (config == null) {
                        throw RuntimeException("EmojiCompat font provider not available on this device.")
                    }
                    val metadataLoader = config.b as androidx.emoji2.text.o_2
                    synchronized(metadataLoader.p) {
                        metadataLoader.r = executor
                    }
                    (config.b as androidx.emoji2.text.i_2).a(androidx.emoji2.text.k_2(callback, executor))
                } catch (e: Throwable) {
                    // On any failure the callback gets the error and the executor is shut down.
                    callback.C(e)
                    executor.shutdown()
                }
            }
            7 -> {
                @Suppress("UNCHECKED_CAST")
                val awaitingContainerChanges = owner as MutableList<Any?>
                val operation = payload as androidx.fragment.app.W_2
                // The operation is applied only while it is still awaited. Because it is removed
                // first, a second run for the same operation does nothing.
                if (awaitingContainerChanges.contains(operation)) {
                    awaitingContainerChanges.remove(operation)
                    val view = operation.c.S
                    val finalState = operation.a
                    Uf.b_2.a(view, finalState)
                }
            }
            else -> {
                val controller = owner as androidx.fragment.app.h
                val animationInfo = payload as androidx.fragment.app.d
                // The transition on the anchor view ends before the animation info is told it is
                // done.
                controller.a.endViewTransition(anchor as View)
                animationInfo.e()
            }
        }
    }
}
