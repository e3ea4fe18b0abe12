package workrunner

import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.impl.WorkDatabase
import androidx.work.impl.model.DependencyDao
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.model.WorkSpecDao

/**
 * The state of one worker run: its WorkSpec row and the DAOs that move it to its next state once
 * the run's result (BackgroundTask kind 10) is known.
 */
class WorkerRunner(val workDatabase: WorkDatabase, val workSpec: WorkSpec) {

    val workSpecId: String = workSpec.id
    val workSpecDao: WorkSpecDao = workDatabase.workSpecDao()
    val dependencyDao: DependencyDao = workDatabase.dependencyDao()
    val workDescription: String = "Work [ id=" + workSpecId + ", tags={ " + workSpec.workerClassName + " } ]"

    /** A periodic worker that ended goes back to ENQUEUED for its next period. */
    fun resetPeriodic() {
        workDatabase.runInTransaction {
            workSpecDao.setLastEnqueueTime(workSpecId, System.currentTimeMillis())
            workSpecDao.setState(WorkInfo.State.ENQUEUED, workSpecId)
            workSpecDao.resetWorkSpecNextScheduleTimeOverride(workSpecId, workSpec.nextScheduleTimeOverrideGeneration)
            workSpecDao.incrementPeriodCount(workSpecId)
            workSpecDao.markWorkSpecScheduled(workSpecId, -1L)
        }
    }

    /**
     * The worker and every work that depends on it (directly or not) become FAILED; cancelled
     * dependents stay cancelled. The worker keeps the failure's output data.
     */
    fun setFailed(result: ListenableWorker.Result) {
        workDatabase.runInTransaction {
            val ids = ArrayDeque<String>()
            ids.add(workSpecId)
            while (ids.isNotEmpty()) {
                val id = ids.removeFirst()
                if (workSpecDao.getState(id) != WorkInfo.State.CANCELLED) {
                    workSpecDao.setState(WorkInfo.State.FAILED, id)
                }
                ids.addAll(dependencyDao.getDependentWorkIds(id))
            }
            val output = if (result is ListenableWorker.Result.Failure) result.outputData else androidx.work.Data.EMPTY
            workSpecDao.resetWorkSpecNextScheduleTimeOverride(workSpecId, workSpec.nextScheduleTimeOverrideGeneration)
            workSpecDao.setOutput(workSpecId, output)
        }
    }

    /** The worker goes back to ENQUEUED to run again, recording [stopReason]. */
    fun reschedule(stopReason: Int) {
        workDatabase.runInTransaction {
            workSpecDao.setState(WorkInfo.State.ENQUEUED, workSpecId)
            workSpecDao.setLastEnqueueTime(workSpecId, System.currentTimeMillis())
            workSpecDao.resetWorkSpecNextScheduleTimeOverride(workSpecId, workSpec.nextScheduleTimeOverrideGeneration)
            workSpecDao.markWorkSpecScheduled(workSpecId, -1L)
            workSpecDao.setStopReason(workSpecId, stopReason)
        }
    }
}
