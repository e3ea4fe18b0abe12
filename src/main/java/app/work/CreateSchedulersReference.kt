package app.work

import android.content.Context
import androidx.work.impl.WorkDatabase
import androidx.work.impl.background.systemjob.SystemJobService
import androidx.work.impl.Processor
import androidx.work.impl.Scheduler

import androidx.work.impl.utils.PackageManagerHelper
import androidx.work.impl.WorkLauncherImpl
import androidx.work.impl.background.greedy.GreedyScheduler
import androidx.work.impl.background.systemjob.SystemJobScheduler
import androidx.work.Logger
import androidx.work.Configuration
import androidx.work.impl.utils.taskexecutor.TaskExecutor
import androidx.work.impl.constraints.trackers.Trackers

object CreateSchedulersReference {
    @JvmStatic
    fun createSchedulers(
        context: Context,
        configuration: Configuration,
        taskExecutor: TaskExecutor,
        database: WorkDatabase,
        trackers: Trackers,
        processor: Processor,
    ): List<Scheduler> {
        val tag = AnimationConfig.TAG
        val systemJobScheduler = SystemJobScheduler(
            context,
            database,
            configuration,
        )
        // SystemJobService is enabled here so the system can run the jobs this scheduler hands
        // over.
        PackageManagerHelper.setComponentEnabled(context, SystemJobService::class.java, true)
        Logger.get().debug(AnimationConfig.TAG, "Created SystemJobScheduler and enabled SystemJobService")
        // The constraint scheduler and its WorkLauncherImpl share the same processor and task
        // executor.
        val constraintScheduler =
            GreedyScheduler(
                context,
                configuration,
                trackers,
                processor,
                WorkLauncherImpl(processor, taskExecutor),
                taskExecutor,
            )
        // The system job scheduler always comes first in the returned list.
        return listOf(systemJobScheduler, constraintScheduler)
    }
}

/**
 * Stands in for the private TAG of androidx.work.impl.Schedulers, whose scheduler creation this file
 * copies: the same tag, made the way the library makes it.
 */
private object AnimationConfig {
    val TAG: String = Logger.tagWithPrefix("Schedulers")
}
