/*
 * Runs one of several unrelated tasks picked by kind and returns its result, or Unit for the kinds
 * that only act. All input comes from target, fixed at construction, so a caller invokes it with
 * no arguments and each invoke runs the task again. Each branch casts target to the one type its
 * task needs, and any kind without a branch throws IllegalArgumentException.
 */
package app.search

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.Context
import app.calllog.SwitchFunction
import app.delegate.ContactCard
import util.CloseUtils
import java.io.File
import java.util.ArrayList
import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.driver.AndroidSQLiteConnection
import app.coroutine.ContinuationRef
import kotlinx.coroutines.CancellationException
import app.coroutine.ResumableContinuation
import app.dispatch2.ShutdownPhase
import app.dispatch2.ShutdownState
import app.reflect.TypeArgumentEntry
import serialization.SealedDescriptorBuilder
import app.serialization.descriptors.BuiltDescriptor
import app.serialization.descriptors.ContextAwareDescriptor
import app.serialization.descriptors.SerialElement
import app.serialization.descriptors.SerialKinds
import app.sqlite.ConnectionRequest
import app.sqlite.ConnectionWrapper
import app.work.WorkScheduler
import app.work.cleanup.WorkCleanup
import app.work.cleanup.WorkCleanupContext
import app.work.cleanup.WorkHolder
import app.work.jobs.JobSchedulerUtils
import app.work.jobs.WorkManagerHelper
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.GoogleApi
import com.google.android.gms.internal.people.ClientHandle
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.SealedClassSerializer
import util.floatbuf.DescriptorUtils

/**
 * Library copies that were merged into DispatchingLambda under obfuscated names and that no part
 * of the dialer builds: a DataStore preferences file check (6), SQLite driver connections (12, 13),
 * kotlinx.serialization descriptor builders (14, 15, 18), a kotlin-reflect type argument (16), a
 * Google People API client (22), WorkManager scheduling and clean-up (23, 24) and the Compose
 * recomposer shutdown latch (27). Moved here unchanged so the dialer kinds of DispatchingLambda
 * compile; this file stays out of the build as a library copy.
 */
class DispatchingLambdaLibraryCopy(
    val kind: Int,
    val target: Any
) : Function0<Any?> {
    /**
     * A target of the wrong type for its kind fails its cast with ClassCastException before any
     * work starts.
     */
    override fun invoke(): Any? = when (kind) {
        6 -> {
            val file = (target as Function0<*>).invoke() as File
            val name = file.name
            // The default of substringAfterLast makes a name with no dot yield an empty extension,
            // which fails: "a.preferences_pb" passes, while "a.pb" and "preferences_pb" throw.
            if (name.substringAfterLast('.', "") != "preferences_pb") {
                throw IllegalStateException(
                    "File extension for file: $file does not match required extension" +
                            " for Preferences file: preferences_pb"
                )
            }
            file.absoluteFile
        }
        12 -> {
            val request = target as ConnectionRequest
            val driver = request.driver
            val path = request.path
            // The cast below fails if the driver opens any connection type other than
            // AndroidSQLiteConnection.
            val connection = driver.open(path)
            ConnectionWrapper(connection as AndroidSQLiteConnection)
        }
        13 -> {
            val card = target as ContactCard
            // ":memory:" is the SQLite name for a database held in memory, not in a file.
            card.createInMemory(":memory:")
        }
        14 -> {
            val serializer = target as PolymorphicSerializer<*>
            // The descriptor starts with no elements; SwitchFunction(27, serializer) is the
            // builder step that fills it. The result is then wrapped with the serializer's base
            // class.
            val descriptor = CloseUtils.buildSerialDescriptor(
                "kotlinx.serialization.Polymorphic",
                SerialKinds.POLYMORPHIC,
                arrayOf<SerialElement>(),
                SwitchFunction(27, serializer)
            )
            val baseClass = serializer.baseClass
            ContextAwareDescriptor(descriptor, baseClass)
        }
        15 -> {
            val serializer = target as SealedClassSerializer<*>
            CloseUtils.buildSerialDescriptor(
                "com.samsung.android.sdk.routines.v3.capability.RoutineItemDescription",
                SerialKinds.SEALED,
                arrayOf<SerialElement>(),
                SealedDescriptorBuilder(serializer, 0)
            )
        }
        // Only the first entry is read, so an empty list throws IndexOutOfBoundsException.
        16 -> ((target as ArrayList<*>)[0] as TypeArgumentEntry).resolveType()
        18 -> {
            val descriptor = target as BuiltDescriptor
            DescriptorUtils.createNamed(descriptor, descriptor.elements)
        }
        22 -> {
            val context = (target as GoogleContactsSyncSource).context
            ClientHandle(context, ClientHandle.API, Api.ApiOptions.NO_OPTIONS, GoogleApi.Settings.DEFAULT_SETTINGS)
        }
        23 -> {
            val workHolder = target as WorkHolder
            workHolder.javaClass
            WorkScheduler.scheduleWork(workHolder)
            Unit
        }
        24 -> {
            val cleanup = target as WorkCleanupContext
            val workDatabase = cleanup.workDatabase
            val context = cleanup.context
            val tag = JobSchedulerUtils.TAG
            // The steps run in a fixed order: all WorkManager work is cancelled, then every
            // pending JobScheduler job by id, then the work specs are reset, and only then does
            // WorkCleanup run.
            WorkManagerHelper.getWorkManager(context).cancelAll()
            val scheduler = context.getSystemService("jobscheduler") as JobScheduler
            val pendingJobs = JobSchedulerUtils.getPendingJobs(context, scheduler)
            // A null or empty pending list skips the per-job cancel loop.
            if (pendingJobs != null && !pendingJobs.isEmpty()) {
                @Suppress("UNCHECKED_CAST")
                for (info in pendingJobs as ArrayList<JobInfo>) {
                    JobSchedulerUtils.cancelJob(scheduler, info.id)
                }
            }
            val workSpecDao = workDatabase.workSpecDao()
            val database: RoomDatabase = workSpecDao.database
            // The statement is released in the outer finally even if the transaction throws. If
            // executeUpdateDelete throws, setTransactionSuccessful is never reached, so
            // endTransaction rolls the reset back.
            database.assertNotSuspendingTransaction()
            val sharedStatement: SharedSQLiteStatement = workSpecDao.resetStatement
            val statement = sharedStatement.acquire()
            try {
                database.beginTransaction()
                try {
                    statement.executeUpdateDelete()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
            } finally {
                sharedStatement.release(statement)
            }
            WorkCleanup.cleanup(cleanup.scheduler, workDatabase, cleanup.configuration)
            Unit
        }
        27 -> {
            val state = target as ShutdownState
            var awaiter: ContinuationRef? = null
            // The awaiter and the phase are read under stateLock, so they belong to the same
            // moment. A phase at or below ShuttingDown throws CancellationException carrying
            // state.cause, and in that case nothing is resumed.
            synchronized(state.stateLock) {
                awaiter = state.awaiter()
                if ((state.phase.value as ShutdownPhase) <= ShutdownPhase.ShuttingDown) {
                    throw CancellationException(
                        "Recomposer shutdown; frame clock awaiter will never resume",
                        state.cause
                    )
                }
            }
            // The awaiter is resumed after the lock is released, so the resumed code never runs
            // while stateLock is held. A null awaiter means there is nothing to resume.
            if (awaiter != null) {
                @Suppress("UNCHECKED_CAST")
                (awaiter as ResumableContinuation<Unit>).resumeWith(Result.success(Unit))
            }
            Unit
        }
        else -> throw IllegalArgumentException("kind $kind")
    }
}
