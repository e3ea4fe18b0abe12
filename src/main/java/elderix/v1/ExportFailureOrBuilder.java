/*
 * Read accessors shared by ExportFailure and its Builder: the message as text or UTF-8 bytes, the
 * state as enum or raw number, plus presence checks.
 */
package elderix.v1;

import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.ByteString;

public interface ExportFailureOrBuilder extends MessageLiteOrBuilder {
    @Override
    MessageLite getDefaultInstanceForType();

    String getFailureMessage();

    ByteString getFailureMessageBytes();

    /**
     * ExportFailure maps numbers with no enum constant to UNRECOGNIZED.
     */
    ExportFailureState getFailureState();

    int getFailureStateValue();

    boolean hasFailureMessage();

    boolean hasFailureState();

    @Override
    boolean isInitialized();
}
