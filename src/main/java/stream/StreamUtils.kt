package stream

import java.io.Closeable
import java.io.IOException

/**
 * Stream helpers for the posted tasks (TaskDispatcher kind 13 closes a finished input stream).
 */
object StreamUtils {
    /** Closes the stream; a null stream or an IOException while closing is ignored. */
    @JvmStatic
    fun close(stream: Closeable?) {
        try {
            stream?.close()
        } catch (e: IOException) {
            // Nothing to do: the stream is no longer used.
        }
    }
}
