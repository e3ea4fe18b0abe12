/*
 * Supplies a stateless factory for kotlinx semaphore segments through the shared CREATE_SEGMENT
 * instance. The file-level Suppress lets it call the library's internal SemaphoreSegment
 * constructor.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_PARAMETER_TYPE")

package app.coroutines.semaphore

import kotlinx.coroutines.sync.SemaphoreSegment

class CreateSegmentAltFunction : (Long, SemaphoreSegment?) -> SemaphoreSegment {
    override fun invoke(id: Long, prev: SemaphoreSegment?): SemaphoreSegment {
        return SemaphoreSegment(id, prev, 0)
    }

    companion object {
        @JvmField
        val CREATE_SEGMENT = CreateSegmentAltFunction()
    }
}
