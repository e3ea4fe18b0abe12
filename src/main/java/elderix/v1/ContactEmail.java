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

public final class ContactEmail extends GeneratedMessageLite implements ContactEmailOrBuilder {
    public static final int CONTACT_TYPE_FIELD_NUMBER = 2;
    private static final ContactEmail DEFAULT_INSTANCE;
    public static final int EMAIL_FIELD_NUMBER = 1;
    private static volatile Parser PARSER;
    private int bitField0_;
    private ContactType contactType_;
    private String email_ = "";

    private ContactEmail() {
    }

    @Override
    public final boolean hasEmail() {
        return (this.bitField0_ & 1) != 0;
    }

    @Override
    public final String getEmail() {
        return this.email_;
    }

    private void setEmail(String value) {
        value.getClass();
        this.bitField0_ |= 1;
        this.email_ = value;
    }

    private void clearEmail() {
        this.bitField0_ &= -2;
        this.email_ = getDefaultInstance().getEmail();
    }

    @Override
    public final ByteString getEmailBytes() {
        return ByteString.copyFromUtf8(this.email_);
    }

    private void setEmailBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.email_ = value.toStringUtf8();
        this.bitField0_ |= 1;
    }

    @Override
    public final boolean hasContactType() {
        return (this.bitField0_ & 2) != 0;
    }

    @Override
    public final ContactType getContactType() {
        ContactType contactType = this.contactType_;
        return contactType == null ? ContactType.getDefaultInstance() : contactType;
    }

    private void setContactType(ContactType value) {
        value.getClass();
        this.contactType_ = value;
        this.bitField0_ |= 2;
    }

    private void clearContactType() {
        this.contactType_ = null;
        this.bitField0_ &= -3;
    }

    private void mergeContactType(ContactType value) {
        value.getClass();
        ContactType contactType = this.contactType_;
        if (contactType != null && contactType != ContactType.getDefaultInstance()) {
            this.contactType_ = (ContactType) ((ContactType.Builder) ContactType.newBuilder(this.contactType_).mergeFrom(value)).buildPartial();
        } else {
            this.contactType_ = value;
        }
        this.bitField0_ |= 2;
    }

    // Static entry points through which the Builder reaches the private mutators.
    public static void resetContactType(ContactEmail email) {
        email.clearContactType();
    }

    public static void resetEmail(ContactEmail email) {
        email.clearEmail();
    }

    public static void mergeContactTypeInto(ContactEmail email, ContactType type) {
        email.mergeContactType(type);
    }

    public static void applyContactType(ContactEmail email, ContactType type) {
        email.setContactType(type);
    }

    public static void applyEmail(ContactEmail email, String value) {
        email.setEmail(value);
    }

    public static void applyEmailBytes(ContactEmail email, ByteString value) {
        email.setEmailBytes(value);
    }

    public static ContactEmail getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(ContactEmail prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends GeneratedMessageLite.Builder implements ContactEmailOrBuilder {
        public Builder(int i) {
            this();
        }

        private Builder() {
            super(ContactEmail.defaultInstance());
        }

        @Override // elderix.v1.ContactEmailOrBuilder
        public final boolean hasEmail() {
            return ((ContactEmail) this.instance).hasEmail();
        }

        @Override // elderix.v1.ContactEmailOrBuilder
        public final String getEmail() {
            return ((ContactEmail) this.instance).getEmail();
        }

        @Override // elderix.v1.ContactEmailOrBuilder
        public final ByteString getEmailBytes() {
            return ((ContactEmail) this.instance).getEmailBytes();
        }

        public final Builder setEmail(String value) {
            copyOnWrite();
            ContactEmail.applyEmail((ContactEmail) this.instance, value);
            return this;
        }

        public final Builder clearEmail() {
            copyOnWrite();
            ContactEmail.resetEmail((ContactEmail) this.instance);
            return this;
        }

        @Override // elderix.v1.ContactEmailOrBuilder
        public final boolean hasContactType() {
            return ((ContactEmail) this.instance).hasContactType();
        }

        @Override // elderix.v1.ContactEmailOrBuilder
        public final ContactType getContactType() {
            return ((ContactEmail) this.instance).getContactType();
        }

        public final Builder setContactType(ContactType value) {
            copyOnWrite();
            ContactEmail.applyContactType((ContactEmail) this.instance, value);
            return this;
        }

        public final Builder setContactType(ContactType.Builder builderForValue) {
            copyOnWrite();
            ContactEmail.applyContactType((ContactEmail) this.instance, (ContactType) builderForValue.build());
            return this;
        }

        public final Builder mergeContactType(ContactType value) {
            copyOnWrite();
            ContactEmail.mergeContactTypeInto((ContactEmail) this.instance, value);
            return this;
        }

        public final Builder clearContactType() {
            copyOnWrite();
            ContactEmail.resetContactType((ContactEmail) this.instance);
            return this;
        }

        public final Builder setEmailBytes(ByteString value) {
            copyOnWrite();
            ContactEmail.applyEmailBytes((ContactEmail) this.instance, value);
            return this;
        }
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = {"bitField0_", "email_", "contactType_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0004\u0002\u0000\u0001\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u1208\u0000\u0002\u1009\u0001", objects);
            case 3:
                return new ContactEmail();
            case 4:
                return new Builder(0);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser parser = PARSER;
                if (parser != null) {
                    return parser;
                }
                Parser parser2;
                synchronized (ContactEmail.class) {
                    parser2 = PARSER;
                    if (parser2 == null) {
                        parser2 = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        PARSER = parser2;
                    }
                }
                return parser2;
            default:
                throw null;
        }
    }

    static {
        ContactEmail defaultInstance = new ContactEmail();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(ContactEmail.class, defaultInstance);
    }

    public static ContactEmail defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ContactEmail parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return (ContactEmail) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static ContactEmail parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (ContactEmail) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static ContactEmail parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return (ContactEmail) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static ContactEmail parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (ContactEmail) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static ContactEmail parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return (ContactEmail) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static ContactEmail parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (ContactEmail) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static ContactEmail parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (ContactEmail) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static ContactEmail parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (ContactEmail) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static ContactEmail parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (ContactEmail) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static ContactEmail parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (ContactEmail) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static ContactEmail parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
        return (ContactEmail) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static ContactEmail parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (ContactEmail) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Parser parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
