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

public final class ContactRelated extends GeneratedMessageLite implements ContactRelatedOrBuilder {
    public static final int NAME_FIELD_NUMBER = 1;
    public static final int CONTACT_TYPE_FIELD_NUMBER = 2;
    private static final ContactRelated DEFAULT_INSTANCE;
    private static volatile Parser PARSER;
    private int bitField0_;
    private String name_ = "";
    private ContactType contactType_;

    static {
        DEFAULT_INSTANCE = new ContactRelated();
        GeneratedMessageLite.registerDefaultInstance(ContactRelated.class, DEFAULT_INSTANCE);
    }

    private ContactRelated() {
    }

    public static void clearContactTypeOf(final ContactRelated contactRelated) {
        contactRelated.clearContactType();
    }

    public static void clearNameOf(final ContactRelated contactRelated) {
        contactRelated.clearName();
    }

    public static ContactRelated getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void mergeContactTypeOf(final ContactRelated contactRelated, final ContactType contactType) {
        contactRelated.mergeContactType(contactType);
    }

    public static void setContactTypeOf(final ContactRelated contactRelated, final ContactType contactType) {
        contactRelated.setContactType(contactType);
    }

    public static void setNameOf(final ContactRelated contactRelated, final String string) {
        contactRelated.setName(string);
    }

    public static void setNameBytesOf(final ContactRelated contactRelated, final ByteString byteString) {
        contactRelated.setNameBytes(byteString);
    }

    public static ContactRelated getSharedInstance() {
        return DEFAULT_INSTANCE;
    }

    private void clearContactType() {
        this.contactType_ = null;
        this.bitField0_ &= -3;
    }

    private void clearName() {
        this.bitField0_ &= -2;
        this.name_ = getDefaultInstance().getName();
    }

    private void mergeContactType(final ContactType value) {
        value.getClass();
        ContactType current = this.contactType_;
        if (current != null && current != ContactType.getDefaultInstance()) {
            this.contactType_ = (ContactType) ((ContactType.Builder) ContactType.newBuilder(this.contactType_).mergeFrom(value)).buildPartial();
        } else {
            this.contactType_ = value;
        }

        this.bitField0_ |= 2;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static ContactRelated parseDelimitedFrom(final InputStream inputStream) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static ContactRelated parseFrom(final ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static Parser parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setContactType(final ContactType value) {
        value.getClass();
        this.contactType_ = value;
        this.bitField0_ |= 2;
    }

    private void setName(final String value) {
        value.getClass();
        this.bitField0_ |= 1;
        this.name_ = value;
    }

    private void setNameBytes(final ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.name_ = value.toStringUtf8();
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
                    synchronized (ContactRelated.class) {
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
                return new ContactRelated.Builder();
            case 3:
                return new ContactRelated();
            case 2:
                return
                        GeneratedMessageLite.newMessageInfo(
                                DEFAULT_INSTANCE,
                                "\u0004\u0002\0\u0001\u0001\u0002\u0002\0\0\0\u0001\u1208\0\u0002\u1009\u0001",
                                new Object[]{"bitField0_", "name_", "contactType_"}
                        );
            case 0:
                return (byte) 1;
        }
    }

    @Override
    public ContactType getContactType() {
        ContactType contactType = this.contactType_;
        if (contactType == null) {
            contactType = ContactType.getDefaultInstance();
        }

        return contactType;
    }

    @Override
    public String getName() {
        return this.name_;
    }

    @Override
    public ByteString getNameBytes() {
        return ByteString.copyFromUtf8(this.name_);
    }

    @Override
    public boolean hasContactType() {
        boolean has;
        if ((this.bitField0_ & 2) != 0) {
            has = true;
        } else {
            has = false;
        }

        return has;
    }

    @Override
    public boolean hasName() {
        boolean has;
        if ((this.bitField0_ & 1) != 0) {
            has = true;
        } else {
            has = false;
        }

        return has;
    }

    public static Builder newBuilder(final ContactRelated contactRelated) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(contactRelated);
    }

    public static ContactRelated parseDelimitedFrom(final InputStream inputStream,
                                                    final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static ContactRelated parseFrom(final ByteBuffer byteBuffer,
                                           final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
    }

    public static ContactRelated parseFrom(final ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static ContactRelated parseFrom(final ByteString data,
                                           final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static ContactRelated parseFrom(final byte[] array) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, array);
    }

    public static ContactRelated parseFrom(final byte[] array,
                                           final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, array, extensionRegistry);
    }

    public static ContactRelated parseFrom(final InputStream inputStream) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static ContactRelated parseFrom(final InputStream inputStream,
                                           final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static ContactRelated parseFrom(final CodedInputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static ContactRelated parseFrom(final CodedInputStream input,
                                           final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static final class Builder extends GeneratedMessageLite.Builder implements ContactRelatedOrBuilder {
        private Builder() {
            super(ContactRelated.getSharedInstance());
        }

        public ContactRelated.Builder clearContactType() {
            this.copyOnWrite();
            ContactRelated.clearContactTypeOf((ContactRelated) this.instance);
            return this;
        }

        public ContactRelated.Builder clearName() {
            this.copyOnWrite();
            ContactRelated.clearNameOf((ContactRelated) this.instance);
            return this;
        }

        @Override
        public ContactType getContactType() {
            return ((ContactRelated) this.instance).getContactType();
        }

        @Override
        public String getName() {
            return ((ContactRelated) this.instance).getName();
        }

        @Override
        public ByteString getNameBytes() {
            return ((ContactRelated) this.instance).getNameBytes();
        }

        @Override
        public boolean hasContactType() {
            return ((ContactRelated) this.instance).hasContactType();
        }

        @Override
        public boolean hasName() {
            return ((ContactRelated) this.instance).hasName();
        }

        public ContactRelated.Builder mergeContactType(final ContactType contactType) {
            this.copyOnWrite();
            ContactRelated.mergeContactTypeOf((ContactRelated) this.instance, contactType);
            return this;
        }

        public ContactRelated.Builder setContactType(final ContactType contactType) {
            this.copyOnWrite();
            ContactRelated.setContactTypeOf((ContactRelated) this.instance, contactType);
            return this;
        }

        public ContactRelated.Builder setContactType(final ContactType.Builder builder) {
            this.copyOnWrite();
            ContactRelated.setContactTypeOf((ContactRelated) this.instance, (ContactType) builder.build());
            return this;
        }

        public ContactRelated.Builder setName(final String string) {
            this.copyOnWrite();
            ContactRelated.setNameOf((ContactRelated) this.instance, string);
            return this;
        }

        public ContactRelated.Builder setNameBytes(final ByteString byteString) {
            this.copyOnWrite();
            ContactRelated.setNameBytesOf((ContactRelated) this.instance, byteString);
            return this;
        }
    }
}
