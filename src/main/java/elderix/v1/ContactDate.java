package elderix.v1;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;

public final class ContactDate extends GeneratedMessageLite implements ContactDateOrBuilder {
    public static final int CALENDAR_TYPE_FIELD_NUMBER = 4;
    private static final ContactDate DEFAULT_INSTANCE;
    public static final int DAY_FIELD_NUMBER = 3;
    public static final int MONTH_FIELD_NUMBER = 2;
    private static volatile Parser PARSER = null;
    public static final int YEAR_FIELD_NUMBER = 1;
    private int bitField0_;
    private int calendarType_;
    private int day_;
    private int month_;
    private int year_;

    private ContactDate() {
    }

    @Override
    public final boolean hasYear() {
        return (this.bitField0_ & 1) != 0;
    }

    @Override
    public final int getYear() {
        return this.year_;
    }

    private void setYear(int value) {
        this.bitField0_ |= 1;
        this.year_ = value;
    }

    private void clearYear() {
        this.bitField0_ &= -2;
        this.year_ = 0;
    }

    @Override
    public final boolean hasMonth() {
        return (this.bitField0_ & 2) != 0;
    }

    @Override
    public final int getMonth() {
        return this.month_;
    }

    private void setMonth(int value) {
        this.bitField0_ |= 2;
        this.month_ = value;
    }

    private void clearMonth() {
        this.bitField0_ &= -3;
        this.month_ = 0;
    }

    @Override
    public final boolean hasDay() {
        return (this.bitField0_ & 4) != 0;
    }

    @Override
    public final int getDay() {
        return this.day_;
    }

    private void setDay(int value) {
        this.bitField0_ |= 4;
        this.day_ = value;
    }

    private void clearDay() {
        this.bitField0_ &= -5;
        this.day_ = 0;
    }

    @Override
    public final boolean hasCalendarType() {
        return (this.bitField0_ & 8) != 0;
    }

    @Override
    public final ContactCalendarType getCalendarType() {
        ContactCalendarType result = ContactCalendarType.forNumber(this.calendarType_);
        return result == null ? ContactCalendarType.UNRECOGNIZED : result;
    }

    @Override
    public final int getCalendarTypeValue() {
        return this.calendarType_;
    }

    private void setCalendarType(ContactCalendarType value) {
        this.calendarType_ = value.getNumber();
        this.bitField0_ |= 8;
    }

    private void setCalendarTypeValue(int value) {
        this.bitField0_ |= 8;
        this.calendarType_ = value;
    }

    private void clearCalendarType() {
        this.bitField0_ &= -9;
        this.calendarType_ = 0;
    }

    // Static entry points through which the Builder reaches the private mutators.
    public static void resetCalendarType(ContactDate date) {
        date.clearCalendarType();
    }

    public static void resetDay(ContactDate date) {
        date.clearDay();
    }

    public static void resetMonth(ContactDate date) {
        date.clearMonth();
    }

    public static void resetYear(ContactDate date) {
        date.clearYear();
    }

    public static void applyCalendarType(ContactDate date, ContactCalendarType type) {
        date.setCalendarType(type);
    }

    public static void applyCalendarTypeValue(ContactDate date, int value) {
        date.setCalendarTypeValue(value);
    }

    public static void applyDay(ContactDate date, int value) {
        date.setDay(value);
    }

    public static void applyMonth(ContactDate date, int value) {
        date.setMonth(value);
    }

    public static void applyYear(ContactDate date, int value) {
        date.setYear(value);
    }

    public static ContactDate getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(ContactDate prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends GeneratedMessageLite.Builder implements ContactDateOrBuilder {
        public Builder(int i) {
            this();
        }

        private Builder() {
            super(ContactDate.defaultInstance());
        }

        @Override // elderix.v1.ContactDateOrBuilder
        public final boolean hasYear() {
            return ((ContactDate) this.instance).hasYear();
        }

        @Override // elderix.v1.ContactDateOrBuilder
        public final int getYear() {
            return ((ContactDate) this.instance).getYear();
        }

        public final Builder setYear(int value) {
            copyOnWrite();
            ContactDate.applyYear((ContactDate) this.instance, value);
            return this;
        }

        public final Builder clearYear() {
            copyOnWrite();
            ContactDate.resetYear((ContactDate) this.instance);
            return this;
        }

        @Override // elderix.v1.ContactDateOrBuilder
        public final boolean hasMonth() {
            return ((ContactDate) this.instance).hasMonth();
        }

        @Override // elderix.v1.ContactDateOrBuilder
        public final int getMonth() {
            return ((ContactDate) this.instance).getMonth();
        }

        public final Builder setMonth(int value) {
            copyOnWrite();
            ContactDate.applyMonth((ContactDate) this.instance, value);
            return this;
        }

        public final Builder clearMonth() {
            copyOnWrite();
            ContactDate.resetMonth((ContactDate) this.instance);
            return this;
        }

        @Override // elderix.v1.ContactDateOrBuilder
        public final boolean hasDay() {
            return ((ContactDate) this.instance).hasDay();
        }

        @Override // elderix.v1.ContactDateOrBuilder
        public final int getDay() {
            return ((ContactDate) this.instance).getDay();
        }

        public final Builder setDay(int value) {
            copyOnWrite();
            ContactDate.applyDay((ContactDate) this.instance, value);
            return this;
        }

        public final Builder clearDay() {
            copyOnWrite();
            ContactDate.resetDay((ContactDate) this.instance);
            return this;
        }

        @Override // elderix.v1.ContactDateOrBuilder
        public final boolean hasCalendarType() {
            return ((ContactDate) this.instance).hasCalendarType();
        }

        @Override // elderix.v1.ContactDateOrBuilder
        public final ContactCalendarType getCalendarType() {
            return ((ContactDate) this.instance).getCalendarType();
        }

        public final Builder setCalendarType(ContactCalendarType value) {
            copyOnWrite();
            ContactDate.applyCalendarType((ContactDate) this.instance, value);
            return this;
        }

        @Override // elderix.v1.ContactDateOrBuilder
        public final int getCalendarTypeValue() {
            return ((ContactDate) this.instance).getCalendarTypeValue();
        }

        public final Builder setCalendarTypeValue(int value) {
            copyOnWrite();
            ContactDate.applyCalendarTypeValue((ContactDate) this.instance, value);
            return this;
        }

        public final Builder clearCalendarType() {
            copyOnWrite();
            ContactDate.resetCalendarType((ContactDate) this.instance);
            return this;
        }
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = {"bitField0_", "year_", "month_", "day_", "calendarType_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0004\u0004\u0000\u0001\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u100b\u0000\u0002\u100b\u0001\u0003\u100b\u0002\u0004\u100c\u0003", objects);
            case 3:
                return new ContactDate();
            case 4:
                return new Builder(0);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser parser = PARSER;
                if (parser != null) {
                    return parser;
                }
                Parser parser2;
                synchronized (ContactDate.class) {
                    parser2 = PARSER;
                    if (parser2 == null) {
                        parser2 = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        PARSER = parser2;
                    }
                }
                return parser2;
            default:
                throw null;
        }
    }

    static {
        ContactDate defaultInstance = new ContactDate();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(ContactDate.class, defaultInstance);
    }

    public static ContactDate defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ContactDate parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return (ContactDate) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static ContactDate parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (ContactDate) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static ContactDate parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return (ContactDate) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static ContactDate parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (ContactDate) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static ContactDate parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return (ContactDate) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static ContactDate parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (ContactDate) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static ContactDate parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (ContactDate) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static ContactDate parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (ContactDate) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static ContactDate parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (ContactDate) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static ContactDate parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (ContactDate) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static ContactDate parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
        return (ContactDate) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static ContactDate parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (ContactDate) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Parser parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
