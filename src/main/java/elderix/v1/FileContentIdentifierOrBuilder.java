package elderix.v1;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Unset fields read as 0 or empty, so use the has methods to tell them from stored values; a state
 * number forNumber rejects reads as UNRECOGNIZED.
 */
@SuppressWarnings("nullness")
public interface FileContentIdentifierOrBuilder extends
    MessageLiteOrBuilder {

  @java.lang.Override
  com.google.protobuf.MessageLite getDefaultInstanceForType();

  /**
   * @return Whether the size field is set.
   */
  boolean hasSize();
  /**
   * @return The size.
   */
  long getSize();

  /**
   * @return Whether the identifier field is set.
   */
  boolean hasIdentifier();
  /**
   * @return The identifier.
   */
  com.google.protobuf.ByteString getIdentifier();

  /**
   * @return Whether the fileContentState field is set.
   */
  boolean hasFileContentState();
  /**
   * @return The enum numeric value on the wire for fileContentState.
   */
  int getFileContentStateValue();
  /**
   * @return The fileContentState.
   */
  FileContentState getFileContentState();

  boolean isInitialized();
}
