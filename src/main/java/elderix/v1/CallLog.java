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

public final class CallLog extends GeneratedMessageLite<CallLog, CallLog.Builder> implements CallLogOrBuilder {
    private int bitField0_;
    public static final int CALL_ID_FIELD_NUMBER = 1;
    public static final int CALL_TYPE_FIELD_NUMBER = 2;
    public static final int PARTICIPANTS_FIELD_NUMBER = 3;
    public static final int CALL_IS_READ_FIELD_NUMBER = 4;
    public static final int CALL_DATE_MILLIS_SINCE_EPOCH_FIELD_NUMBER = 5;
    public static final int CALL_DURATION_SEC_FIELD_NUMBER = 6;
    public static final int CALL_COUNTRY_CODE_FIELD_NUMBER = 7;
    public static final int CALL_PHONE_COMPONENT_NAME_FIELD_NUMBER = 8;
    public static final int MEDIA_TYPE_FIELD_NUMBER = 9;
    public static final int TTY_TYPE_FIELD_NUMBER = 10;
    public static final int CALL_ACCOUNT_ID_FIELD_NUMBER = 11;
    private static volatile Parser<CallLog> PARSER;
    private static final CallLog DEFAULT_INSTANCE = new CallLog();
    private int callType_;
    private boolean callIsRead_;
    private long callDateMillisSinceEpoch_;
    private long callDurationSec_;
    private int mediaType_;
    private int ttyType_;
    private String callId_ = "";
    private Internal.ProtobufList<String> participants_ = GeneratedMessageLite.emptyProtobufList();
    private String callCountryCode_ = "";
    private String callPhoneComponentName_ = "";
    private String callAccountId_ = "";

    static {
        GeneratedMessageLite.registerDefaultInstance(CallLog.class, DEFAULT_INSTANCE);
    }

    private CallLog() {
    }

    private void clearCallId() {
        this.bitField0_ &= -2;
        this.callId_ = getDefaultInstance().getCallId();
    }

    public static void applyClearCallId(CallLog message) {
        message.clearCallId();
    }

    private void clearCallType() {
        this.bitField0_ &= -3;
        this.callType_ = 0;
    }

    public static void applyClearCallType(CallLog message) {
        message.clearCallType();
    }

    private void clearParticipants() {
        this.participants_ = GeneratedMessageLite.emptyProtobufList();
    }

    public static void applyClearParticipants(CallLog message) {
        message.clearParticipants();
    }

    private void clearCallIsRead() {
        this.bitField0_ &= -5;
        this.callIsRead_ = false;
    }

    public static void applyClearCallIsRead(CallLog message) {
        message.clearCallIsRead();
    }

    private void clearCallDateMillisSinceEpoch() {
        this.bitField0_ &= -9;
        this.callDateMillisSinceEpoch_ = 0L;
    }

    public static void applyClearCallDateMillisSinceEpoch(CallLog message) {
        message.clearCallDateMillisSinceEpoch();
    }

    private void clearCallDurationSec() {
        this.bitField0_ &= -17;
        this.callDurationSec_ = 0L;
    }

    public static void applyClearCallDurationSec(CallLog message) {
        message.clearCallDurationSec();
    }

    private void clearCallCountryCode() {
        this.bitField0_ &= -33;
        this.callCountryCode_ = getDefaultInstance().getCallCountryCode();
    }

    public static void applyClearCallCountryCode(CallLog message) {
        message.clearCallCountryCode();
    }

    private void clearCallPhoneComponentName() {
        this.bitField0_ &= -65;
        this.callPhoneComponentName_ = getDefaultInstance().getCallPhoneComponentName();
    }

    public static void applyClearCallPhoneComponentName(CallLog message) {
        message.clearCallPhoneComponentName();
    }

    private void clearMediaType() {
        this.bitField0_ &= -129;
        this.mediaType_ = 0;
    }

    public static void applyClearMediaType(CallLog message) {
        message.clearMediaType();
    }

    private void clearTtyType() {
        this.bitField0_ &= -257;
        this.ttyType_ = 0;
    }

    public static void applyClearTtyType(CallLog message) {
        message.clearTtyType();
    }

    private void clearCallAccountId() {
        this.bitField0_ &= -513;
        this.callAccountId_ = getDefaultInstance().getCallAccountId();
    }

    public static void applyClearCallAccountId(CallLog message) {
        message.clearCallAccountId();
    }

    @Override
    public boolean hasCallId() {
        return (this.bitField0_ & 1) != 0;
    }

    @Override
    public String getCallId() {
        return this.callId_;
    }

    @Override
    public ByteString getCallIdBytes() {
        return ByteString.copyFromUtf8(this.callId_);
    }

    private void setCallId(String value) {
        value.getClass();
        this.bitField0_ |= 1;
        this.callId_ = value;
    }

    public static void applySetCallId(CallLog message, String value) {
        message.setCallId(value);
    }

    private void setCallIdBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.callId_ = value.toStringUtf8();
        this.bitField0_ |= 1;
    }

    public static void applySetCallIdBytes(CallLog message, ByteString byteString) {
        message.setCallIdBytes(byteString);
    }

    @Override
    public boolean hasCallType() {
        return (this.bitField0_ & 2) != 0;
    }

    @Override
    public CallType getCallType() {
        CallType result = CallType.forNumber(this.callType_);
        return result == null ? CallType.UNRECOGNIZED : result;
    }

    private void setCallType(CallType value) {
        this.callType_ = value.getNumber();
        this.bitField0_ |= 2;
    }

    public static void applySetCallType(CallLog message, CallType type) {
        message.setCallType(type);
    }

    private void ensureParticipantsIsMutable() {
        Internal.ProtobufList<String> internalList = this.participants_;
        if (!internalList.isModifiable()) {
            this.participants_ = GeneratedMessageLite.mutableCopy(internalList);
        }
    }

    private void setParticipants(int index, String value) {
        value.getClass();
        ensureParticipantsIsMutable();
        this.participants_.set(index, value);
    }

    public static void applySetParticipants(CallLog message, int index, String value) {
        message.setParticipants(index, value);
    }

    @Override
    public boolean hasCallIsRead() {
        return (this.bitField0_ & 4) != 0;
    }

    @Override
    public boolean getCallIsRead() {
        return this.callIsRead_;
    }

    private void setCallIsRead(boolean value) {
        this.bitField0_ |= 4;
        this.callIsRead_ = value;
    }

    public static void applySetCallIsRead(CallLog message, boolean value) {
        message.setCallIsRead(value);
    }

    @Override
    public boolean hasCallDateMillisSinceEpoch() {
        return (this.bitField0_ & 8) != 0;
    }

    @Override
    public long getCallDateMillisSinceEpoch() {
        return this.callDateMillisSinceEpoch_;
    }

    public static void applySetCallDateMillisSinceEpoch(CallLog message, long value) {
        message.setCallDateMillisSinceEpoch(value);
    }

    private void setCallDateMillisSinceEpoch(long value) {
        this.bitField0_ |= 8;
        this.callDateMillisSinceEpoch_ = value;
    }

    @Override
    public boolean hasCallDurationSec() {
        return (this.bitField0_ & 16) != 0;
    }

    @Override
    public long getCallDurationSec() {
        return this.callDurationSec_;
    }

    private void setCallDurationSec(long value) {
        this.bitField0_ |= 16;
        this.callDurationSec_ = value;
    }

    public static void applySetCallDurationSec(CallLog message, long value) {
        message.setCallDurationSec(value);
    }

    @Override
    public boolean hasCallCountryCode() {
        return (this.bitField0_ & 32) != 0;
    }

    @Override
    public String getCallCountryCode() {
        return this.callCountryCode_;
    }

    @Override
    public ByteString getCallCountryCodeBytes() {
        return ByteString.copyFromUtf8(this.callCountryCode_);
    }

    private void setCallCountryCode(String value) {
        value.getClass();
        this.bitField0_ |= 32;
        this.callCountryCode_ = value;
    }

    public static void applySetCallCountryCode(CallLog message, String value) {
        message.setCallCountryCode(value);
    }

    private void setCallCountryCodeBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.callCountryCode_ = value.toStringUtf8();
        this.bitField0_ |= 32;
    }

    public static void applySetCallCountryCodeBytes(CallLog message, ByteString byteString) {
        message.setCallCountryCodeBytes(byteString);
    }

    @Override
    public boolean hasCallPhoneComponentName() {
        return (this.bitField0_ & 64) != 0;
    }

    @Override
    public String getCallPhoneComponentName() {
        return this.callPhoneComponentName_;
    }

    @Override
    public ByteString getCallPhoneComponentNameBytes() {
        return ByteString.copyFromUtf8(this.callPhoneComponentName_);
    }

    private void setCallPhoneComponentName(String value) {
        value.getClass();
        this.bitField0_ |= 64;
        this.callPhoneComponentName_ = value;
    }

    public static void applySetCallPhoneComponentName(CallLog message, String value) {
        message.setCallPhoneComponentName(value);
    }

    private void setCallPhoneComponentNameBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.callPhoneComponentName_ = value.toStringUtf8();
        this.bitField0_ |= 64;
    }

    public static void applySetCallPhoneComponentNameBytes(CallLog message, ByteString byteString) {
        message.setCallPhoneComponentNameBytes(byteString);
    }

    @Override
    public boolean hasMediaType() {
        return (this.bitField0_ & 128) != 0;
    }

    @Override
    public MediaType getMediaType() {
        MediaType result = MediaType.forNumber(this.mediaType_);
        return result == null ? MediaType.UNRECOGNIZED : result;
    }

    public static void applySetMediaType(CallLog message, MediaType type) {
        message.setMediaType(type);
    }

    private void setMediaType(MediaType value) {
        this.mediaType_ = value.getNumber();
        this.bitField0_ |= 128;
    }

    @Override
    public boolean hasTtyType() {
        return (this.bitField0_ & 256) != 0;
    }

    @Override
    public TTYType getTtyType() {
        TTYType result = TTYType.forNumber(this.ttyType_);
        return result == null ? TTYType.UNRECOGNIZED : result;
    }

    public static void applySetTtyType(CallLog message, TTYType value) {
        message.setTtyType(value);
    }

    private void setTtyType(TTYType value) {
        this.ttyType_ = value.getNumber();
        this.bitField0_ |= 256;
    }

    @Override
    public boolean hasCallAccountId() {
        return (this.bitField0_ & 512) != 0;
    }

    @Override
    public String getCallAccountId() {
        return this.callAccountId_;
    }

    @Override
    public ByteString getCallAccountIdBytes() {
        return ByteString.copyFromUtf8(this.callAccountId_);
    }

    private void setCallAccountId(String value) {
        value.getClass();
        this.bitField0_ |= 512;
        this.callAccountId_ = value;
    }

    public static void applySetCallAccountId(CallLog message, String value) {
        message.setCallAccountId(value);
    }

    private void setCallAccountIdBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.callAccountId_ = value.toStringUtf8();
        this.bitField0_ |= 512;
    }

    public static void applySetCallAccountIdBytes(CallLog message, ByteString byteString) {
        message.setCallAccountIdBytes(byteString);
    }

    @Override
    public int getCallTypeValue() {
        return this.callType_;
    }

    private void setCallTypeValue(int value) {
        this.bitField0_ |= 2;
        this.callType_ = value;
    }

    public static void applySetCallTypeValue(int value, CallLog message) {
        message.setCallTypeValue(value);
    }

    @Override
    public List<String> getParticipantsList() {
        return this.participants_;
    }

    @Override
    public int getParticipantsCount() {
        return this.participants_.size();
    }

    @Override
    public String getParticipants(int index) {
        return this.participants_.get(index);
    }

    @Override
    public ByteString getParticipantsBytes(int index) {
        return ByteString.copyFromUtf8(this.participants_.get(index));
    }

    private void addParticipants(String value) {
        value.getClass();
        ensureParticipantsIsMutable();
        this.participants_.add(value);
    }

    public static void applyAddParticipants(CallLog message, String value) {
        message.addParticipants(value);
    }

    private void addAllParticipants(Iterable<String> values) {
        ensureParticipantsIsMutable();
        AbstractMessageLite.addAll(values, this.participants_);
    }

    public static void applyAddAllParticipants(CallLog message, Iterable list) {
        message.addAllParticipants(list);
    }

    private void addParticipantsBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        ensureParticipantsIsMutable();
        this.participants_.add(value.toStringUtf8());
    }

    public static void applyAddParticipantsBytes(CallLog message, ByteString byteString) {
        message.addParticipantsBytes(byteString);
    }

    @Override
    public int getMediaTypeValue() {
        return this.mediaType_;
    }

    public static void applySetMediaTypeValue(int value, CallLog message) {
        message.setMediaTypeValue(value);
    }

    private void setMediaTypeValue(int value) {
        this.bitField0_ |= 128;
        this.mediaType_ = value;
    }

    @Override
    public int getTtyTypeValue() {
        return this.ttyType_;
    }

    public static void applySetTtyTypeValue(int value, CallLog message) {
        message.setTtyTypeValue(value);
    }

    private void setTtyTypeValue(int value) {
        this.bitField0_ |= 256;
        this.ttyType_ = value;
    }

    public static CallLog accessDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static CallLog parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static CallLog parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static CallLog parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static CallLog parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static CallLog parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static CallLog parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static CallLog parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static CallLog parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static CallLog parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static CallLog parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static CallLog parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static CallLog parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(CallLog prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<CallLog, Builder> implements CallLogOrBuilder {
        public Builder(int ignored) {
            this();
        }

        private Builder() {
            super(CallLog.accessDefaultInstance());
        }

        @Override // elderix.v1.CallLogOrBuilder
        public boolean hasCallId() {
            return ((CallLog) this.instance).hasCallId();
        }

        @Override // elderix.v1.CallLogOrBuilder
        public String getCallId() {
            return ((CallLog) this.instance).getCallId();
        }

        @Override // elderix.v1.CallLogOrBuilder
        public ByteString getCallIdBytes() {
            return ((CallLog) this.instance).getCallIdBytes();
        }

        public Builder setCallId(String value) {
            copyOnWrite();
            CallLog.applySetCallId((CallLog) this.instance, value);
            return this;
        }

        public Builder clearCallId() {
            copyOnWrite();
            CallLog.applyClearCallId((CallLog) this.instance);
            return this;
        }

        public Builder setCallIdBytes(ByteString value) {
            copyOnWrite();
            CallLog.applySetCallIdBytes((CallLog) this.instance, value);
            return this;
        }

        @Override // elderix.v1.CallLogOrBuilder
        public boolean hasCallType() {
            return ((CallLog) this.instance).hasCallType();
        }

        @Override // elderix.v1.CallLogOrBuilder
        public CallType getCallType() {
            return ((CallLog) this.instance).getCallType();
        }

        @Override // elderix.v1.CallLogOrBuilder
        public int getCallTypeValue() {
            return ((CallLog) this.instance).getCallTypeValue();
        }

        public Builder setCallType(CallType value) {
            copyOnWrite();
            CallLog.applySetCallType((CallLog) this.instance, value);
            return this;
        }

        public Builder setCallTypeValue(int value) {
            copyOnWrite();
            CallLog.applySetCallTypeValue(value, (CallLog) this.instance);
            return this;
        }

        public Builder clearCallType() {
            copyOnWrite();
            CallLog.applyClearCallType((CallLog) this.instance);
            return this;
        }

        @Override // elderix.v1.CallLogOrBuilder
        public List<String> getParticipantsList() {
            return Collections.unmodifiableList(((CallLog) this.instance).getParticipantsList());
        }

        @Override // elderix.v1.CallLogOrBuilder
        public int getParticipantsCount() {
            return ((CallLog) this.instance).getParticipantsCount();
        }

        @Override // elderix.v1.CallLogOrBuilder
        public String getParticipants(int index) {
            return ((CallLog) this.instance).getParticipants(index);
        }

        @Override // elderix.v1.CallLogOrBuilder
        public ByteString getParticipantsBytes(int index) {
            return ((CallLog) this.instance).getParticipantsBytes(index);
        }

        public Builder setParticipants(int index, String value) {
            copyOnWrite();
            CallLog.applySetParticipants((CallLog) this.instance, index, value);
            return this;
        }

        public Builder addParticipants(String value) {
            copyOnWrite();
            CallLog.applyAddParticipants((CallLog) this.instance, value);
            return this;
        }

        public Builder addAllParticipants(Iterable<String> values) {
            copyOnWrite();
            CallLog.applyAddAllParticipants((CallLog) this.instance, values);
            return this;
        }

        public Builder clearParticipants() {
            copyOnWrite();
            CallLog.applyClearParticipants((CallLog) this.instance);
            return this;
        }

        public Builder addParticipantsBytes(ByteString value) {
            copyOnWrite();
            CallLog.applyAddParticipantsBytes((CallLog) this.instance, value);
            return this;
        }

        @Override // elderix.v1.CallLogOrBuilder
        public boolean hasCallIsRead() {
            return ((CallLog) this.instance).hasCallIsRead();
        }

        @Override // elderix.v1.CallLogOrBuilder
        public boolean getCallIsRead() {
            return ((CallLog) this.instance).getCallIsRead();
        }

        public Builder setCallIsRead(boolean value) {
            copyOnWrite();
            CallLog.applySetCallIsRead((CallLog) this.instance, value);
            return this;
        }

        public Builder clearCallIsRead() {
            copyOnWrite();
            CallLog.applyClearCallIsRead((CallLog) this.instance);
            return this;
        }

        @Override // elderix.v1.CallLogOrBuilder
        public boolean hasCallDateMillisSinceEpoch() {
            return ((CallLog) this.instance).hasCallDateMillisSinceEpoch();
        }

        @Override // elderix.v1.CallLogOrBuilder
        public long getCallDateMillisSinceEpoch() {
            return ((CallLog) this.instance).getCallDateMillisSinceEpoch();
        }

        public Builder setCallDateMillisSinceEpoch(long value) {
            copyOnWrite();
            CallLog.applySetCallDateMillisSinceEpoch((CallLog) this.instance, value);
            return this;
        }

        public Builder clearCallDateMillisSinceEpoch() {
            copyOnWrite();
            CallLog.applyClearCallDateMillisSinceEpoch((CallLog) this.instance);
            return this;
        }

        @Override // elderix.v1.CallLogOrBuilder
        public boolean hasCallDurationSec() {
            return ((CallLog) this.instance).hasCallDurationSec();
        }

        @Override // elderix.v1.CallLogOrBuilder
        public long getCallDurationSec() {
            return ((CallLog) this.instance).getCallDurationSec();
        }

        public Builder setCallDurationSec(long value) {
            copyOnWrite();
            CallLog.applySetCallDurationSec((CallLog) this.instance, value);
            return this;
        }

        public Builder clearCallDurationSec() {
            copyOnWrite();
            CallLog.applyClearCallDurationSec((CallLog) this.instance);
            return this;
        }

        @Override // elderix.v1.CallLogOrBuilder
        public boolean hasCallCountryCode() {
            return ((CallLog) this.instance).hasCallCountryCode();
        }

        @Override // elderix.v1.CallLogOrBuilder
        public String getCallCountryCode() {
            return ((CallLog) this.instance).getCallCountryCode();
        }

        @Override // elderix.v1.CallLogOrBuilder
        public ByteString getCallCountryCodeBytes() {
            return ((CallLog) this.instance).getCallCountryCodeBytes();
        }

        public Builder setCallCountryCode(String value) {
            copyOnWrite();
            CallLog.applySetCallCountryCode((CallLog) this.instance, value);
            return this;
        }

        public Builder clearCallCountryCode() {
            copyOnWrite();
            CallLog.applyClearCallCountryCode((CallLog) this.instance);
            return this;
        }

        public Builder setCallCountryCodeBytes(ByteString value) {
            copyOnWrite();
            CallLog.applySetCallCountryCodeBytes((CallLog) this.instance, value);
            return this;
        }

        @Override // elderix.v1.CallLogOrBuilder
        public boolean hasCallPhoneComponentName() {
            return ((CallLog) this.instance).hasCallPhoneComponentName();
        }

        @Override // elderix.v1.CallLogOrBuilder
        public String getCallPhoneComponentName() {
            return ((CallLog) this.instance).getCallPhoneComponentName();
        }

        @Override // elderix.v1.CallLogOrBuilder
        public ByteString getCallPhoneComponentNameBytes() {
            return ((CallLog) this.instance).getCallPhoneComponentNameBytes();
        }

        public Builder setCallPhoneComponentName(String value) {
            copyOnWrite();
            CallLog.applySetCallPhoneComponentName((CallLog) this.instance, value);
            return this;
        }

        public Builder clearCallPhoneComponentName() {
            copyOnWrite();
            CallLog.applyClearCallPhoneComponentName((CallLog) this.instance);
            return this;
        }

        public Builder setCallPhoneComponentNameBytes(ByteString value) {
            copyOnWrite();
            CallLog.applySetCallPhoneComponentNameBytes((CallLog) this.instance, value);
            return this;
        }

        @Override // elderix.v1.CallLogOrBuilder
        public boolean hasMediaType() {
            return ((CallLog) this.instance).hasMediaType();
        }

        @Override // elderix.v1.CallLogOrBuilder
        public MediaType getMediaType() {
            return ((CallLog) this.instance).getMediaType();
        }

        @Override // elderix.v1.CallLogOrBuilder
        public int getMediaTypeValue() {
            return ((CallLog) this.instance).getMediaTypeValue();
        }

        public Builder setMediaType(MediaType value) {
            copyOnWrite();
            CallLog.applySetMediaType((CallLog) this.instance, value);
            return this;
        }

        public Builder setMediaTypeValue(int value) {
            copyOnWrite();
            CallLog.applySetMediaTypeValue(value, (CallLog) this.instance);
            return this;
        }

        public Builder clearMediaType() {
            copyOnWrite();
            CallLog.applyClearMediaType((CallLog) this.instance);
            return this;
        }

        @Override // elderix.v1.CallLogOrBuilder
        public boolean hasTtyType() {
            return ((CallLog) this.instance).hasTtyType();
        }

        @Override // elderix.v1.CallLogOrBuilder
        public TTYType getTtyType() {
            return ((CallLog) this.instance).getTtyType();
        }

        @Override // elderix.v1.CallLogOrBuilder
        public int getTtyTypeValue() {
            return ((CallLog) this.instance).getTtyTypeValue();
        }

        public Builder setTtyType(TTYType value) {
            copyOnWrite();
            CallLog.applySetTtyType((CallLog) this.instance, value);
            return this;
        }

        public Builder setTtyTypeValue(int value) {
            copyOnWrite();
            CallLog.applySetTtyTypeValue(value, (CallLog) this.instance);
            return this;
        }

        public Builder clearTtyType() {
            copyOnWrite();
            CallLog.applyClearTtyType((CallLog) this.instance);
            return this;
        }

        @Override // elderix.v1.CallLogOrBuilder
        public boolean hasCallAccountId() {
            return ((CallLog) this.instance).hasCallAccountId();
        }

        @Override // elderix.v1.CallLogOrBuilder
        public String getCallAccountId() {
            return ((CallLog) this.instance).getCallAccountId();
        }

        @Override // elderix.v1.CallLogOrBuilder
        public ByteString getCallAccountIdBytes() {
            return ((CallLog) this.instance).getCallAccountIdBytes();
        }

        public Builder setCallAccountId(String value) {
            copyOnWrite();
            CallLog.applySetCallAccountId((CallLog) this.instance, value);
            return this;
        }

        public Builder clearCallAccountId() {
            copyOnWrite();
            CallLog.applyClearCallAccountId((CallLog) this.instance);
            return this;
        }

        public Builder setCallAccountIdBytes(ByteString value) {
            copyOnWrite();
            CallLog.applySetCallAccountIdBytes((CallLog) this.instance, value);
            return this;
        }
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = {"bitField0_", "callId_", "callType_", "participants_", "callIsRead_", "callDateMillisSinceEpoch_", "callDurationSec_", "callCountryCode_", "callPhoneComponentName_", "mediaType_", "ttyType_", "callAccountId_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0004\u000b\0\u0001\u0001\u000b\u000b\0\u0001\0\u0001\u1208\0\u0002\u100c\u0001\u0003\u021a\u0004\u1007\u0002\u0005\u1002\u0003\u0006\u1003\u0004\u0007\u1208\u0005\b\u1208\u0006\t\u100c\u0007\n\u100c\b\u000b\u1208\t", objects);
            case 3:
                return new CallLog();
            case 4:
                return new Builder(0);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<CallLog> protoParser = PARSER;
                if (protoParser == null) {
                    synchronized (CallLog.class) {
                        protoParser = PARSER;
                        if (protoParser == null) {
                            protoParser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = protoParser;
                        }
                    }
                }
                return protoParser;
            default:
                throw null;
        }
    }

    public static CallLog getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<CallLog> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
