package heif;

import android.system.OsConstants;

import java.io.EOFException;

/*
 * Stand-in for the vendor media library's ISO-BMFF (MP4/HEIF) byte reader that the app's HEIF
 * check (media.layout.BitmapDecodeUtils) uses. Reads big-endian values from an in-memory copy of
 * the file, with a seek position like lseek.
 */
public final class Mp4Reader {
    private final byte[] data;
    private long position;

    public Mp4Reader(byte[] data) {
        this.data = data;
    }

    /**
     * Moves the position like lseek: whence SEEK_SET (from 0), SEEK_CUR or SEEK_END (from the
     * length). Returns the new position; seek(SEEK_END, 0) gives the length.
     */
    public long seek(int whence, long offset) {
        long base;
        if (whence == OsConstants.SEEK_END) {
            base = data.length;
        } else if (whence == OsConstants.SEEK_CUR) {
            base = position;
        } else {
            base = 0L;
        }
        position = Math.max(0L, base + offset);
        return position;
    }

    public long position() {
        return position;
    }

    public long length() {
        return data.length;
    }

    /** The next byte (0..255); EOFException past the end. */
    public int readByte() throws EOFException {
        if (position >= data.length) {
            throw new EOFException("end of data at " + position);
        }
        return data[(int) position++] & 0xFF;
    }
}
