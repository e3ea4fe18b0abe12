/*
 * Declares read accessors for a contact type: a custom type as text or UTF-8 bytes, a preset type
 * as enum or raw int, presence checks, and a case getter.
 */
package elderix.v1;

import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.ByteString;

public interface ContactTypeOrBuilder extends MessageLiteOrBuilder {
    String getCustomType();

    ByteString getCustomTypeBytes();

    @Override
    MessageLite getDefaultInstanceForType();

    ContactType.Preset getPresetType();

    int getPresetTypeValue();

    ContactType.ContactTypeCase getContactTypeCase();

    boolean hasCustomType();

    boolean hasPresetType();

    @Override
    boolean isInitialized();
}
