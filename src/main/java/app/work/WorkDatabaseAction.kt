/*
 * Runs as a no-argument function that executes a CancelWorkTask for the given name inside one
 * WorkDatabase transaction, then calls WorkManager's Schedulers.schedule with the manager's
 * configuration and schedulers.
 */
package app.work

import androidx.work.impl.WorkDatabase
import app.callhistory.DeferredTask
import androidx.work.impl.WorkManagerImpl

class WorkDatabaseAction private constructor(
    @JvmField val mode: Int,
    @JvmField val manager: WorkManagerImpl,
    @JvmField val name: String
) : kotlin.jvm.internal.Lambda<Unit>(0), () -> Unit {
    /**
     * The public constructors differ only in argument order: name first selects mode 0, manager
     * first selects mode 1, and the mode reaches CancelWorkTask as its last argument.
     */
    constructor(name: String, manager: WorkManagerImpl) : this(0, manager, name)
    constructor(manager: WorkManagerImpl, name: String) : this(1, manager, name)

    override fun invoke() {
        when (mode) {
            0 -> {
                val workDatabase: WorkDatabase = this.manager.workDatabase
                val task = CancelWorkTask(workDatabase, this.name, this.manager, 0)
                workDatabase.runInTransaction(DeferredTask(6, task))
                // Scheduling starts only after runInTransaction returns, so it follows the
                // finished transaction.
                androidx.work.impl.Schedulers.schedule(this.manager.configuration, workDatabase, this.manager.schedulers)
            }
            else -> {
                val workDatabase: WorkDatabase = this.manager.workDatabase
                val task = CancelWorkTask(workDatabase, this.name, this.manager, 1)
                workDatabase.runInTransaction(DeferredTask(6, task))
                androidx.work.impl.Schedulers.schedule(this.manager.configuration, workDatabase, this.manager.schedulers)
            }
        }
    }
}
