/*
 * Read-only view of a file content response, implemented by both the message and its Builder, so
 * code can query the identifier bytes and the export failure, and whether each is set.
 */
package elderix.v1;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public interface FileContentResponseOrBuilder extends MessageLiteOrBuilder {
    @Override // com.google.protobuf.MessageLiteOrBuilder
    MessageLite getDefaultInstanceForType();

    /**
     * When unset, the shown implementations return the ExportFailure default instance, never null.
     */
    ExportFailure getExportFailure();

    ByteString getIdentifier();

    @Override // com.google.protobuf.MessageLiteOrBuilder
    boolean isInitialized();

    boolean hasExportFailure();

    boolean hasIdentifier();
}
