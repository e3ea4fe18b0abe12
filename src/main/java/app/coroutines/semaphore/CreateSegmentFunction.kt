/*
 * Provides one shared, stateless factory that builds a kotlinx SemaphoreSegment from an id and its
 * previous segment. The file-level Suppress unlocks the internal constructor.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_PARAMETER_TYPE")

package app.coroutines.semaphore

import kotlinx.coroutines.sync.SemaphoreSegment

class CreateSegmentFunction : (Long, SemaphoreSegment?) -> SemaphoreSegment {
    override fun invoke(id: Long, prev: SemaphoreSegment?) = SemaphoreSegment(id, prev, 0)

    companion object {
        @JvmField
        val CREATE_SEGMENT = CreateSegmentFunction()
    }
}
