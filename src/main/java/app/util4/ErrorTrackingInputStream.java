/*
 * Forwards every InputStream call to a Glide RecyclableBufferedInputStream held in delegate. It
 * remembers the last IOException thrown by any read or skip in pendingError before rethrowing it,
 * so the error can still be inspected after the exception has been handled.
 */
package app.util4;

import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;

public final class ErrorTrackingInputStream extends InputStream {
    /**
     * Must be assigned before any call: there is no constructor argument, and every method
     * dereferences it.
     */
    public RecyclableBufferedInputStream delegate;
    /**
     * Overwritten by each failing read or skip, so it holds only the latest error; nothing here
     * clears it.
     */
    public IOException pendingError;
    public static final ArrayDeque bufferPool = new ArrayDeque(0);

    @Override
    public final int available() throws IOException {
        return delegate.available();
    }

    @Override
    public final void close() throws IOException {
        delegate.close();
    }

    @Override
    public final void mark(int i) {
        delegate.mark(i);
    }

    @Override
    public final boolean markSupported() {
        // Throws a NullPointerException if delegate is unset; otherwise always reports mark
        // support.
        delegate.getClass();
        return true;
    }

    @Override
    public final int read() throws IOException {
        try {
            return delegate.read();
        } catch (IOException e) {
            pendingError = e;
            throw e;
        }
    }

    @Override
    public final synchronized void reset() throws IOException {
        delegate.reset();
    }

    @Override
    public final long skip(long j) throws IOException {
        try {
            return delegate.skip(j);
        } catch (IOException e) {
            pendingError = e;
            throw e;
        }
    }

    @Override
    public final int read(byte[] bArr) throws IOException {
        try {
            return delegate.read(bArr);
        } catch (IOException e) {
            pendingError = e;
            throw e;
        }
    }

    @Override
    public final int read(byte[] bArr, int i, int i2) throws IOException {
        try {
            return delegate.read(bArr, i, i2);
        } catch (IOException e) {
            pendingError = e;
            throw e;
        }
    }
}
