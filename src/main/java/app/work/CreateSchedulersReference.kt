package app.work

import android.content.Context
import androidx.work.impl.WorkDatabase
import androidx.work.impl.background.systemjob.SystemJobService
import androidx.work.impl.Processor as BottomNavigationViewController
import androidx.work.impl.Scheduler as CardListener

import app.welnetix.ComponentHelper
import app.dialer.ActivityResultSubject
import app.work.constraints.ConstraintScheduler
import app.work.systemjob.SystemJobScheduler
import androidx.work.Logger as LogTags
import app.renvilin.WorkConfiguration
import app.renvilin.taskexecutor.TaskExecutor
import app.renvilin.trackers.Trackers

object CreateSchedulersReference {
    @JvmStatic
    fun createSchedulers(
        context: Context,
        configuration: WorkConfiguration,
        taskExecutor: TaskExecutor,
        database: WorkDatabase,
        trackers: Trackers,
        processor: BottomNavigationViewController,
    ): List<CardListener> {
        val tag = AnimationConfig.TAG
        val systemJobScheduler = SystemJobScheduler(
            context,
            database,
            configuration,
        )
        // SystemJobService is enabled here so the system can run the jobs this scheduler hands
        // over.
        ComponentHelper.setEnabled(context, SystemJobService::class.java, true)
        LogTags.get().debug(AnimationConfig.TAG, "Created SystemJobScheduler and enabled SystemJobService")
        // The constraint scheduler and its ActivityResultSubject share the same processor and task
        // executor.
        val constraintScheduler =
            ConstraintScheduler(
                context,
                configuration,
                trackers,
                processor,
                ActivityResultSubject(processor, taskExecutor),
                taskExecutor,
            )
        // The system job scheduler always comes first in the returned list.
        return listOf(systemJobScheduler, constraintScheduler)
    }
}
