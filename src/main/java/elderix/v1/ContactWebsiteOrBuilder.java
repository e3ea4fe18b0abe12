/*
 * Read accessors shared by ContactWebsite and its Builder: the URL as text or UTF-8 bytes, the
 * nested contact type, and a presence check for each.
 */
package elderix.v1;

import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.ByteString;

public interface ContactWebsiteOrBuilder extends MessageLiteOrBuilder {
    /**
     * ContactWebsite returns ContactType's default instance when the field is unset, so callers
     * never get null.
     */
    ContactType getContactType();

    @Override
    MessageLite getDefaultInstanceForType();

    String getUrl();

    ByteString getUrlBytes();

    boolean hasContactType();

    boolean hasUrl();

    @Override
    boolean isInitialized();
}
