package workrunner

import androidx.work.Logger

/** Log tag of the worker runner, with WorkManager's "WM-" prefix. */
object WorkerTags {
    @JvmField
    val TAG: String = Logger.tagWithPrefix("WorkerWrapper")
}
