/*
 * Builds two lookup tables, indexed by enum ordinal, that turn CallType and MediaType constants
 * into small case numbers starting at 1; constants not listed keep 0.
 */
package app.calllog2;

import elderix.v1.CallType;
import elderix.v1.MediaType;

public abstract class CallMediaTypeMapping {
    public static final int[] $SwitchMap$elderix$v1$CallType;
    public static final int[] $SwitchMap$elderix$v1$MediaType;

    static {
        // Sized from values() so every ordinal of the enum is a valid index, e.g. the six listed
        // call types fill 1 to 6. Each write sits in its own try so a NoSuchFieldError for one
        // absent constant leaves the other entries in place.
        int[] callTypes = new int[CallType.values().length];
        try {
            callTypes[CallType.CALL_TYPE_INCOMING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            callTypes[CallType.CALL_TYPE_OUTGOING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            callTypes[CallType.CALL_TYPE_MISSED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            callTypes[CallType.CALL_TYPE_CANCELLED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            callTypes[CallType.CALL_TYPE_BLOCKED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            callTypes[CallType.CALL_TYPE_ANSWERED_EXTERNALLY.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$elderix$v1$CallType = callTypes;
        int[] mediaTypes = new int[MediaType.values().length];
        try {
            mediaTypes[MediaType.MEDIA_TYPE_AUDIO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mediaTypes[MediaType.MEDIA_TYPE_VIDEO.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$elderix$v1$MediaType = mediaTypes;
    }
}
