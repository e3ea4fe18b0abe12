package elderix.v1;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;

public final class FileContentResponse extends GeneratedMessageLite implements FileContentResponseOrBuilder {
    private static final FileContentResponse DEFAULT_INSTANCE;
    public static final int EXPORT_FAILURE_FIELD_NUMBER = 2;
    public static final int IDENTIFIER_FIELD_NUMBER = 1;
    private static volatile Parser PARSER;
    private int bitField0_;
    private ExportFailure exportFailure_;
    private ByteString identifier_;

    static {
        FileContentResponse defaultInstance = new FileContentResponse();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(FileContentResponse.class, defaultInstance);
    }

    private FileContentResponse() {
        this.identifier_ = ByteString.EMPTY;
    }

    private void clearExportFailure() {
        this.exportFailure_ = null;
        this.bitField0_ &= -3;
    }

    private void clearIdentifier() {
        this.bitField0_ &= -2;
        this.identifier_ = getDefaultInstance().getIdentifier();
    }

    public static void clearExportFailureOf(FileContentResponse fileContentResponse) {
        fileContentResponse.clearExportFailure();
    }

    public static void clearIdentifierOf(FileContentResponse fileContentResponse) {
        fileContentResponse.clearIdentifier();
    }

    public static FileContentResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void mergeExportFailureInto(FileContentResponse fileContentResponse, ExportFailure exportFailure) {
        fileContentResponse.mergeExportFailure(exportFailure);
    }

    public static void setExportFailureOf(FileContentResponse fileContentResponse, ExportFailure exportFailure) {
        fileContentResponse.setExportFailure(exportFailure);
    }

    public static void setIdentifierOf(FileContentResponse fileContentResponse, ByteString identifier) {
        fileContentResponse.setIdentifier(identifier);
    }

    public static FileContentResponse defaultInstanceForBuilder() {
        return DEFAULT_INSTANCE;
    }

    // Dispatches on the MethodToInvoke ordinal.
    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        int ordinal = method.ordinal();
        if (ordinal != 0) {
            if (ordinal == 2) {
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0004\u0002\u0000\u0001\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u100a\u0000\u0002\u1009\u0001", new Object[]{"bitField0_", "identifier_", "exportFailure_"});
            }
            if (ordinal == 3) {
                return new FileContentResponse();
            }
            if (ordinal != 4) {
                if (ordinal != 5) {
                    if (ordinal != 6) {
                        throw null;
                    }
                    Parser parser = PARSER;
                    if (parser == null) {
                        synchronized (FileContentResponse.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                return DEFAULT_INSTANCE;
            }
            return new Builder(0);
        }
        return (byte) 1;
    }

    @Override // elderix.v1.FileContentResponseOrBuilder
    public ExportFailure getExportFailure() {
        ExportFailure exportFailure = this.exportFailure_;
        return exportFailure == null ? ExportFailure.getDefaultInstance() : exportFailure;
    }

    @Override // elderix.v1.FileContentResponseOrBuilder
    public ByteString getIdentifier() {
        return this.identifier_;
    }

    @Override // elderix.v1.FileContentResponseOrBuilder
    public boolean hasExportFailure() {
        return (this.bitField0_ & 2) != 0;
    }

    @Override // elderix.v1.FileContentResponseOrBuilder
    public boolean hasIdentifier() {
        return (this.bitField0_ & 1) != 0;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(FileContentResponse prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    private void setExportFailure(ExportFailure value) {
        value.getClass();
        this.exportFailure_ = value;
        this.bitField0_ |= 2;
    }

    private void setIdentifier(ByteString value) {
        value.getClass();
        this.bitField0_ |= 1;
        this.identifier_ = value;
    }

    public static FileContentResponse parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
        return (FileContentResponse) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static FileContentResponse parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return (FileContentResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Parser parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void mergeExportFailure(ExportFailure value) {
        value.getClass();
        ExportFailure exportFailure = this.exportFailure_;
        if (exportFailure != null && exportFailure != ExportFailure.getDefaultInstance()) {
            this.exportFailure_ = (ExportFailure) ((ExportFailure.Builder) ExportFailure.newBuilder(this.exportFailure_).mergeFrom(value)).buildPartial();
        } else {
            this.exportFailure_ = value;
        }
        this.bitField0_ |= 2;
    }

    public static FileContentResponse parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (FileContentResponse) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static FileContentResponse parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (FileContentResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static FileContentResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (FileContentResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static FileContentResponse parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (FileContentResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static FileContentResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (FileContentResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static FileContentResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (FileContentResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static FileContentResponse parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return (FileContentResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static FileContentResponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (FileContentResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static FileContentResponse parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return (FileContentResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static FileContentResponse parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (FileContentResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static final class Builder extends GeneratedMessageLite.Builder implements FileContentResponseOrBuilder {
        private Builder() {
            super(FileContentResponse.defaultInstanceForBuilder());
        }

        public Builder clearExportFailure() {
            copyOnWrite();
            FileContentResponse.clearExportFailureOf((FileContentResponse) this.instance);
            return this;
        }

        public Builder clearIdentifier() {
            copyOnWrite();
            FileContentResponse.clearIdentifierOf((FileContentResponse) this.instance);
            return this;
        }

        @Override // elderix.v1.FileContentResponseOrBuilder
        public ExportFailure getExportFailure() {
            return ((FileContentResponse) this.instance).getExportFailure();
        }

        @Override // elderix.v1.FileContentResponseOrBuilder
        public ByteString getIdentifier() {
            return ((FileContentResponse) this.instance).getIdentifier();
        }

        @Override // elderix.v1.FileContentResponseOrBuilder
        public boolean hasExportFailure() {
            return ((FileContentResponse) this.instance).hasExportFailure();
        }

        @Override // elderix.v1.FileContentResponseOrBuilder
        public boolean hasIdentifier() {
            return ((FileContentResponse) this.instance).hasIdentifier();
        }

        public Builder mergeExportFailure(ExportFailure value) {
            copyOnWrite();
            FileContentResponse.mergeExportFailureInto((FileContentResponse) this.instance, value);
            return this;
        }

        public Builder setExportFailure(ExportFailure value) {
            copyOnWrite();
            FileContentResponse.setExportFailureOf((FileContentResponse) this.instance, value);
            return this;
        }

        public Builder setIdentifier(ByteString value) {
            copyOnWrite();
            FileContentResponse.setIdentifierOf((FileContentResponse) this.instance, value);
            return this;
        }

        public Builder(int i) {
            this();
        }

        public Builder setExportFailure(ExportFailure.Builder builderForValue) {
            copyOnWrite();
            FileContentResponse.setExportFailureOf((FileContentResponse) this.instance, (ExportFailure) builderForValue.build());
            return this;
        }
    }
}
