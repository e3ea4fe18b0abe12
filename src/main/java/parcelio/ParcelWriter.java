package parcelio;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Writes objects in the safe parcel layout. Each field starts with an int header holding the
 * field id in the low 16 bits and the data size in the high 16 bits; a size of 0xFFFF or more is
 * written as 0xFFFF with the real size in a second int. An object is a field of id 20293 whose
 * size is filled in once its fields are written.
 */
public final class ParcelWriter {
    private ParcelWriter() {
    }

    /** Header of a field with a fixed size; the caller writes the data after it. */
    public static void writeHeader(Parcel parcel, int id, int size) {
        if (size >= 0xFFFF) {
            parcel.writeInt(0xFFFF0000 | id);
            parcel.writeInt(size);
        } else {
            parcel.writeInt((size << 16) | id);
        }
    }

    public static void writeFieldHeader(Parcel parcel, int id, int size) {
        writeHeader(parcel, id, size);
    }

    /** Starts an object or other variable-size field; returns the position its data starts at. */
    public static int beginObjectHeader(Parcel parcel, int id) {
        parcel.writeInt(0xFFFF0000 | id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    public static int beginHeader(Parcel parcel, int id) {
        return beginObjectHeader(parcel, id);
    }

    /** Writes the size of the field started at start, and moves back to the end of its data. */
    public static void finishObjectHeader(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    public static void finishHeader(Parcel parcel, int start) {
        finishObjectHeader(parcel, start);
    }

    public static void endHeader(Parcel parcel, int start) {
        finishObjectHeader(parcel, start);
    }

    /** A null string is left out. */
    public static void writeString(Parcel parcel, int id, String value) {
        if (value == null) {
            return;
        }
        int start = beginObjectHeader(parcel, id);
        parcel.writeString(value);
        finishObjectHeader(parcel, start);
    }

    /** A null parcelable is left out. */
    public static void writeParcelable(Parcel parcel, int id, Parcelable value, int flags) {
        if (value == null) {
            return;
        }
        int start = beginObjectHeader(parcel, id);
        value.writeToParcel(parcel, flags);
        finishObjectHeader(parcel, start);
    }

    /**
     * A null array is left out. Otherwise the length comes first, then each item: 0 for a null
     * item, or 1, the item's size and the item.
     */
    public static <T extends Parcelable> void writeTypedArray(Parcel parcel, int id, T[] values, int flags) {
        if (values == null) {
            return;
        }
        int start = beginObjectHeader(parcel, id);
        parcel.writeInt(values.length);
        for (T value : values) {
            if (value == null) {
                parcel.writeInt(0);
            } else {
                writeTypedItemWithSize(parcel, value, flags);
            }
        }
        finishObjectHeader(parcel, start);
    }

    private static <T extends Parcelable> void writeTypedItemWithSize(Parcel parcel, T value, int flags) {
        parcel.writeInt(1);
        parcel.writeInt(0);
        int itemStart = parcel.dataPosition();
        value.writeToParcel(parcel, flags);
        int itemEnd = parcel.dataPosition();
        parcel.setDataPosition(itemStart - 4);
        parcel.writeInt(itemEnd - itemStart);
        parcel.setDataPosition(itemEnd);
    }

    /** The binder of the interface, or null. */
    public static void writeInterface(Parcel parcel, IInterface value) {
        parcel.writeStrongBinder(value == null ? null : value.asBinder());
    }

    /**
     * Writes bytes startByte until endByte of value (byte 0 is the most significant) as two
     * lowercase hex digits each, from offset on.
     */
    public static void writeHexDigits(long value, byte[] dest, int offset, int startByte, int endByte) {
        int position = offset;
        for (int i = startByte; i < endByte; i++) {
            int b = (int) (value >> ((7 - i) * 8)) & 0xFF;
            dest[position++] = (byte) Character.forDigit(b >> 4, 16);
            dest[position++] = (byte) Character.forDigit(b & 0xF, 16);
        }
    }
}
