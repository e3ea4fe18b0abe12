package streamutil

import java.nio.Buffer
import java.nio.ByteBuffer

object BufferUtils {
    /** Moves the buffer back to position 0 and returns it, for reading again from the start. */
    @JvmStatic
    fun rewind(buffer: ByteBuffer?): ByteBuffer? {
        if (buffer == null) return null
        (buffer as Buffer).position(0)
        return buffer
    }
}
