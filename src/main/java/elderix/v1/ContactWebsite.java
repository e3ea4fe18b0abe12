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

public final class ContactWebsite extends GeneratedMessageLite implements ContactWebsiteOrBuilder {
    public static final int CONTACT_TYPE_FIELD_NUMBER = 2;
    private static final ContactWebsite DEFAULT_INSTANCE;
    private static volatile Parser PARSER = null;
    public static final int URL_FIELD_NUMBER = 1;
    private int bitField0_;
    private ContactType contactType_;
    private String url_ = "";

    static {
        ContactWebsite contactWebsite = new ContactWebsite();
        DEFAULT_INSTANCE = contactWebsite;
        GeneratedMessageLite.registerDefaultInstance(ContactWebsite.class, contactWebsite);
    }

    private ContactWebsite() {
    }

    private void clearContactType() {
        this.contactType_ = null;
        this.bitField0_ &= -3;
    }

    private void clearUrl() {
        this.bitField0_ &= -2;
        this.url_ = getDefaultInstance().getUrl();
    }

    public static ContactWebsite getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void mergeContactType(ContactType value) {
        value.getClass();
        ContactType current = this.contactType_;
        if (current == null || current == ContactType.getDefaultInstance()) {
            this.contactType_ = value;
        } else {
            this.contactType_ = (ContactType) ((ContactType.Builder) ContactType.newBuilder(this.contactType_).mergeFrom(value)).buildPartial();
        }
        this.bitField0_ |= 2;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static ContactWebsite parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return (ContactWebsite) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static ContactWebsite parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return (ContactWebsite) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static Parser parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setContactType(ContactType value) {
        value.getClass();
        this.contactType_ = value;
        this.bitField0_ |= 2;
    }

    private void setUrl(String str) {
        str.getClass();
        this.bitField0_ |= 1;
        this.url_ = str;
    }

    private void setUrlBytes(ByteString byteString) {
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.url_ = byteString.toStringUtf8();
        this.bitField0_ |= 1;
    }

    // Dispatches the generated-message operations by their ordinal.
    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object obj, Object obj2) {
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 2:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0004\u0002\0\u0001\u0001\u0002\u0002\0\0\0\u0001\u1208\0\u0002\u1009\u0001", new Object[]{"bitField0_", "url_", "contactType_"});
            case 3:
                return new ContactWebsite();
            case 4:
                return new Builder(0);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (ContactWebsite.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw null;
        }
    }

    @Override
    public ContactType getContactType() {
        ContactType contactType = this.contactType_;
        return contactType == null ? ContactType.getDefaultInstance() : contactType;
    }

    @Override
    public String getUrl() {
        return this.url_;
    }

    @Override
    public ByteString getUrlBytes() {
        return ByteString.copyFromUtf8(this.url_);
    }

    @Override
    public boolean hasContactType() {
        return (this.bitField0_ & 2) != 0;
    }

    @Override
    public boolean hasUrl() {
        return (this.bitField0_ & 1) != 0;
    }

    public static final class Builder extends GeneratedMessageLite.Builder implements ContactWebsiteOrBuilder {
        private Builder() {
            super(ContactWebsite.defaultInstance());
        }

        public Builder(int i) {
            this();
        }

        public Builder clearContactType() {
            copyOnWrite();
            ContactWebsite.clearContactTypeOf((ContactWebsite) this.instance);
            return this;
        }

        public Builder clearUrl() {
            copyOnWrite();
            ContactWebsite.clearUrlOf((ContactWebsite) this.instance);
            return this;
        }

        @Override
        public ContactType getContactType() {
            return ((ContactWebsite) this.instance).getContactType();
        }

        @Override
        public String getUrl() {
            return ((ContactWebsite) this.instance).getUrl();
        }

        @Override
        public ByteString getUrlBytes() {
            return ((ContactWebsite) this.instance).getUrlBytes();
        }

        @Override
        public boolean hasContactType() {
            return ((ContactWebsite) this.instance).hasContactType();
        }

        @Override
        public boolean hasUrl() {
            return ((ContactWebsite) this.instance).hasUrl();
        }

        public Builder mergeContactType(ContactType contactType) {
            copyOnWrite();
            ContactWebsite.mergeContactTypeOf((ContactWebsite) this.instance, contactType);
            return this;
        }

        public Builder setContactType(ContactType.Builder builder) {
            copyOnWrite();
            ContactWebsite.setContactTypeOf((ContactWebsite) this.instance, (ContactType) builder.build());
            return this;
        }

        public Builder setUrl(String str) {
            copyOnWrite();
            ContactWebsite.setUrlOf((ContactWebsite) this.instance, str);
            return this;
        }

        public Builder setUrlBytes(ByteString byteString) {
            copyOnWrite();
            ContactWebsite.setUrlBytesOf((ContactWebsite) this.instance, byteString);
            return this;
        }

        public Builder setContactType(ContactType contactType) {
            copyOnWrite();
            ContactWebsite.setContactTypeOf((ContactWebsite) this.instance, contactType);
            return this;
        }
    }

    public static ContactWebsite parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (ContactWebsite) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static ContactWebsite parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (ContactWebsite) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
    }

    // Static entry points through which Builder mutates the wrapped instance.
    public static void clearContactTypeOf(ContactWebsite contactWebsite) {
        contactWebsite.clearContactType();
    }

    public static void clearUrlOf(ContactWebsite contactWebsite) {
        contactWebsite.clearUrl();
    }

    public static void mergeContactTypeOf(ContactWebsite contactWebsite, ContactType value) {
        contactWebsite.mergeContactType(value);
    }

    public static void setContactTypeOf(ContactWebsite contactWebsite, ContactType value) {
        contactWebsite.setContactType(value);
    }

    public static void setUrlOf(ContactWebsite contactWebsite, String str) {
        contactWebsite.setUrl(str);
    }

    public static void setUrlBytesOf(ContactWebsite contactWebsite, ByteString byteString) {
        contactWebsite.setUrlBytes(byteString);
    }

    public static ContactWebsite defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder(ContactWebsite contactWebsite) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(contactWebsite);
    }

    public static ContactWebsite parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (ContactWebsite) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
    }

    public static ContactWebsite parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return (ContactWebsite) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static ContactWebsite parseFrom(byte[] data, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (ContactWebsite) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistryLite);
    }

    public static ContactWebsite parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (ContactWebsite) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static ContactWebsite parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (ContactWebsite) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static ContactWebsite parseFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return (ContactWebsite) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static ContactWebsite parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (ContactWebsite) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
    }

    public static ContactWebsite parseFrom(CodedInputStream codedInputStream) throws InvalidProtocolBufferException {
        return (ContactWebsite) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }
}
