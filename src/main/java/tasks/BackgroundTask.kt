package tasks

/** A unit of background work; getTaskType tells the scheduler which queue it runs on. */
interface BackgroundTask : Runnable {
    fun getTaskType(): Int
}
