/*
 * Read-only view implemented by both the summary message and its builder. It exposes two counts,
 * each with a presence check, and a list of failure messages readable by index as strings or as
 * UTF-8 bytes.
 */
package elderix.v1;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

import java.util.List;

public interface ExportFailureSummaryOrBuilder extends
    MessageLiteOrBuilder {

  @Override
  MessageLite getDefaultInstanceForType();

  boolean isInitialized();
  
  long getUntransferableItemCount();
  
  boolean hasUntransferableItemCount();

  
  long getFailedItemCount();
  
  boolean hasFailedItemCount();

  
  List<String>
      getFailureMessagesList();
  
  int getFailureMessagesCount();
  
  String getFailureMessages(int index);
  
  ByteString
      getFailureMessagesBytes(int index);
}
