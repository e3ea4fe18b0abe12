/*
 * Read-only view of an email address and its contact type, implemented by both the message and its
 * builder.
 */
package elderix.v1;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public interface ContactEmailOrBuilder extends MessageLiteOrBuilder {
    ContactType getContactType();

    @Override
    MessageLite getDefaultInstanceForType();

    String getEmail();

    /**
     * Returns the email string encoded as UTF-8 bytes.
     */
    ByteString getEmailBytes();

    boolean hasContactType();

    boolean hasEmail();

    boolean isInitialized();
}
