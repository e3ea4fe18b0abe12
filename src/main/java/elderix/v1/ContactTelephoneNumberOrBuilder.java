/*
 * Read-only accessors shared by ContactTelephoneNumber and its Builder.
 */
package elderix.v1;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public interface ContactTelephoneNumberOrBuilder extends MessageLiteOrBuilder {
    @Override
    MessageLite getDefaultInstanceForType();

    /**
     * Never null: an unset contact type reads as ContactType's default instance, so check
     * hasContactType for presence.
     */
    ContactType getContactType();

    String getPhoneNumber();

    ByteString getPhoneNumberBytes();

    boolean hasContactType();

    boolean hasPhoneNumber();

    boolean isInitialized();
}
