/*
 * Read access to a batch request's list of byte-string identifiers, implemented by both the
 * message and its builder so either can be read alike.
 */
package elderix.v1;

import com.google.protobuf.MessageLiteOrBuilder;

@SuppressWarnings("nullness")
public interface FileContentBatchRequestOrBuilder extends
    MessageLiteOrBuilder {

  @java.lang.Override
  com.google.protobuf.MessageLite getDefaultInstanceForType();

  java.util.List<com.google.protobuf.ByteString> 
      getIdentifiersList();
  int getIdentifiersCount();
  /**
   * Valid indexes run from zero to getIdentifiersCount() minus one.
   */
  com.google.protobuf.ByteString getIdentifiers(int index);

  boolean isInitialized();
}
