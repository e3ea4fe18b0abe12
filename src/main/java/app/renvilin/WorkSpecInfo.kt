/*
 * Abstract holder tying a work UUID to its WorkSpec and tag set. It accepts a HashSet but exposes
 * it only as a read-only Set.
 */
package app.renvilin

import androidx.work.impl.model.WorkSpec
import java.util.UUID

abstract class WorkSpecInfo(id: UUID, workSpec: WorkSpec, tags: HashSet<*>) {

    val id: UUID

    val workSpec: WorkSpec
    val tags: Set<*>

    init {
        this.id = id
        this.workSpec = workSpec
        this.tags = tags
    }

    fun getStringId(): String {
        return id.toString()
    }
}
