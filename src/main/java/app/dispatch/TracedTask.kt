package app.dispatch

import java.util.stream.Stream
import app.regex.StringUtils as Strings

/**
 * The task a [TracingWorker] schedules: runs [task] on a thread named after the first caller frame
 * of the stack captured when it was scheduled, counting it as active while it runs.
 */
class TracedTask(
    @JvmField val worker: TracingWorker,
    @JvmField val frames: Array<StackTraceElement>,
    @JvmField val task: Runnable
) : Runnable {

    /** Wraps the task with active-count bookkeeping and renames the current thread first. */
    override fun run() {
        val executor = worker
        LazyScheduler.threadCount++
        val activeCount = LazyScheduler.idCounter
        // Raised before the task runs and lowered on both normal and exceptional exit, so
        // the count covers only tasks still inside task.run().
        activeCount.addAndGet(1)
        System.currentTimeMillis()
        // The worker thread is named after the first matching caller frame.
        val threadName = Stream.of(*frames).filter { isCallerFrame(it) }.map { frameName(it) }.findFirst().orElse("NA") as String
        val thread = Thread.currentThread()
        val marked = executor.scheduler.eager
        // With markThreads set the name gets a leading "*", for example "*NA".
        thread.name = if (marked) Strings.concat("*", threadName) else threadName
        if (!marked) {
            // The remainder of taskCount by 15 lies in -14..14, so after abs the index is
            // always 0..14, even if the counter has wrapped negative.
            val label = LazyScheduler.indents[Math.abs(LazyScheduler.threadCount % 15)]
        }
        try {
            task.run()
        } catch (e: Throwable) {
            // The count is lowered before rethrowing so the failure still reaches the
            // executor without leaving the task counted as active.
            LazyScheduler.idCounter.addAndGet(-1)
            throw e
        }
        activeCount.addAndGet(-1)
    }

    companion object {
        /**
         * Keeps frames that have a file name, do not come from a file with Scheduler in its name,
         * and whose class starts with the checked package prefix.
         */
        @JvmStatic
        fun isCallerFrame(stackTraceElement: StackTraceElement): Boolean =
            stackTraceElement.fileName != null && !stackTraceElement.fileName.contains("Scheduler") && stackTraceElement.className.startsWith("com.samsung.android")

        /**
         * Formats a frame as file-method:line, so Foo.java, run, 42 gives "Foo-run:42". This throws
         * on a frame without a file name, so filter with [isCallerFrame] first.
         */
        @JvmStatic
        fun frameName(stackTraceElement: StackTraceElement): String =
            stackTraceElement.fileName.replace(".java", "") + "-" + stackTraceElement.methodName + ":" + stackTraceElement.lineNumber
    }
}
