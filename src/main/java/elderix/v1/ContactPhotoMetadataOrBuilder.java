/*
 * Read-only view shared by ContactPhotoMetadata and its Builder, so either can be inspected the
 * same way.
 */
package elderix.v1;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public interface ContactPhotoMetadataOrBuilder extends MessageLiteOrBuilder
{
   String getContactId();

   ByteString getContactIdBytes();

   FileContentIdentifier getContentIdentifier();

   MessageLite getDefaultInstanceForType();

   ExportFailure getExportFailure();

   /**
    * Presence comes from bits in bitField0_, so a field set to its default value still reports
    * true.
    */
   boolean hasContactId();

   boolean hasContentIdentifier();

   boolean hasExportFailure();

   boolean isInitialized();
}
