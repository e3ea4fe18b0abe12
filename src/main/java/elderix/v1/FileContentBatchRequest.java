package elderix.v1;

import java.nio.ByteBuffer;

@SuppressWarnings("nullness")
public final class FileContentBatchRequest extends
    com.google.protobuf.GeneratedMessageLite<
        FileContentBatchRequest, FileContentBatchRequest.Builder> implements
    FileContentBatchRequestOrBuilder {
  private FileContentBatchRequest() {
    identifiers_ = emptyProtobufList();
  }
  public static final int IDENTIFIERS_FIELD_NUMBER = 1;
  private com.google.protobuf.Internal.ProtobufList<com.google.protobuf.ByteString> identifiers_;
  @java.lang.Override
  public java.util.List<com.google.protobuf.ByteString> getIdentifiersList() {
    return identifiers_;
  }
  @java.lang.Override
  public int getIdentifiersCount() {
    return identifiers_.size();
  }
  @java.lang.Override
  public com.google.protobuf.ByteString getIdentifiers(int index) {
    return identifiers_.get(index);
  }
  private void ensureIdentifiersIsMutable() {
    com.google.protobuf.Internal.ProtobufList<com.google.protobuf.ByteString> tmp = identifiers_;
    // copy the list unless it is already mutable
    if (!tmp.isModifiable()) {
      identifiers_ = com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
     }
  }

  private void setIdentifiers(
      int index, com.google.protobuf.ByteString value) {
    value.getClass();
  ensureIdentifiersIsMutable();
    identifiers_.set(index, value);
  }
  private void addIdentifiers(com.google.protobuf.ByteString value) {
    value.getClass();
  ensureIdentifiersIsMutable();
    identifiers_.add(value);
  }
  private void addAllIdentifiers(
      java.lang.Iterable<? extends com.google.protobuf.ByteString> values) {
    ensureIdentifiersIsMutable();
    com.google.protobuf.AbstractMessageLite.addAll(
        values, identifiers_);
  }
  private void clearIdentifiers() {
    identifiers_ = emptyProtobufList();
  }

  public static FileContentBatchRequest parseFrom(
      ByteBuffer data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static FileContentBatchRequest parseFrom(
      ByteBuffer data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static FileContentBatchRequest parseFrom(com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static FileContentBatchRequest parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static FileContentBatchRequest parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static FileContentBatchRequest parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static FileContentBatchRequest parseFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static FileContentBatchRequest parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static FileContentBatchRequest parseDelimitedFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static FileContentBatchRequest parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static FileContentBatchRequest parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static FileContentBatchRequest parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(FileContentBatchRequest prototype) {
    return DEFAULT_INSTANCE.createBuilder(prototype);
  }

  public static FileContentBatchRequest getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<FileContentBatchRequest> PARSER;

  public static com.google.protobuf.Parser<FileContentBatchRequest> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }

  @java.lang.Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  public final java.lang.Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new FileContentBatchRequest();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          java.lang.Object[] objects = new java.lang.Object[] {
            "identifiers_",
          };
          java.lang.String info =
              "\u0004\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001\u001c";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<FileContentBatchRequest> parser = PARSER;
        if (parser == null) {
          synchronized (FileContentBatchRequest.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
    }
    case GET_MEMOIZED_IS_INITIALIZED: {
      return (byte) 1;
    }
    }
    // every other method, SET_MEMOIZED_IS_INITIALIZED included, ends in a NullPointerException
    throw null;
  }


  private static final FileContentBatchRequest DEFAULT_INSTANCE;
  static {
    // New instances are implicitly initialized to their default values, so we need to do nothing.
    DEFAULT_INSTANCE = new FileContentBatchRequest();
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
      FileContentBatchRequest.class, DEFAULT_INSTANCE);
  }

  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        FileContentBatchRequest, Builder> implements
      FileContentBatchRequestOrBuilder {
    // Construct using elderix.v1.FileContentBatchRequest.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    @java.lang.Override
    public java.util.List<com.google.protobuf.ByteString> getIdentifiersList() {
      return java.util.Collections.unmodifiableList(
          instance.getIdentifiersList());
    }
    @java.lang.Override
    public int getIdentifiersCount() {
      return instance.getIdentifiersCount();
    }
    @java.lang.Override
    public com.google.protobuf.ByteString getIdentifiers(int index) {
      return instance.getIdentifiers(index);
    }
    public Builder setIdentifiers(
        int index, com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setIdentifiers(index, value);
      return this;
    }
    public Builder addIdentifiers(com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.addIdentifiers(value);
      return this;
    }
    public Builder addAllIdentifiers(
        java.lang.Iterable<? extends com.google.protobuf.ByteString> values) {
      copyOnWrite();
      instance.addAllIdentifiers(values);
      return this;
    }
    public Builder clearIdentifiers() {
      copyOnWrite();
      instance.clearIdentifiers();
      return this;
    }
  }
}
