/*
 * Read-only view of two optional fields, contact type and other date, each with a presence check,
 * shared by the message and its builder.
 */
package elderix.v1;

import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public interface ContactOtherDateOrBuilder extends MessageLiteOrBuilder {
  ContactType getContactType();

  MessageLite getDefaultInstanceForType();

  ContactDate getOtherDate();

  boolean hasContactType();

  boolean hasOtherDate();

  boolean isInitialized();
}
