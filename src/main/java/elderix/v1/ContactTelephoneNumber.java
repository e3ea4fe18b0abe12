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

public final class ContactTelephoneNumber extends GeneratedMessageLite implements ContactTelephoneNumberOrBuilder {
    public static final int CONTACT_TYPE_FIELD_NUMBER = 2;
    private static final ContactTelephoneNumber DEFAULT_INSTANCE;
    private static volatile Parser PARSER;
    public static final int PHONE_NUMBER_FIELD_NUMBER = 1;
    private int bitField0_;
    private ContactType contactType_;
    private String phoneNumber_ = "";

    public static final class Builder extends GeneratedMessageLite.Builder implements ContactTelephoneNumberOrBuilder {
        public Builder(int unused) {
            this();
        }

        private Builder() {
            super(ContactTelephoneNumber.defaultInstance());
        }

        public Builder clearContactType() {
            copyOnWrite();
            ContactTelephoneNumber.clearContactTypeOf((ContactTelephoneNumber) this.instance);
            return this;
        }

        public Builder clearPhoneNumber() {
            copyOnWrite();
            ContactTelephoneNumber.clearPhoneNumberOf((ContactTelephoneNumber) this.instance);
            return this;
        }

        @Override
        public ContactType getContactType() {
            return ((ContactTelephoneNumber) this.instance).getContactType();
        }

        @Override
        public String getPhoneNumber() {
            return ((ContactTelephoneNumber) this.instance).getPhoneNumber();
        }

        @Override
        public ByteString getPhoneNumberBytes() {
            return ((ContactTelephoneNumber) this.instance).getPhoneNumberBytes();
        }

        @Override
        public boolean hasContactType() {
            return ((ContactTelephoneNumber) this.instance).hasContactType();
        }

        @Override
        public boolean hasPhoneNumber() {
            return ((ContactTelephoneNumber) this.instance).hasPhoneNumber();
        }

        public Builder mergeContactType(ContactType value) {
            copyOnWrite();
            ContactTelephoneNumber.mergeContactTypeOf((ContactTelephoneNumber) this.instance, value);
            return this;
        }

        public Builder setContactType(ContactType value) {
            copyOnWrite();
            ContactTelephoneNumber.setContactTypeOf((ContactTelephoneNumber) this.instance, value);
            return this;
        }

        public Builder setContactType(ContactType.Builder builderForValue) {
            copyOnWrite();
            ContactTelephoneNumber.setContactTypeOf((ContactTelephoneNumber) this.instance, (ContactType) builderForValue.build());
            return this;
        }

        public Builder setPhoneNumber(String value) {
            copyOnWrite();
            ContactTelephoneNumber.setPhoneNumberOf((ContactTelephoneNumber) this.instance, value);
            return this;
        }

        public Builder setPhoneNumberBytes(ByteString value) {
            copyOnWrite();
            ContactTelephoneNumber.setPhoneNumberBytesOf((ContactTelephoneNumber) this.instance, value);
            return this;
        }
    }

    static {
        ContactTelephoneNumber contactTelephoneNumber = new ContactTelephoneNumber();
        DEFAULT_INSTANCE = contactTelephoneNumber;
        GeneratedMessageLite.registerDefaultInstance(ContactTelephoneNumber.class, contactTelephoneNumber);
    }

    private ContactTelephoneNumber() {
    }

    private void clearContactType() {
        this.contactType_ = null;
        this.bitField0_ &= -3;
    }

    private void clearPhoneNumber() {
        this.bitField0_ &= -2;
        this.phoneNumber_ = getDefaultInstance().getPhoneNumber();
    }

    // Static entry points through which Builder mutates its wrapped instance.
    public static void clearContactTypeOf(ContactTelephoneNumber contactTelephoneNumber) {
        contactTelephoneNumber.clearContactType();
    }

    public static void clearPhoneNumberOf(ContactTelephoneNumber contactTelephoneNumber) {
        contactTelephoneNumber.clearPhoneNumber();
    }

    public static ContactTelephoneNumber getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ContactTelephoneNumber defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void mergeContactType(ContactType value) {
        value.getClass();
        ContactType contactType = this.contactType_;
        if (contactType == null || contactType == ContactType.getDefaultInstance()) {
            this.contactType_ = value;
        } else {
            this.contactType_ = (ContactType) ((ContactType.Builder) ContactType.newBuilder(this.contactType_).mergeFrom(value)).buildPartial();
        }
        this.bitField0_ |= 2;
    }

    private void setContactType(ContactType value) {
        value.getClass();
        this.contactType_ = value;
        this.bitField0_ |= 2;
    }

    private void setPhoneNumber(String value) {
        value.getClass();
        this.bitField0_ |= 1;
        this.phoneNumber_ = value;
    }

    private void setPhoneNumberBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.phoneNumber_ = value.toStringUtf8();
        this.bitField0_ |= 1;
    }

    public static void mergeContactTypeOf(ContactTelephoneNumber contactTelephoneNumber, ContactType value) {
        contactTelephoneNumber.mergeContactType(value);
    }

    public static void setContactTypeOf(ContactTelephoneNumber contactTelephoneNumber, ContactType value) {
        contactTelephoneNumber.setContactType(value);
    }

    public static void setPhoneNumberBytesOf(ContactTelephoneNumber contactTelephoneNumber, ByteString byteString) {
        contactTelephoneNumber.setPhoneNumberBytes(byteString);
    }

    public static void setPhoneNumberOf(ContactTelephoneNumber contactTelephoneNumber, String value) {
        contactTelephoneNumber.setPhoneNumber(value);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(ContactTelephoneNumber prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static ContactTelephoneNumber parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static ContactTelephoneNumber parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static ContactTelephoneNumber parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static ContactTelephoneNumber parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static ContactTelephoneNumber parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static ContactTelephoneNumber parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static ContactTelephoneNumber parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static ContactTelephoneNumber parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static ContactTelephoneNumber parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static ContactTelephoneNumber parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static ContactTelephoneNumber parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static ContactTelephoneNumber parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Parser parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    // Answers the protobuf runtime's requests, selected by MethodToInvoke ordinal.
    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 2:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0004\u0002\0\u0001\u0001\u0002\u0002\0\0\0\u0001\u1208\0\u0002\u1009\u0001", new Object[]{"bitField0_", "phoneNumber_", "contactType_"});
            case 3:
                return new ContactTelephoneNumber();
            case 4:
                return new Builder(0);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (ContactTelephoneNumber.class) {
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
    public String getPhoneNumber() {
        return this.phoneNumber_;
    }

    @Override
    public ByteString getPhoneNumberBytes() {
        return ByteString.copyFromUtf8(this.phoneNumber_);
    }

    @Override
    public boolean hasContactType() {
        return (this.bitField0_ & 2) != 0;
    }

    @Override
    public boolean hasPhoneNumber() {
        return (this.bitField0_ & 1) != 0;
    }
}
