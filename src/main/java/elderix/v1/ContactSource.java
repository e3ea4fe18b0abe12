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

public final class ContactSource extends GeneratedMessageLite implements ContactSourceOrBuilder {
    public static final int ACCOUNT_NAME_FIELD_NUMBER = 1;
    public static final int ACCOUNT_TYPE_FIELD_NUMBER = 2;
    public static final int DATA_SET_FIELD_NUMBER = 3;
    private static final ContactSource DEFAULT_INSTANCE;
    private static volatile Parser PARSER;
    private int bitField0_;
    private String accountName_ = "";
    private String accountType_ = "";
    private String dataSet_ = "";

    public static final class Builder extends GeneratedMessageLite.Builder implements ContactSourceOrBuilder {
        public Builder(int unused) {
            this();
        }

        private Builder() {
            super(ContactSource.defaultInstance());
        }

        public Builder clearAccountName() {
            copyOnWrite();
            ContactSource.clearAccountNameOf((ContactSource) this.instance);
            return this;
        }

        public Builder clearAccountType() {
            copyOnWrite();
            ContactSource.clearAccountTypeOf((ContactSource) this.instance);
            return this;
        }

        public Builder clearDataSet() {
            copyOnWrite();
            ContactSource.clearDataSetOf((ContactSource) this.instance);
            return this;
        }

        @Override
        public String getAccountName() {
            return ((ContactSource) this.instance).getAccountName();
        }

        @Override
        public ByteString getAccountNameBytes() {
            return ((ContactSource) this.instance).getAccountNameBytes();
        }

        @Override
        public String getAccountType() {
            return ((ContactSource) this.instance).getAccountType();
        }

        @Override
        public ByteString getAccountTypeBytes() {
            return ((ContactSource) this.instance).getAccountTypeBytes();
        }

        @Override
        public String getDataSet() {
            return ((ContactSource) this.instance).getDataSet();
        }

        @Override
        public ByteString getDataSetBytes() {
            return ((ContactSource) this.instance).getDataSetBytes();
        }

        @Override
        public boolean hasAccountName() {
            return ((ContactSource) this.instance).hasAccountName();
        }

        @Override
        public boolean hasAccountType() {
            return ((ContactSource) this.instance).hasAccountType();
        }

        @Override
        public boolean hasDataSet() {
            return ((ContactSource) this.instance).hasDataSet();
        }

        public Builder setAccountName(String value) {
            copyOnWrite();
            ContactSource.setAccountNameOf((ContactSource) this.instance, value);
            return this;
        }

        public Builder setAccountNameBytes(ByteString value) {
            copyOnWrite();
            ContactSource.setAccountNameBytesOf((ContactSource) this.instance, value);
            return this;
        }

        public Builder setAccountType(String value) {
            copyOnWrite();
            ContactSource.setAccountTypeOf((ContactSource) this.instance, value);
            return this;
        }

        public Builder setAccountTypeBytes(ByteString value) {
            copyOnWrite();
            ContactSource.setAccountTypeBytesOf((ContactSource) this.instance, value);
            return this;
        }

        public Builder setDataSet(String value) {
            copyOnWrite();
            ContactSource.setDataSetOf((ContactSource) this.instance, value);
            return this;
        }

        public Builder setDataSetBytes(ByteString value) {
            copyOnWrite();
            ContactSource.setDataSetBytesOf((ContactSource) this.instance, value);
            return this;
        }
    }

    static {
        ContactSource contactSource = new ContactSource();
        DEFAULT_INSTANCE = contactSource;
        GeneratedMessageLite.registerDefaultInstance(ContactSource.class, contactSource);
    }

    private ContactSource() {
    }

    private void clearAccountName() {
        this.bitField0_ &= -2;
        this.accountName_ = getDefaultInstance().getAccountName();
    }

    private void clearAccountType() {
        this.bitField0_ &= -3;
        this.accountType_ = getDefaultInstance().getAccountType();
    }

    private void clearDataSet() {
        this.bitField0_ &= -5;
        this.dataSet_ = getDefaultInstance().getDataSet();
    }

    // Static entry points through which Builder mutates its wrapped instance.
    public static void clearAccountNameOf(ContactSource contactSource) {
        contactSource.clearAccountName();
    }

    public static void clearAccountTypeOf(ContactSource contactSource) {
        contactSource.clearAccountType();
    }

    public static void clearDataSetOf(ContactSource contactSource) {
        contactSource.clearDataSet();
    }

    public static ContactSource getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ContactSource defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void setAccountName(String value) {
        value.getClass();
        this.bitField0_ |= 1;
        this.accountName_ = value;
    }

    private void setAccountNameBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.accountName_ = value.toStringUtf8();
        this.bitField0_ |= 1;
    }

    private void setAccountType(String value) {
        value.getClass();
        this.bitField0_ |= 2;
        this.accountType_ = value;
    }

    private void setAccountTypeBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.accountType_ = value.toStringUtf8();
        this.bitField0_ |= 2;
    }

    private void setDataSet(String value) {
        value.getClass();
        this.bitField0_ |= 4;
        this.dataSet_ = value;
    }

    private void setDataSetBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.dataSet_ = value.toStringUtf8();
        this.bitField0_ |= 4;
    }

    public static void setAccountNameBytesOf(ContactSource contactSource, ByteString byteString) {
        contactSource.setAccountNameBytes(byteString);
    }

    public static void setAccountNameOf(ContactSource contactSource, String value) {
        contactSource.setAccountName(value);
    }

    public static void setAccountTypeBytesOf(ContactSource contactSource, ByteString byteString) {
        contactSource.setAccountTypeBytes(byteString);
    }

    public static void setAccountTypeOf(ContactSource contactSource, String value) {
        contactSource.setAccountType(value);
    }

    public static void setDataSetBytesOf(ContactSource contactSource, ByteString byteString) {
        contactSource.setDataSetBytes(byteString);
    }

    public static void setDataSetOf(ContactSource contactSource, String value) {
        contactSource.setDataSet(value);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(ContactSource prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static ContactSource parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static ContactSource parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static ContactSource parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static ContactSource parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static ContactSource parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static ContactSource parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static ContactSource parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static ContactSource parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static ContactSource parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static ContactSource parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static ContactSource parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static ContactSource parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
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
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0004\u0003\0\u0001\u0001\u0003\u0003\0\0\0\u0001\u1208\0\u0002\u1208\u0001\u0003\u1208\u0002", new Object[]{"bitField0_", "accountName_", "accountType_", "dataSet_"});
            case 3:
                return new ContactSource();
            case 4:
                return new Builder(0);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (ContactSource.class) {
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
    public String getAccountName() {
        return this.accountName_;
    }

    @Override
    public ByteString getAccountNameBytes() {
        return ByteString.copyFromUtf8(this.accountName_);
    }

    @Override
    public String getAccountType() {
        return this.accountType_;
    }

    @Override
    public ByteString getAccountTypeBytes() {
        return ByteString.copyFromUtf8(this.accountType_);
    }

    @Override
    public String getDataSet() {
        return this.dataSet_;
    }

    @Override
    public ByteString getDataSetBytes() {
        return ByteString.copyFromUtf8(this.dataSet_);
    }

    @Override
    public boolean hasAccountName() {
        return (this.bitField0_ & 1) != 0;
    }

    @Override
    public boolean hasAccountType() {
        return (this.bitField0_ & 2) != 0;
    }

    @Override
    public boolean hasDataSet() {
        return (this.bitField0_ & 4) != 0;
    }
}
