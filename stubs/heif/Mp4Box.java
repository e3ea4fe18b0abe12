package heif;

import java.util.ArrayList;

/*
 * Stand-in for the vendor media library's ISO-BMFF box: its four-character type as a big-endian
 * int (e.g. 0x6970636f "ipco"), where it lies in the file, and the boxes inside it (null for a
 * box that is not a container).
 */
public final class Mp4Box {
    public final int type;
    public final long offset;
    public final long size;
    public final String path;
    public ArrayList children;

    public Mp4Box(int type, long offset, long size, String path) {
        this.type = type;
        this.offset = offset;
        this.size = size;
        this.path = path;
    }
}
