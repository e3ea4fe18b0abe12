package elderix.v1;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;

public final class ContactSocialMedia extends GeneratedMessageLite implements ContactSocialMediaOrBuilder {
    public static final int SERVICE_FIELD_NUMBER = 1;
    public static final int PROFILE_FIELD_NUMBER = 2;
    private static final ContactSocialMedia DEFAULT_INSTANCE;
    private static volatile Parser PARSER;
    private int bitField0_;
    private String service_ = "";
    private String profile_ = "";

    static {
        DEFAULT_INSTANCE = new ContactSocialMedia();
        GeneratedMessageLite.registerDefaultInstance(ContactSocialMedia.class, DEFAULT_INSTANCE);
    }

    private ContactSocialMedia() {
    }

    public static void clearProfileOf(final ContactSocialMedia contactSocialMedia) {
        contactSocialMedia.clearProfile();
    }

    public static void clearServiceOf(final ContactSocialMedia contactSocialMedia) {
        contactSocialMedia.clearService();
    }

    public static ContactSocialMedia getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void setProfileOf(final ContactSocialMedia contactSocialMedia, final String string) {
        contactSocialMedia.setProfile(string);
    }

    public static void setProfileBytesOf(final ContactSocialMedia contactSocialMedia, final ByteString byteString) {
        contactSocialMedia.setProfileBytes(byteString);
    }

    public static void setServiceOf(final ContactSocialMedia contactSocialMedia, final String string) {
        contactSocialMedia.setService(string);
    }

    public static void setServiceBytesOf(final ContactSocialMedia contactSocialMedia, final ByteString byteString) {
        contactSocialMedia.setServiceBytes(byteString);
    }

    public static ContactSocialMedia getSharedInstance() {
        return DEFAULT_INSTANCE;
    }

    private void clearProfile() {
        this.bitField0_ &= -3;
        this.profile_ = getDefaultInstance().getProfile();
    }

    private void clearService() {
        this.bitField0_ &= -2;
        this.service_ = getDefaultInstance().getService();
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static ContactSocialMedia parseDelimitedFrom(final InputStream inputStream) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static ContactSocialMedia parseFrom(final ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static Parser parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setProfile(final String value) {
        value.getClass();
        this.bitField0_ |= 2;
        this.profile_ = value;
    }

    private void setProfileBytes(final ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.profile_ = value.toStringUtf8();
        this.bitField0_ |= 2;
    }

    private void setService(final String value) {
        value.getClass();
        this.bitField0_ |= 1;
        this.service_ = value;
    }

    private void setServiceBytes(final ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.service_ = value.toStringUtf8();
        this.bitField0_ |= 1;
    }

    // Dispatches on the ordinal of the requested operation.
    @Override
    public final Object dynamicMethod(final GeneratedMessageLite.MethodToInvoke method,
                                      final Object arg0,
                                      final Object arg1) {
        switch (method.ordinal()) {
            default:
                throw null;
            case 6:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (ContactSocialMedia.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }

                return parser;
            case 5:
                return DEFAULT_INSTANCE;
            case 4:
                return new ContactSocialMedia.Builder();
            case 3:
                return new ContactSocialMedia();
            case 2:
                return
                        GeneratedMessageLite.newMessageInfo(
                                DEFAULT_INSTANCE,
                                "\u0004\u0002\0\u0001\u0001\u0002\u0002\0\0\0\u0001\u1208\0\u0002\u1208\u0001",
                                new Object[]{"bitField0_", "service_", "profile_"}
                        );
            case 0:
                return (byte) 1;
        }
    }

    @Override
    public String getProfile() {
        return this.profile_;
    }

    @Override
    public ByteString getProfileBytes() {
        return ByteString.copyFromUtf8(this.profile_);
    }

    @Override
    public String getService() {
        return this.service_;
    }

    @Override
    public ByteString getServiceBytes() {
        return ByteString.copyFromUtf8(this.service_);
    }

    @Override
    public boolean hasProfile() {
        boolean has;
        if ((this.bitField0_ & 2) != 0) {
            has = true;
        } else {
            has = false;
        }

        return has;
    }

    @Override
    public boolean hasService() {
        boolean has;
        if ((this.bitField0_ & 1) != 0) {
            has = true;
        } else {
            has = false;
        }

        return has;
    }

    public static Builder newBuilder(final ContactSocialMedia contactSocialMedia) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(contactSocialMedia);
    }

    public static ContactSocialMedia parseDelimitedFrom(final InputStream inputStream,
                                                        final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static ContactSocialMedia parseFrom(final ByteBuffer byteBuffer,
                                               final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
    }

    public static ContactSocialMedia parseFrom(final ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static ContactSocialMedia parseFrom(final ByteString data,
                                               final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static ContactSocialMedia parseFrom(final byte[] array) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, array);
    }

    public static ContactSocialMedia parseFrom(final byte[] array,
                                               final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, array, extensionRegistry);
    }

    public static ContactSocialMedia parseFrom(final InputStream inputStream) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static ContactSocialMedia parseFrom(final InputStream inputStream,
                                               final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static ContactSocialMedia parseFrom(final CodedInputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static ContactSocialMedia parseFrom(final CodedInputStream input,
                                               final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static final class Builder extends GeneratedMessageLite.Builder implements ContactSocialMediaOrBuilder {
        private Builder() {
            super(ContactSocialMedia.getSharedInstance());
        }

        public ContactSocialMedia.Builder clearProfile() {
            this.copyOnWrite();
            ContactSocialMedia.clearProfileOf((ContactSocialMedia) this.instance);
            return this;
        }

        public ContactSocialMedia.Builder clearService() {
            this.copyOnWrite();
            ContactSocialMedia.clearServiceOf((ContactSocialMedia) this.instance);
            return this;
        }

        @Override
        public String getProfile() {
            return ((ContactSocialMedia) this.instance).getProfile();
        }

        @Override
        public ByteString getProfileBytes() {
            return ((ContactSocialMedia) this.instance).getProfileBytes();
        }

        @Override
        public String getService() {
            return ((ContactSocialMedia) this.instance).getService();
        }

        @Override
        public ByteString getServiceBytes() {
            return ((ContactSocialMedia) this.instance).getServiceBytes();
        }

        @Override
        public boolean hasProfile() {
            return ((ContactSocialMedia) this.instance).hasProfile();
        }

        @Override
        public boolean hasService() {
            return ((ContactSocialMedia) this.instance).hasService();
        }

        public ContactSocialMedia.Builder setProfile(final String string) {
            this.copyOnWrite();
            ContactSocialMedia.setProfileOf((ContactSocialMedia) this.instance, string);
            return this;
        }

        public ContactSocialMedia.Builder setProfileBytes(final ByteString byteString) {
            this.copyOnWrite();
            ContactSocialMedia.setProfileBytesOf((ContactSocialMedia) this.instance, byteString);
            return this;
        }

        public ContactSocialMedia.Builder setService(final String string) {
            this.copyOnWrite();
            ContactSocialMedia.setServiceOf((ContactSocialMedia) this.instance, string);
            return this;
        }

        public ContactSocialMedia.Builder setServiceBytes(final ByteString byteString) {
            this.copyOnWrite();
            ContactSocialMedia.setServiceBytesOf((ContactSocialMedia) this.instance, byteString);
            return this;
        }
    }
}
