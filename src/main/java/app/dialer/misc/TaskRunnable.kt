/*
 * Wraps a Runnable with bookkeeping for a tracing scheduler; only kind 2 does any work, and other
 * kinds return at once. For kind 2 it raises a global counter and an active count, renames the
 * current thread after a caller taken from the captured stack frames, runs the task, and then
 * lowers the active count.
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

class TaskRunnable private constructor(
    val kind: Int,
    val owner: Any?,
    val payload: Any?,
    val anchor: Any?,
) : Runnable {
    /**
     * Takes the same fields as the private constructor, with kind moved to the last position.
     */
    constructor(owner: Any?, payload: Any?, anchor: Any?, kind: Int) : this(kind, owner, payload, anchor)

    override fun run() {
        var reschedule = true
        when (kind) {
            2 -> {
                val task = anchor as Runnable
                val worker = owner as TracingWorker
                // globalCount only grows, while count goes back down after the task, so count
                // reflects how many wrapped tasks are running at that moment.
                CachingScheduler.globalCount++
                val count = CachingScheduler.count
                count.addAndGet(1)
                System.currentTimeMillis()
                // Names the thread after the first matching caller frame
                @Suppress("UNCHECKED_CAST")
                val caller = Stream.of(*(payload as Array<StackTraceElement>))
                    .filter(ContactFilter(24))
                    .map(CursorMapper(23, false))
                    .findFirst().orElse("NA") as String
                val currentThread: Thread = Thread.currentThread()
                val scheduler = worker.scheduler
                // The thread gets the caller, or "NA" when no frame passed the filter. With
                // markThreads on, concat combines "*" with the caller instead.
                currentThread.name = if (scheduler.markThreads) LogHelpers.concat("*", caller) else caller
                if (!scheduler.markThreads) {
                    val indentation: String =
                        CachingScheduler.indentations[Math.abs(CachingScheduler.globalCount % 15)]
                }
                try {
                    task.run()
                } finally {
                    // This is done in finally so the active count drops even when the task throws;
                    // otherwise it would stay too high.
                    count.addAndGet(-1)
                }
            }
        }
    }
}
