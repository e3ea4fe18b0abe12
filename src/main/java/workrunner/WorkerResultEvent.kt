package workrunner

import androidx.work.ListenableWorker

/** How one run of a worker ended, as BackgroundTask kind 10 acts on it. */
sealed class WorkerResultEvent

/** The worker returned [result] (success, failure or retry). */
class WorkerFinished(val result: ListenableWorker.Result) : WorkerResultEvent()

/** The worker could not run or threw; [result] is the failure to store. */
class WorkerFailed(val result: ListenableWorker.Result) : WorkerResultEvent()

/** The worker was stopped from outside with [stopReason] (a WorkInfo stop reason). */
class WorkerInterrupted(val stopReason: Int) : WorkerResultEvent()
