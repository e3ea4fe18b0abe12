/*
 * Converts the media type wire numbers 0 (unspecified), 1 (audio) and 2 (video) to enum constants
 * and back. The value map and the verifier both go through forNumber, so lookup and range checking
 * agree on which numbers are valid. UNRECOGNIZED covers numbers outside that set.
 */
package elderix.v1;

import com.google.protobuf.Internal;

public enum MediaType implements Internal.EnumLite {
    MEDIA_TYPE_UNSPECIFIED(0),
    MEDIA_TYPE_AUDIO(1),
    MEDIA_TYPE_VIDEO(2),
    /**
     * Has no usable number: getNumber throws for it.
     */
    UNRECOGNIZED(-1);

    public static final int MEDIA_TYPE_AUDIO_VALUE = 1;
    public static final int MEDIA_TYPE_UNSPECIFIED_VALUE = 0;
    public static final int MEDIA_TYPE_VIDEO_VALUE = 2;
    /**
     * Used by the protobuf runtime to resolve a number; it yields null for anything other than 0,
     * 1 or 2.
     */
    private static final Internal.EnumLiteMap internalValueMap = new Internal.EnumLiteMap() {
        @Override // com.google.protobuf.Internal.EnumLiteMap
        public MediaType findValueByNumber(int number) {
            return MediaType.forNumber(number);
        }
    };
    private final int value;

    public static final class MediaTypeVerifier implements Internal.EnumVerifier {
        static final Internal.EnumVerifier INSTANCE = new MediaTypeVerifier();

        private MediaTypeVerifier() {
        }

        /**
         * For example isInRange(2) is true, while isInRange(3) is false since forNumber(3) returns
         * null.
         */
        @Override // com.google.protobuf.Internal.EnumVerifier
        public boolean isInRange(int number) {
            return MediaType.forNumber(number) != null;
        }
    }

    MediaType(int value) {
        this.value = value;
    }

    /**
     * Returns null, not UNRECOGNIZED, for unknown input; forNumber(-1) is null even though
     * UNRECOGNIZED holds -1.
     */
    public static MediaType forNumber(int value) {
        if (value == 0) {
            return MEDIA_TYPE_UNSPECIFIED;
        }
        if (value == 1) {
            return MEDIA_TYPE_AUDIO;
        }
        if (value != 2) {
            return null;
        }
        return MEDIA_TYPE_VIDEO;
    }

    public static Internal.EnumLiteMap internalGetValueMap() {
        return internalValueMap;
    }

    public static Internal.EnumVerifier internalGetVerifier() {
        return MediaTypeVerifier.INSTANCE;
    }

    @Deprecated
    public static MediaType valueOf(int value) {
        return forNumber(value);
    }

    @Override // com.google.protobuf.Internal.EnumLite
    public final int getNumber() {
        // Prevents the -1 of UNRECOGNIZED from being written out as a media type.
        if (this == UNRECOGNIZED) {
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }
        return this.value;
    }
}
