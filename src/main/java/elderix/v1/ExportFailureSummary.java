package elderix.v1;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

public final  class ExportFailureSummary extends
    GeneratedMessageLite<
        ExportFailureSummary, ExportFailureSummary.Builder> implements
    ExportFailureSummaryOrBuilder {
  private ExportFailureSummary() {
    failureMessages_ = emptyProtobufList();
  }
  private int bitField0_;
  public static final int UNTRANSFERABLE_ITEM_COUNT_FIELD_NUMBER = 1;
  private long untransferableItemCount_;
  
  public long getUntransferableItemCount() {
    return untransferableItemCount_;
  }
  
  public boolean hasUntransferableItemCount() {
    return ((bitField0_ & 0x00000001) != 0);
  }
  private void clearUntransferableItemCount() {
    bitField0_ = (bitField0_ & ~0x00000001);
    untransferableItemCount_ = 0L;
  }
  
  private void setUntransferableItemCount(long value) {
    bitField0_ |= 0x00000001;
    untransferableItemCount_ = value;
  }

  public static final int FAILED_ITEM_COUNT_FIELD_NUMBER = 2;
  private long failedItemCount_;
  
  public long getFailedItemCount() {
    return failedItemCount_;
  }
  
  public boolean hasFailedItemCount() {
    return ((bitField0_ & 0x00000002) != 0);
  }
  private void clearFailedItemCount() {
    bitField0_ = (bitField0_ & ~0x00000002);
    failedItemCount_ = 0L;
  }
  
  private void setFailedItemCount(long value) {
    bitField0_ |= 0x00000002;
    failedItemCount_ = value;
  }

  public static final int FAILURE_MESSAGES_FIELD_NUMBER = 3;
  private Internal.ProtobufList<String> failureMessages_;
  
  public List<String>
      getFailureMessagesList() {
    return failureMessages_;
  }
  
  public int getFailureMessagesCount() {
    return failureMessages_.size();
  }
  
  public String getFailureMessages(int index) {
    return failureMessages_.get(index);
  }
  
  public ByteString
      getFailureMessagesBytes(int index) {
    return ByteString.copyFromUtf8(
        failureMessages_.get(index));
  }
  private void ensureFailureMessagesIsMutable() {
    Internal.ProtobufList<String> tmp = failureMessages_;
    if (!tmp.isModifiable()) {
      failureMessages_ =
          GeneratedMessageLite.mutableCopy(tmp);
     }
  }

  private void setFailureMessages(
      int index, String value) {
    value.getClass();
  ensureFailureMessagesIsMutable();
    failureMessages_.set(index, value);
  }
  private void addFailureMessages(
      String value) {
    value.getClass();
  ensureFailureMessagesIsMutable();
    failureMessages_.add(value);
  }
  private void addAllFailureMessages(
      Iterable<String> values) {
    ensureFailureMessagesIsMutable();
    AbstractMessageLite.addAll(
        values, failureMessages_);
  }
  private void clearFailureMessages() {
    failureMessages_ = emptyProtobufList();
  }

  private void addFailureMessagesBytes(
      ByteString value) {
    AbstractMessageLite.checkByteStringIsUtf8(value);
    ensureFailureMessagesIsMutable();
    failureMessages_.add(value.toStringUtf8());
  }

  public static ExportFailureSummary parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static ExportFailureSummary parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static ExportFailureSummary parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static ExportFailureSummary parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static ExportFailureSummary parseFrom(InputStream input)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static ExportFailureSummary parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static ExportFailureSummary parseDelimitedFrom(InputStream input)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static ExportFailureSummary parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseDelimitedFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static ExportFailureSummary parseFrom(
      CodedInputStream input)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static ExportFailureSummary parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static ExportFailureSummary parseFrom(ByteBuffer data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static ExportFailureSummary parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(ExportFailureSummary prototype) {
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  @Override
  public final Object dynamicMethod(
      GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new ExportFailureSummary();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "bitField0_",
            "untransferableItemCount_",
            "failedItemCount_",
            "failureMessages_",
          };
          String info =
              "\u0004\u0003\u0000\u0001\u0001\u0003\u0003\u0000\u0001\u0000\u0001\u1003\u0000\u0002" +
              "\u1003\u0001\u0003\u021a";
          return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        Parser<ExportFailureSummary> parser = PARSER;
        if (parser == null) {
          synchronized (ExportFailureSummary.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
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
    throw new NullPointerException();
  }

  
  public static final class Builder extends
      GeneratedMessageLite.Builder<
        ExportFailureSummary, Builder> implements
      ExportFailureSummaryOrBuilder {
    
    private Builder() {
      super(DEFAULT_INSTANCE);
    }
    
    public long getUntransferableItemCount() {
      return instance.getUntransferableItemCount();
    }
    
    public Builder setUntransferableItemCount(long value) {
      copyOnWrite();
      instance.setUntransferableItemCount(value);
      return this;
    }
    
    public boolean hasUntransferableItemCount() {
      return instance.hasUntransferableItemCount();
    }
    
    public Builder clearUntransferableItemCount() {
      copyOnWrite();
      instance.clearUntransferableItemCount();
      return this;
    }

    
    public long getFailedItemCount() {
      return instance.getFailedItemCount();
    }
    
    public Builder setFailedItemCount(long value) {
      copyOnWrite();
      instance.setFailedItemCount(value);
      return this;
    }
    
    public boolean hasFailedItemCount() {
      return instance.hasFailedItemCount();
    }
    
    public Builder clearFailedItemCount() {
      copyOnWrite();
      instance.clearFailedItemCount();
      return this;
    }

    
    public List<String>
        getFailureMessagesList() {
      return Collections.unmodifiableList(
          instance.getFailureMessagesList());
    }
    
    public int getFailureMessagesCount() {
      return instance.getFailureMessagesCount();
    }
    
    public String getFailureMessages(int index) {
      return instance.getFailureMessages(index);
    }
    
    public ByteString
        getFailureMessagesBytes(int index) {
      return instance.getFailureMessagesBytes(index);
    }
    
    public Builder setFailureMessages(
        int index, String value) {
      copyOnWrite();
      instance.setFailureMessages(index, value);
      return this;
    }
    
    public Builder addFailureMessages(
        String value) {
      copyOnWrite();
      instance.addFailureMessages(value);
      return this;
    }
    
    public Builder addAllFailureMessages(
        Iterable<String> values) {
      copyOnWrite();
      instance.addAllFailureMessages(
          values);
      return this;
    }
    
    public Builder clearFailureMessages() {
      copyOnWrite();
      instance.clearFailureMessages();
      return this;
    }
    
    public Builder addFailureMessagesBytes(
        ByteString value) {
      copyOnWrite();
      instance.addFailureMessagesBytes(value);
      return this;
    }
  }

  private static final ExportFailureSummary DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new ExportFailureSummary();
    GeneratedMessageLite.registerDefaultInstance(ExportFailureSummary.class, DEFAULT_INSTANCE);
  }

  public static ExportFailureSummary getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile Parser<ExportFailureSummary> PARSER;

  public static Parser<ExportFailureSummary> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
