package elderix.v1;

import com.google.protobuf.ByteString;

import java.nio.ByteBuffer;

@SuppressWarnings("nullness")
public final class FileContentIdentifier extends
    com.google.protobuf.GeneratedMessageLite<
        FileContentIdentifier, FileContentIdentifier.Builder> implements
    FileContentIdentifierOrBuilder {
  private FileContentIdentifier() {
    identifier_ = ByteString.EMPTY;
  }
  private int bitField0_;
  public static final int SIZE_FIELD_NUMBER = 1;
  private long size_;
  /**
   * @return Whether the size field is set.
   */
  @java.lang.Override
  public boolean hasSize() {
    return ((bitField0_ & 0x00000001) != 0);
  }
  /**
   * @return The size.
   */
  @java.lang.Override
  public long getSize() {
    return size_;
  }
  /**
   * @param value The size to set.
   */
  private void setSize(long value) {
    bitField0_ |= 0x00000001;
    size_ = value;
  }
  private void clearSize() {
    bitField0_ = (bitField0_ & ~0x00000001);
    size_ = 0L;
  }

  public static final int IDENTIFIER_FIELD_NUMBER = 2;
  private com.google.protobuf.ByteString identifier_;
  /**
   * @return Whether the identifier field is set.
   */
  @java.lang.Override
  public boolean hasIdentifier() {
    return ((bitField0_ & 0x00000002) != 0);
  }
  /**
   * @return The identifier.
   */
  @java.lang.Override
  public com.google.protobuf.ByteString getIdentifier() {
    return identifier_;
  }
  private void setIdentifier(com.google.protobuf.ByteString value) {
    value.getClass();
  identifier_ = value;
    bitField0_ |= 0x00000002;
  }
  private void clearIdentifier() {  identifier_ = getDefaultInstance().getIdentifier();
    bitField0_ = (bitField0_ & ~0x00000002);
  }

  public static final int FILE_CONTENT_STATE_FIELD_NUMBER = 3;
  private int fileContentState_;
  /**
   * @return Whether the fileContentState field is set.
   */
  @java.lang.Override
  public boolean hasFileContentState() {
    return ((bitField0_ & 0x00000004) != 0);
  }
  /**
   * @return The enum numeric value on the wire for fileContentState.
   */
  @java.lang.Override
  public int getFileContentStateValue() {
    return fileContentState_;
  }
  /**
   * @return The fileContentState.
   */
  @java.lang.Override
  public FileContentState getFileContentState() {
    FileContentState result = FileContentState.forNumber(fileContentState_);
    return result == null ? FileContentState.UNRECOGNIZED : result;
  }
  /**
   * @param value The enum numeric value on the wire for fileContentState to set.
   */
  private void setFileContentStateValue(int value) {
    bitField0_ |= 0x00000004;
    fileContentState_ = value;
  }
  /**
   * @param value The fileContentState to set.
   */
  private void setFileContentState(FileContentState value) {
    fileContentState_ = value.getNumber();
    bitField0_ |= 0x00000004;
  }
  private void clearFileContentState() {
    bitField0_ = (bitField0_ & ~0x00000004);
    fileContentState_ = 0;
  }

  public static FileContentIdentifier parseFrom(
      ByteBuffer data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static FileContentIdentifier parseFrom(
      ByteBuffer data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static FileContentIdentifier parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static FileContentIdentifier parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static FileContentIdentifier parseFrom(ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static FileContentIdentifier parseFrom(
      ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static FileContentIdentifier parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static FileContentIdentifier parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static FileContentIdentifier parseFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static FileContentIdentifier parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static FileContentIdentifier parseDelimitedFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static FileContentIdentifier parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(FileContentIdentifier prototype) {
    return DEFAULT_INSTANCE.createBuilder(prototype);
  }

  public static FileContentIdentifier getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<FileContentIdentifier> PARSER;

  public static com.google.protobuf.Parser<FileContentIdentifier> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }

  @java.lang.Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  public final java.lang.Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new FileContentIdentifier();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          java.lang.Object[] objects = new java.lang.Object[] {
            "bitField0_",
            "size_",
            "identifier_",
            "fileContentState_",
          };
          java.lang.String info =
              "\u0004\u0003\u0000\u0001\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u1003\u0000\u0002\u100a" +
              "\u0001\u0003\u100c\u0002";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<FileContentIdentifier> parser = PARSER;
        if (parser == null) {
          synchronized (FileContentIdentifier.class) {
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


  private static final FileContentIdentifier DEFAULT_INSTANCE;
  static {
    // New instances are implicitly initialized to their default values, so we need to do nothing.
    DEFAULT_INSTANCE = new FileContentIdentifier();
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
      FileContentIdentifier.class, DEFAULT_INSTANCE);
  }

  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        FileContentIdentifier, Builder> implements
      FileContentIdentifierOrBuilder {
    // Construct using elderix.v1.FileContentIdentifier.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * @return Whether the size field is set.
     */
    @java.lang.Override
    public boolean hasSize() {
      return instance.hasSize();
    }
    /**
     * @return The size.
     */
    @java.lang.Override
    public long getSize() {
      return instance.getSize();
    }
    /**
     * @param value The size to set.
     * @return This builder for chaining.
     */
    public Builder setSize(long value) {
      copyOnWrite();
      instance.setSize(value);
      return this;
    }
    /**
     * @return This builder for chaining.
     */
    public Builder clearSize() {
      copyOnWrite();
      instance.clearSize();
      return this;
    }

    /**
     * @return Whether the identifier field is set.
     */
    @java.lang.Override
    public boolean hasIdentifier() {
      return instance.hasIdentifier();
    }
    /**
     * @return The identifier.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString getIdentifier() {
      return instance.getIdentifier();
    }
    public Builder setIdentifier(com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setIdentifier(value);
      return this;
    }
    public Builder clearIdentifier() {
      copyOnWrite();
      instance.clearIdentifier();
      return this;
    }

    /**
     * @return Whether the fileContentState field is set.
     */
    @java.lang.Override
    public boolean hasFileContentState() {
      return instance.hasFileContentState();
    }
    /**
     * @return The enum numeric value on the wire for fileContentState.
     */
    @java.lang.Override
    public int getFileContentStateValue() {
      return instance.getFileContentStateValue();
    }
    /**
     * @param value The enum numeric value on the wire for fileContentState to set.
     * @return This builder for chaining.
     */
    public Builder setFileContentStateValue(int value) {
      copyOnWrite();
      instance.setFileContentStateValue(value);
      return this;
    }
    /**
     * @return The fileContentState.
     */
    @java.lang.Override
    public FileContentState getFileContentState() {
      return instance.getFileContentState();
    }
    /**
     * @param value The fileContentState to set.
     * @return This builder for chaining.
     */
    public Builder setFileContentState(FileContentState value) {
      copyOnWrite();
      instance.setFileContentState(value);
      return this;
    }
    /**
     * @return This builder for chaining.
     */
    public Builder clearFileContentState() {
      copyOnWrite();
      instance.clearFileContentState();
      return this;
    }

  }

}
