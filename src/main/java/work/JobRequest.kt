package work

import androidx.work.impl.model.WorkSpec
import java.util.UUID

/**
 * A built work request: its id, the spec the work runs with, and its tags. The builder makes one
 * per build and gives itself a new id afterwards.
 */
class JobRequest(@JvmField val id: UUID, @JvmField val workSpec: WorkSpec, @JvmField val tags: Set<String>) {
    val stringId: String
        get() = id.toString()
}
