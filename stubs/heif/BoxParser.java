package heif;

import java.io.EOFException;
import java.util.ArrayList;

/*
 * Stand-in for the vendor media library's ISO-BMFF box parser (the app's HEIF check reads the
 * "ftyp" brand and the item properties in meta/iprp/ipco). A box is a 32-bit big-endian size
 * (1: a 64-bit size follows, 0: up to the end), a four-character type, then its payload; the
 * container boxes below are parsed into children, "meta" after its 4 bytes of version and flags.
 */
public abstract class BoxParser {
    private static final int META = 0x6d657461;
    private static final int[] CONTAINERS = {
            0x69707270, // iprp
            0x6970636f, // ipco
            0x6d6f6f76, // moov
            0x7472616b, // trak
            0x6d646961, // mdia
            0x6d696e66, // minf
            0x7374626c, // stbl
            0x64696e66, // dinf
            0x65647473, // edts
    };

    /** A big-endian 32-bit value at the reader's position. */
    public static int readInt(Mp4Reader reader) throws EOFException {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            value = (value << 8) | reader.readByte();
        }
        return value;
    }

    private static long readLong(Mp4Reader reader) throws EOFException {
        long high = readInt(reader) & 0xFFFFFFFFL;
        long low = readInt(reader) & 0xFFFFFFFFL;
        return (high << 32) | low;
    }

    /**
     * The box at the reader's position, with its children when it is a container, leaving the
     * reader at the box's end. Null when no whole box header fits before end, or the size is
     * invalid. path names the enclosing boxes (for logs).
     */
    public static Mp4Box readBox(Mp4Reader reader, long end, String path) {
        long start = reader.position();
        if (start + 8 > end) {
            return null;
        }
        try {
            long size = readInt(reader) & 0xFFFFFFFFL;
            int type = readInt(reader);
            long headerSize = 8;
            if (size == 1) {
                size = readLong(reader);
                headerSize = 16;
            } else if (size == 0) {
                size = end - start;
            }
            if (size < headerSize || start + size > end) {
                return null;
            }
            long boxEnd = start + size;
            String boxPath = path + "/" + typeName(type);
            Mp4Box box = new Mp4Box(type, start, size, boxPath);
            boolean container = type == META || isContainer(type);
            if (container) {
                if (type == META) {
                    // Version and flags of the full box
                    readInt(reader);
                }
                ArrayList children = new ArrayList();
                while (true) {
                    Mp4Box child = readBox(reader, boxEnd, boxPath);
                    if (child == null) {
                        break;
                    }
                    children.add(child);
                }
                box.children = children;
            }
            reader.seek(android.system.OsConstants.SEEK_SET, boxEnd);
            return box;
        } catch (EOFException e) {
            return null;
        }
    }

    private static boolean isContainer(int type) {
        for (int container : CONTAINERS) {
            if (container == type) {
                return true;
            }
        }
        return false;
    }

    private static String typeName(int type) {
        char[] chars = {(char) ((type >>> 24) & 0xFF), (char) ((type >>> 16) & 0xFF), (char) ((type >>> 8) & 0xFF), (char) (type & 0xFF)};
        return new String(chars);
    }
}
