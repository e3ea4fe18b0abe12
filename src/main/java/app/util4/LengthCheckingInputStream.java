/*
 * Wraps a stream and counts the bytes read, so a stream that ends before the expected length
 * reports an IOException instead of a short read.
 */
package app.util4;

import app.text.TextBuilder;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class LengthCheckingInputStream extends FilterInputStream {
    public final long expectedLength;
    public int bytesRead;

    public LengthCheckingInputStream(InputStream inputStream, long j) {
        super(inputStream);
        expectedLength = j;
    }

    /** Counts read bytes; on end of stream fails if fewer bytes than expected arrived. */
    public final void onBytesRead(int bytesRead) throws IOException {
        if (bytesRead >= 0) {
            this.bytesRead += bytesRead;
        } else if (expectedLength - this.bytesRead > 0) {
            // With expectedLength 10 and 6 bytes counted, end of stream throws with expected 10
            // and read 6.
            StringBuilder append = TextBuilder.start("Failed to read all expected data, expected: ", expectedLength, ", but read: ").append(this.bytesRead);
            throw new IOException(append.toString());
        }
    }

    @Override
    public final synchronized int available() throws IOException {
        // Reports at least the number of bytes still expected, which may be more than the source
        // can deliver without blocking.
        return (int) Math.max(expectedLength - bytesRead, in.available());
    }

    @Override
    public final synchronized int read() throws IOException {
        int read = super.read();
        // Maps the single-byte result to a count of 1, or to -1 for end of stream.
        onBytesRead(read >= 0 ? 1 : -1);
        return read;
    }

    @Override
    public final int read(byte[] bArr) throws IOException {
        // Routes through the three-argument read, so the bytes are counted once.
        return read(bArr, 0, bArr.length);
    }

    @Override
    public final synchronized int read(byte[] bArr, int i, int i2) throws IOException {
        int read = super.read(bArr, i, i2);
        onBytesRead(read);
        return read;
    }
}
