/*
 * Maps the wire numbers 0, 1 and 2 of a file content state to enum constants and back. forNumber
 * is the one lookup: the value map and the verifier both delegate to it, so protobuf parsing and
 * range checks accept the same numbers. UNRECOGNIZED stands for any other number seen on the wire.
 */
package elderix.v1;

import com.google.protobuf.Internal;

public enum FileContentState implements Internal.EnumLite {
    FILE_CONTENT_STATE_UNSPECIFIED(0),
    FILE_CONTENT_STATE_LOCAL(1),
    FILE_CONTENT_STATE_CLOUD(2),
    /**
     * The -1 is not a valid wire number; getNumber throws for this constant instead of returning
     * it.
     */
    UNRECOGNIZED(-1);

    public static final int FILE_CONTENT_STATE_CLOUD_VALUE = 2;
    public static final int FILE_CONTENT_STATE_LOCAL_VALUE = 1;
    public static final int FILE_CONTENT_STATE_UNSPECIFIED_VALUE = 0;
    /**
     * Lets the protobuf runtime turn a parsed number into a constant; numbers outside 0..2 come
     * back as null.
     */
    private static final Internal.EnumLiteMap internalValueMap = new Internal.EnumLiteMap() {
        @Override // com.google.protobuf.Internal.EnumLiteMap
        public FileContentState findValueByNumber(int number) {
            return FileContentState.forNumber(number);
        }
    };
    private final int value;

    public static final class FileContentStateVerifier implements Internal.EnumVerifier {
        static final Internal.EnumVerifier INSTANCE = new FileContentStateVerifier();

        private FileContentStateVerifier() {
        }

        /**
         * True only for 0, 1 and 2; for example 5 gives false because forNumber(5) is null.
         */
        @Override // com.google.protobuf.Internal.EnumVerifier
        public boolean isInRange(int number) {
            return FileContentState.forNumber(number) != null;
        }
    }

    FileContentState(int value) {
        this.value = value;
    }

    /**
     * Any number outside 0..2, including -1, returns null rather than UNRECOGNIZED, so callers
     * must handle null.
     */
    public static FileContentState forNumber(int value) {
        if (value == 0) {
            return FILE_CONTENT_STATE_UNSPECIFIED;
        }
        if (value == 1) {
            return FILE_CONTENT_STATE_LOCAL;
        }
        if (value != 2) {
            return null;
        }
        return FILE_CONTENT_STATE_CLOUD;
    }

    public static Internal.EnumLiteMap internalGetValueMap() {
        return internalValueMap;
    }

    public static Internal.EnumVerifier internalGetVerifier() {
        return FileContentStateVerifier.INSTANCE;
    }

    /**
     * Same result as forNumber, null for unknown numbers included.
     */
    @Deprecated
    public static FileContentState valueOf(int value) {
        return forNumber(value);
    }

    @Override // com.google.protobuf.Internal.EnumLite
    public final int getNumber() {
        // Throwing keeps the placeholder -1 from being serialized as if it were a real state.
        if (this == UNRECOGNIZED) {
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }
        return this.value;
    }
}
