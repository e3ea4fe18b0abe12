/*
 * Exposes the remaining bytes of a ByteBuffer as an InputStream by moving the buffer's own
 * position, so any other code reading the same buffer shares that position. mark stores the
 * position and reset restores it.
 */
package app.util4;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class ByteBufferInputStream extends InputStream {
    public final ByteBuffer buffer;
    /**
     * -1 means no mark has been set yet, and reset refuses to run in that state.
     */
    public int markPosition = -1;

    public ByteBufferInputStream(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public final int available() {
        return buffer.remaining();
    }

    @Override
    public final synchronized void mark(int readlimit) {
        markPosition = buffer.position();
    }

    @Override
    public final boolean markSupported() {
        return true;
    }

    @Override
    public final int read() {
        ByteBuffer buffer = this.buffer;
        if (!buffer.hasRemaining()) {
            return -1;
        }
        // Masking maps the signed byte to 0..255, which keeps -1 free for end of stream; a 0xFF
        // byte returns 255.
        return buffer.get() & 0xFF;
    }

    @Override
    public final synchronized void reset() throws IOException {
        int i = markPosition;
        if (i == -1) {
            throw new IOException("Cannot reset to unset mark position");
        }
        ((Buffer) buffer).position(i);
    }

    @Override
    public final long skip(long j) {
        ByteBuffer buffer = this.buffer;
        if (buffer.hasRemaining()) {
            long min = Math.min(j, buffer.remaining());
            ((Buffer) buffer).position((int) (buffer.position() + min));
            return min;
        }
        return -1;
    }

    @Override
    public final int read(byte[] bArr, int i, int i2) {
        ByteBuffer buffer = this.buffer;
        if (!buffer.hasRemaining()) {
            return -1;
        }
        // A request for 0 bytes returns 0 while data remains.
        int min = Math.min(i2, buffer.remaining());
        buffer.get(bArr, i, min);
        return min;
    }
}
