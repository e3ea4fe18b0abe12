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

public final class CallLogArray extends GeneratedMessageLite implements CallLogArrayOrBuilder {
   private static final CallLogArray DEFAULT_INSTANCE;
   public static final int CALL_LOG_FIELD_NUMBER = 1;
   public static final int EXPORT_FAILURE_SUMMARY_FIELD_NUMBER = 2;
   private int bitField0_;
   private Internal.ProtobufList callLog_ = GeneratedMessageLite.emptyProtobufList();
   private ExportFailureSummary exportFailureSummary_;
   private static volatile Parser PARSER;

   private CallLogArray() {
   }

   @Override
   public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      switch(method.ordinal()) {
      case 0:
         return (byte)1;
      case 2:
         Object[] objects = new Object[]{"bitField0_", "callLog_", CallLog.class, "exportFailureSummary_"};
         return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0004\u0002\u0000\u0001\u0001\u0002\u0002\u0000\u0001\u0000\u0001\u001b\u0002\u1009\u0000", objects);
      case 3:
         return new CallLogArray();
      case 4:
         return new Builder(0);
      case 5:
         return DEFAULT_INSTANCE;
      case 6:
         // Parser is created lazily with double-checked locking
         Parser parser = PARSER;
         if (parser == null) {
            synchronized (CallLogArray.class) {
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

   private void addAllCallLog(Iterable<? extends CallLog> values) {
      this.ensureCallLogIsMutable();
      AbstractMessageLite.addAll(values, this.callLog_);
   }

   private void addCallLog(int index, CallLog value) {
      value.getClass();
      this.ensureCallLogIsMutable();
      this.callLog_.add(index, value);
   }

   private void addCallLog(CallLog value) {
      value.getClass();
      this.ensureCallLogIsMutable();
      this.callLog_.add(value);
   }

   private void clearCallLog() {
      this.callLog_ = GeneratedMessageLite.emptyProtobufList();
   }

   private void clearExportFailureSummary() {
      this.exportFailureSummary_ = null;
      this.bitField0_ &= -2;
   }

   @Override
   public CallLog getCallLog(int index) {
      return (CallLog)this.callLog_.get(index);
   }

   @Override
   public int getCallLogCount() {
      return this.callLog_.size();
   }

   @Override
   public List<CallLog> getCallLogList() {
      return this.callLog_;
   }

   public CallLogOrBuilder getCallLogOrBuilder(int index) {
      return (CallLogOrBuilder)this.callLog_.get(index);
   }

   public List<? extends CallLogOrBuilder> getCallLogOrBuilderList() {
      return this.callLog_;
   }

   @Override
   public ExportFailureSummary getExportFailureSummary() {
      ExportFailureSummary summary = this.exportFailureSummary_;
      if (summary == null) {
         summary = ExportFailureSummary.getDefaultInstance();
      }

      return summary;
   }

   @Override
   public boolean hasExportFailureSummary() {
      boolean has;
      if ((this.bitField0_ & 1) != 0) {
         has = true;
      } else {
         has = false;
      }

      return has;
   }

   private void mergeExportFailureSummary(ExportFailureSummary value) {
      value.getClass();
      ExportFailureSummary current = this.exportFailureSummary_;
      if (current != null && current != ExportFailureSummary.getDefaultInstance()) {
         this.exportFailureSummary_ = (ExportFailureSummary)((ExportFailureSummary.Builder)ExportFailureSummary.newBuilder(this.exportFailureSummary_)
               .mergeFrom(value)).buildPartial();
      } else {
         this.exportFailureSummary_ = value;
      }

      this.bitField0_ |= 1;
   }

   private void removeCallLog(int index) {
      this.ensureCallLogIsMutable();
      this.callLog_.remove(index);
   }

   private void setCallLog(int index, CallLog value) {
      value.getClass();
      this.ensureCallLogIsMutable();
      this.callLog_.set(index, value);
   }

   private void setExportFailureSummary(ExportFailureSummary value) {
      value.getClass();
      this.exportFailureSummary_ = value;
      this.bitField0_ |= 1;
   }

   static {
      CallLogArray instance = new CallLogArray();
      DEFAULT_INSTANCE = instance;
      GeneratedMessageLite.registerDefaultInstance(CallLogArray.class, instance);
   }

   public static void addAllCallLogsTo(CallLogArray array, Iterable iterable) {
      array.addAllCallLog(iterable);
   }

   public static void addCallLogAt(CallLogArray array, int index, CallLog log) {
      array.addCallLog(index, log);
   }

   public static void addCallLogTo(CallLogArray array, CallLog log) {
      array.addCallLog(log);
   }

   public static void clearCallLogs(CallLogArray array) {
      array.clearCallLog();
   }

   public static void clearExportFailureSummaryOf(CallLogArray array) {
      array.clearExportFailureSummary();
   }

   private void ensureCallLogIsMutable() {
      Internal.ProtobufList callLog = this.callLog_;
      if (!callLog.isModifiable()) {
         this.callLog_ = GeneratedMessageLite.mutableCopy(callLog);
      }

   }

   public static CallLogArray getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static CallLogArray defaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static void mergeExportFailureSummaryInto(CallLogArray array, ExportFailureSummary summary) {
      array.mergeExportFailureSummary(summary);
   }

   public static Builder newBuilder() {
      return (Builder)DEFAULT_INSTANCE.createBuilder();
   }

   public static Builder newBuilder(CallLogArray prototype) {
      return (Builder)DEFAULT_INSTANCE.createBuilder(prototype);
   }

   public static Parser parser() {
      return DEFAULT_INSTANCE.getParserForType();
   }

   public static CallLogArray parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
      return (CallLogArray)GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
   }

   public static CallLogArray parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return (CallLogArray)GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static CallLogArray parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
      return (CallLogArray)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static CallLogArray parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return (CallLogArray)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static CallLogArray parseFrom(ByteString data) throws InvalidProtocolBufferException {
      return (CallLogArray)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static CallLogArray parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return (CallLogArray)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static CallLogArray parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return (CallLogArray)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static CallLogArray parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return (CallLogArray)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static CallLogArray parseFrom(InputStream input) throws InvalidProtocolBufferException {
      return (CallLogArray)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
   }

   public static CallLogArray parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return (CallLogArray)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static CallLogArray parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
      return (CallLogArray)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
   }

   public static CallLogArray parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return (CallLogArray)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static void removeCallLogAt(CallLogArray array, int index) {
      array.removeCallLog(index);
   }

   public static void setCallLogAt(CallLogArray array, int index, CallLog log) {
      array.setCallLog(index, log);
   }

   public static void setExportFailureSummaryOf(CallLogArray array, ExportFailureSummary summary) {
      array.setExportFailureSummary(summary);
   }

   public static final class Builder extends GeneratedMessageLite.Builder implements CallLogArrayOrBuilder {
      private Builder() {
         super(CallLogArray.defaultInstance());
      }

      public Builder(int i) {
         this();
      }

      public Builder addAllCallLog(Iterable<? extends CallLog> values) {
         this.copyOnWrite();
         CallLogArray.addAllCallLogsTo((CallLogArray)this.instance, values);
         return this;
      }

      public Builder addCallLog(int index, CallLog value) {
         this.copyOnWrite();
         CallLogArray.addCallLogAt((CallLogArray)this.instance, index, value);
         return this;
      }

      public Builder addCallLog(CallLog value) {
         this.copyOnWrite();
         CallLogArray.addCallLogTo((CallLogArray)this.instance, value);
         return this;
      }

      public Builder addCallLog(CallLog.Builder builderForValue) {
         this.copyOnWrite();
         CallLogArray.addCallLogTo((CallLogArray)this.instance, (CallLog)builderForValue.build());
         return this;
      }

      public Builder addCallLog(int index, CallLog.Builder builderForValue) {
         this.copyOnWrite();
         CallLogArray.addCallLogAt((CallLogArray)this.instance, index, (CallLog)builderForValue.build());
         return this;
      }

      public Builder clearCallLog() {
         this.copyOnWrite();
         CallLogArray.clearCallLogs((CallLogArray)this.instance);
         return this;
      }

      public Builder clearExportFailureSummary() {
         this.copyOnWrite();
         CallLogArray.clearExportFailureSummaryOf((CallLogArray)this.instance);
         return this;
      }

      @Override
      public CallLog getCallLog(int index) {
         return ((CallLogArray)this.instance).getCallLog(index);
      }

      @Override
      public int getCallLogCount() {
         return ((CallLogArray)this.instance).getCallLogCount();
      }

      @Override
      public List<CallLog> getCallLogList() {
         return Collections.unmodifiableList(((CallLogArray)this.instance).getCallLogList());
      }

      @Override
      public ExportFailureSummary getExportFailureSummary() {
         return ((CallLogArray)this.instance).getExportFailureSummary();
      }

      @Override
      public boolean hasExportFailureSummary() {
         return ((CallLogArray)this.instance).hasExportFailureSummary();
      }

      public Builder mergeExportFailureSummary(ExportFailureSummary value) {
         this.copyOnWrite();
         CallLogArray.mergeExportFailureSummaryInto((CallLogArray)this.instance, value);
         return this;
      }

      public Builder removeCallLog(int index) {
         this.copyOnWrite();
         CallLogArray.removeCallLogAt((CallLogArray)this.instance, index);
         return this;
      }

      public Builder setCallLog(int index, CallLog value) {
         this.copyOnWrite();
         CallLogArray.setCallLogAt((CallLogArray)this.instance, index, value);
         return this;
      }

      public Builder setCallLog(int index, CallLog.Builder builderForValue) {
         this.copyOnWrite();
         CallLogArray.setCallLogAt((CallLogArray)this.instance, index, (CallLog)builderForValue.build());
         return this;
      }

      public Builder setExportFailureSummary(ExportFailureSummary value) {
         this.copyOnWrite();
         CallLogArray.setExportFailureSummaryOf((CallLogArray)this.instance, value);
         return this;
      }

      public Builder setExportFailureSummary(ExportFailureSummary.Builder builderForValue) {
         this.copyOnWrite();
         CallLogArray.setExportFailureSummaryOf((CallLogArray)this.instance, (ExportFailureSummary)builderForValue.build());
         return this;
      }
   }
}
