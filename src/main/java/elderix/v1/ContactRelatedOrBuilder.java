/*
 * Read-only view shared by ContactRelated and its Builder, so either can be queried for the name
 * and contact type.
 */
package elderix.v1;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public interface ContactRelatedOrBuilder extends MessageLiteOrBuilder {
    /**
     * Never null: when no contact type is set, ContactRelated returns ContactType's default
     * instance.
     */
    ContactType getContactType();

    @Override
    MessageLite getDefaultInstanceForType();

    String getName();

    ByteString getNameBytes();

    boolean hasContactType();

    boolean hasName();

    boolean isInitialized();
}
