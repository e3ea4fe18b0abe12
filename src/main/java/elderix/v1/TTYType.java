/*
 * Converts TTY type wire numbers 0 through 3 (unspecified, none, direct, relay) to enum constants
 * and back. forNumber holds the only mapping; the value map and the verifier call it, so parsing
 * and range checks accept exactly the same four numbers. UNRECOGNIZED represents any other number
 * received.
 */
package elderix.v1;

import com.google.protobuf.Internal;

public enum TTYType implements Internal.EnumLite {
    TTY_TYPE_UNSPECIFIED(0),
    TTY_TYPE_NONE(1),
    TTY_TYPE_DIRECT(2),
    TTY_TYPE_RELAY(3),
    /**
     * Its -1 is never a wire value; getNumber throws rather than return it.
     */
    UNRECOGNIZED(-1);

    public static final int TTY_TYPE_DIRECT_VALUE = 2;
    public static final int TTY_TYPE_NONE_VALUE = 1;
    public static final int TTY_TYPE_RELAY_VALUE = 3;
    public static final int TTY_TYPE_UNSPECIFIED_VALUE = 0;
    /**
     * Resolves numbers for the protobuf runtime; 4 or any value outside 0..3 maps to null.
     */
    private static final Internal.EnumLiteMap internalValueMap = new Internal.EnumLiteMap() {
        @Override // com.google.protobuf.Internal.EnumLiteMap
        public TTYType findValueByNumber(int number) {
            return TTYType.forNumber(number);
        }
    };
    private final int value;

    public static final class TTYTypeVerifier implements Internal.EnumVerifier {
        static final Internal.EnumVerifier INSTANCE = new TTYTypeVerifier();

        private TTYTypeVerifier() {
        }

        /**
         * True for 0 to 3 only; isInRange(4) is false because forNumber(4) is null.
         */
        @Override // com.google.protobuf.Internal.EnumVerifier
        public boolean isInRange(int number) {
            return TTYType.forNumber(number) != null;
        }
    }

    TTYType(int value) {
        this.value = value;
    }

    /**
     * Unknown numbers, -1 included, return null instead of UNRECOGNIZED, so callers need a null
     * check.
     */
    public static TTYType forNumber(int value) {
        if (value == 0) {
            return TTY_TYPE_UNSPECIFIED;
        }
        if (value == 1) {
            return TTY_TYPE_NONE;
        }
        if (value == 2) {
            return TTY_TYPE_DIRECT;
        }
        if (value != 3) {
            return null;
        }
        return TTY_TYPE_RELAY;
    }

    public static Internal.EnumLiteMap internalGetValueMap() {
        return internalValueMap;
    }

    public static Internal.EnumVerifier internalGetVerifier() {
        return TTYTypeVerifier.INSTANCE;
    }

    /**
     * Identical to forNumber, including the null for unknown values.
     */
    @Deprecated
    public static TTYType valueOf(int value) {
        return forNumber(value);
    }

    @Override // com.google.protobuf.Internal.EnumLite
    public final int getNumber() {
        // Stops the -1 of UNRECOGNIZED from being serialized as if it were a real TTY type.
        if (this == UNRECOGNIZED) {
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }
        return this.value;
    }
}
