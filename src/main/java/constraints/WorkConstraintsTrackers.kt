/*
 * Starts constraint tracking for a work spec in its own coroutine. createTracker makes a fresh
 * Job, launches filterConstraints on the given dispatcher under that Job, and returns it.
 * Cancelling the returned Job stops collection and any further listener callbacks.
 */
package constraints

import android.annotation.SuppressLint

import androidx.work.Logger

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import app.tracking.TaggedHandler
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.constraints.OnConstraintsStateChangedListener

@SuppressLint("RestrictedApi")
abstract class WorkConstraintsTrackers {
    companion object {
        @JvmField
        val TAG: String = Logger.tagWithPrefix("WorkConstraintsTracker")

        @JvmStatic
        fun TaggedHandler.createTracker(
            spec: WorkSpec,
            dispatcher: CoroutineDispatcher,
            listener: OnConstraintsStateChangedListener
        ): Job {
            val job = Job()
            CoroutineScope(dispatcher + job).launch {
                filterConstraints(spec, listener)
            }
            return job
        }
    }
}
