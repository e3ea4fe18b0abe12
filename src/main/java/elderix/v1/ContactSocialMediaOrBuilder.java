/*
 * Read-only view shared by ContactSocialMedia and its Builder, giving service and profile as
 * strings or UTF-8 bytes.
 */
package elderix.v1;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public interface ContactSocialMediaOrBuilder extends MessageLiteOrBuilder {
    @Override
    MessageLite getDefaultInstanceForType();

    String getProfile();

    ByteString getProfileBytes();

    String getService();

    ByteString getServiceBytes();

    /**
     * Reads a presence bit that the setters turn on, so a profile explicitly set to an empty
     * string still counts as present.
     */
    boolean hasProfile();

    boolean hasService();

    boolean isInitialized();
}
