package k3;

/**
 * Index checks of the immutable list copies (app.common2): they throw IndexOutOfBoundsException with
 * a message that names the bad index and the size, as the collection library's checks do.
 */
public final class Base {
    private Base() {
    }

    /** An element index must satisfy 0 <= index < size; returns index. */
    public static int checkElementIndex(int index, int size) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException(elementMessage(index, size));
        }
        return index;
    }

    /** A range [start, end) must satisfy 0 <= start <= end <= size. */
    public static void checkPositionIndexes(int start, int end, int size) {
        if (start < 0 || end < start || end > size) {
            String message;
            if (start < 0 || start > size) {
                message = outOfBoundsMessage("start index", start, size);
            } else if (end < 0 || end > size) {
                message = outOfBoundsMessage("end index", end, size);
            } else {
                message = String.format("end index (%s) must not be less than start index (%s)", end, start);
            }
            throw new IndexOutOfBoundsException(message);
        }
    }

    /** The message for a position (0 <= index <= size) that lies outside the list. */
    public static String outOfBoundsMessage(String desc, int index, int size) {
        if (index < 0) {
            return String.format("%s (%s) must not be negative", desc, index);
        }
        if (size < 0) {
            throw new IllegalArgumentException("negative size: " + size);
        }
        return String.format("%s (%s) must not be greater than size (%s)", desc, index, size);
    }

    private static String elementMessage(int index, int size) {
        if (index < 0) {
            return String.format("index (%s) must not be negative", index);
        }
        if (size < 0) {
            throw new IllegalArgumentException("negative size: " + size);
        }
        return String.format("index (%s) must be less than size (%s)", index, size);
    }
}
