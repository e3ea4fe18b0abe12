package elderix.v1;

import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

import java.util.List;

/**
 * Read-only view shared by ContactArray and its Builder, so callers can read contacts and the
 * summary from either.
 */
public interface ContactArrayOrBuilder extends
    MessageLiteOrBuilder {

  /**
   * <code>repeated .elderix.v1.Contact contacts = 1;</code>
   */
  List<Contact> 
      getContactsList();
  /**
   * <code>repeated .elderix.v1.Contact contacts = 1;</code>
   */
  Contact getContacts(int index);
  /**
   * <code>repeated .elderix.v1.Contact contacts = 1;</code>
   */
  int getContactsCount();

  @Override
  MessageLite getDefaultInstanceForType();

  /**
   * <code>.elderix.v1.ExportFailureSummary export_failure_summary = 2;</code>
   * @return Whether the exportFailureSummary field is set.
   */
  boolean hasExportFailureSummary();
  /**
   * <code>.elderix.v1.ExportFailureSummary export_failure_summary = 2;</code>
   * @return The exportFailureSummary.
   */
  ExportFailureSummary getExportFailureSummary();

  /**
   * For ContactArray this reads a memoized value fixed at 1, so it returns true.
   */
  boolean isInitialized();
}
