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

public final class ExportFailure extends GeneratedMessageLite implements ExportFailureOrBuilder {
    private static final ExportFailure DEFAULT_INSTANCE;
    public static final int FAILURE_MESSAGE_FIELD_NUMBER = 2;
    public static final int FAILURE_STATE_FIELD_NUMBER = 1;
    private static volatile Parser PARSER = null;
    private int bitField0_;
    private String failureMessage_ = "";
    private int failureState_;

    static {
        ExportFailure exportFailure = new ExportFailure();
        DEFAULT_INSTANCE = exportFailure;
        GeneratedMessageLite.registerDefaultInstance(ExportFailure.class, exportFailure);
    }

    private ExportFailure() {
    }

    private void clearFailureMessage() {
        this.bitField0_ &= -3;
        this.failureMessage_ = getDefaultInstance().getFailureMessage();
    }

    private void clearFailureState() {
        this.bitField0_ &= -2;
        this.failureState_ = 0;
    }

    public static ExportFailure getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static ExportFailure parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return (ExportFailure) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static ExportFailure parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return (ExportFailure) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static Parser parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setFailureMessage(String str) {
        str.getClass();
        this.bitField0_ |= 2;
        this.failureMessage_ = str;
    }

    private void setFailureMessageBytes(ByteString byteString) {
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.failureMessage_ = byteString.toStringUtf8();
        this.bitField0_ |= 2;
    }

    private void setFailureState(ExportFailureState value) {
        this.failureState_ = value.getNumber();
        this.bitField0_ |= 1;
    }

    private void setFailureStateValue(int i) {
        this.bitField0_ |= 1;
        this.failureState_ = i;
    }

    // Dispatches the generated-message operations by their ordinal.
    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object obj, Object obj2) {
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 2:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0004\u0002\0\u0001\u0001\u0002\u0002\0\0\0\u0001\u100c\0\u0002\u1208\u0001", new Object[]{"bitField0_", "failureState_", "failureMessage_"});
            case 3:
                return new ExportFailure();
            case 4:
                return new Builder(0);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (ExportFailure.class) {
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
    public String getFailureMessage() {
        return this.failureMessage_;
    }

    @Override
    public ByteString getFailureMessageBytes() {
        return ByteString.copyFromUtf8(this.failureMessage_);
    }

    @Override
    public ExportFailureState getFailureState() {
        ExportFailureState forNumber = ExportFailureState.forNumber(this.failureState_);
        return forNumber == null ? ExportFailureState.UNRECOGNIZED : forNumber;
    }

    @Override
    public int getFailureStateValue() {
        return this.failureState_;
    }

    @Override
    public boolean hasFailureMessage() {
        return (this.bitField0_ & 2) != 0;
    }

    @Override
    public boolean hasFailureState() {
        return (this.bitField0_ & 1) != 0;
    }

    public static final class Builder extends GeneratedMessageLite.Builder implements ExportFailureOrBuilder {
        private Builder() {
            super(ExportFailure.defaultInstance());
        }

        public Builder(int i) {
            this();
        }

        public Builder clearFailureMessage() {
            copyOnWrite();
            ExportFailure.clearFailureMessageOf((ExportFailure) this.instance);
            return this;
        }

        public Builder clearFailureState() {
            copyOnWrite();
            ExportFailure.clearFailureStateOf((ExportFailure) this.instance);
            return this;
        }

        @Override
        public String getFailureMessage() {
            return ((ExportFailure) this.instance).getFailureMessage();
        }

        @Override
        public ByteString getFailureMessageBytes() {
            return ((ExportFailure) this.instance).getFailureMessageBytes();
        }

        @Override
        public ExportFailureState getFailureState() {
            return ((ExportFailure) this.instance).getFailureState();
        }

        @Override
        public int getFailureStateValue() {
            return ((ExportFailure) this.instance).getFailureStateValue();
        }

        @Override
        public boolean hasFailureMessage() {
            return ((ExportFailure) this.instance).hasFailureMessage();
        }

        @Override
        public boolean hasFailureState() {
            return ((ExportFailure) this.instance).hasFailureState();
        }

        public Builder setFailureMessage(String str) {
            copyOnWrite();
            ExportFailure.setFailureMessageOf((ExportFailure) this.instance, str);
            return this;
        }

        public Builder setFailureMessageBytes(ByteString byteString) {
            copyOnWrite();
            ExportFailure.setFailureMessageBytesOf((ExportFailure) this.instance, byteString);
            return this;
        }

        public Builder setFailureState(ExportFailureState failureState) {
            copyOnWrite();
            ExportFailure.setFailureStateOf((ExportFailure) this.instance, failureState);
            return this;
        }

        public Builder setFailureStateValue(int i) {
            copyOnWrite();
            ExportFailure.setFailureStateValueOf((ExportFailure) this.instance, i);
            return this;
        }
    }

    public static ExportFailure parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (ExportFailure) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static ExportFailure parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (ExportFailure) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
    }

    // Static entry points through which Builder mutates the wrapped instance.
    public static void clearFailureMessageOf(ExportFailure exportFailure) {
        exportFailure.clearFailureMessage();
    }

    public static void clearFailureStateOf(ExportFailure exportFailure) {
        exportFailure.clearFailureState();
    }

    public static void setFailureMessageOf(ExportFailure exportFailure, String str) {
        exportFailure.setFailureMessage(str);
    }

    public static void setFailureMessageBytesOf(ExportFailure exportFailure, ByteString byteString) {
        exportFailure.setFailureMessageBytes(byteString);
    }

    public static void setFailureStateOf(ExportFailure exportFailure, ExportFailureState failureState) {
        exportFailure.setFailureState(failureState);
    }

    public static void setFailureStateValueOf(ExportFailure exportFailure, int i) {
        exportFailure.setFailureStateValue(i);
    }

    public static ExportFailure defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder(ExportFailure exportFailure) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(exportFailure);
    }

    public static ExportFailure parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (ExportFailure) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
    }

    public static ExportFailure parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return (ExportFailure) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static ExportFailure parseFrom(byte[] data, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (ExportFailure) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistryLite);
    }

    public static ExportFailure parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (ExportFailure) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static ExportFailure parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (ExportFailure) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static ExportFailure parseFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return (ExportFailure) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static ExportFailure parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (ExportFailure) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
    }

    public static ExportFailure parseFrom(CodedInputStream codedInputStream) throws InvalidProtocolBufferException {
        return (ExportFailure) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }
}
