/*
 * Read-only view shared by CallLogArray and its Builder: indexed access to the call log list plus
 * a has-check for the optional export failure summary.
 */
package elderix.v1;

import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

import java.util.List;

public interface CallLogArrayOrBuilder extends MessageLiteOrBuilder {
   CallLog getCallLog(int index);

   int getCallLogCount();

   List<CallLog> getCallLogList();

   @Override
   MessageLite getDefaultInstanceForType();

   ExportFailureSummary getExportFailureSummary();

   boolean hasExportFailureSummary();

   boolean isInitialized();
}
