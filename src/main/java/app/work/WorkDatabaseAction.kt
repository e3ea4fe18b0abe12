package app.work

import androidx.work.impl.WorkDatabase
import app.callhistory.DeferredTask
import n7.o_2

class WorkDatabaseAction private constructor(
    @JvmField val mode: Int,
    @JvmField val manager: o_2,
    @JvmField val name: String
) : kotlin.jvm.internal.Lambda<Unit>(0), () -> Unit {
    /**
     * Argument order selects the mode: (name, manager) gives 0 and (manager, name) gives 1.
     */
    constructor(name: String, manager: o_2) : this(0, manager, name)
    constructor(manager: o_2, name: String) : this(1, manager, name)

    override fun invoke() {
        // The branches differ only in the flag passed to CancelWorkTask. The task is queued with q
        // before n7.h_2.b runs.
        when (mode) {
            0 -> {
                val workDatabase: WorkDatabase = this.manager.d
                val task = CancelWorkTask(workDatabase, this.name, this.manager, 0)
                workDatabase.q(DeferredTask(6, task))
                n7.h_2.b(this.manager.c, workDatabase, this.manager.f)
            }
            else -> {
                val workDatabase: WorkDatabase = this.manager.d
                val task = CancelWorkTask(workDatabase, this.name, this.manager, 1)
                workDatabase.q(DeferredTask(6, task))
                n7.h_2.b(this.manager.c, workDatabase, this.manager.f)
            }
        }
    }
}
