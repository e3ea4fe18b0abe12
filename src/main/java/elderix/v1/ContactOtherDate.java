package elderix.v1;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;

public final class ContactOtherDate extends GeneratedMessageLite<ContactOtherDate, ContactOtherDate.Builder> implements ContactOtherDateOrBuilder {
  public static final int CONTACT_TYPE_FIELD_NUMBER = 2;
  private static final ContactOtherDate DEFAULT_INSTANCE;
  public static final int OTHER_DATE_FIELD_NUMBER = 1;
  private static volatile Parser PARSER;
  private int bitField0_;
  private ContactType contactType_;
  private ContactDate otherDate_;

  public static final class Builder extends GeneratedMessageLite.Builder<ContactOtherDate, Builder> implements ContactOtherDateOrBuilder {
    public Builder(int i) {
      this();
    }

    public Builder clearContactType() {
      copyOnWrite();
      ContactOtherDate.clearContactTypeOf((ContactOtherDate) this.instance);
      return this;
    }

    public Builder clearOtherDate() {
      copyOnWrite();
      ContactOtherDate.clearOtherDateOf((ContactOtherDate) this.instance);
      return this;
    }

    public ContactType getContactType() {
      return ((ContactOtherDate) this.instance).getContactType();
    }

    public ContactDate getOtherDate() {
      return ((ContactOtherDate) this.instance).getOtherDate();
    }

    public boolean hasContactType() {
      return ((ContactOtherDate) this.instance).hasContactType();
    }

    public boolean hasOtherDate() {
      return ((ContactOtherDate) this.instance).hasOtherDate();
    }

    public Builder mergeContactType(ContactType value) {
      copyOnWrite();
      ContactOtherDate.mergeContactTypeOf((ContactOtherDate) this.instance, value);
      return this;
    }

    public Builder mergeOtherDate(ContactDate value) {
      copyOnWrite();
      ContactOtherDate.mergeOtherDateOf((ContactOtherDate) this.instance, value);
      return this;
    }

    public Builder setContactType(ContactType value) {
      copyOnWrite();
      ContactOtherDate.setContactTypeOf((ContactOtherDate) this.instance, value);
      return this;
    }

    public Builder setOtherDate(ContactDate value) {
      copyOnWrite();
      ContactOtherDate.setOtherDateOf((ContactOtherDate) this.instance, value);
      return this;
    }

    private Builder() {
      super(ContactOtherDate.getPrototype());
    }

    public Builder setContactType(ContactType.Builder builderForValue) {
      copyOnWrite();
      ContactOtherDate.setContactTypeOf((ContactOtherDate) this.instance, (ContactType) builderForValue.build());
      return this;
    }

    public Builder setOtherDate(ContactDate.Builder builderForValue) {
      copyOnWrite();
      ContactOtherDate.setOtherDateOf((ContactOtherDate) this.instance, (ContactDate) builderForValue.build());
      return this;
    }
  }

  static {
    ContactOtherDate contactOtherDate = new ContactOtherDate();
    DEFAULT_INSTANCE = contactOtherDate;
    GeneratedMessageLite.registerDefaultInstance(ContactOtherDate.class, contactOtherDate);
  }

  private ContactOtherDate() {
  }

  private void clearContactType() {
    this.contactType_ = null;
    this.bitField0_ &= -3;
  }

  private void clearOtherDate() {
    this.otherDate_ = null;
    this.bitField0_ &= -2;
  }

  public static void clearContactTypeOf(ContactOtherDate contactOtherDate) {
    contactOtherDate.clearContactType();
  }

  public static void clearOtherDateOf(ContactOtherDate contactOtherDate) {
    contactOtherDate.clearOtherDate();
  }

  public static ContactOtherDate getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static void mergeContactTypeOf(ContactOtherDate contactOtherDate, ContactType contactType) {
    contactOtherDate.mergeContactType(contactType);
  }

  public static void mergeOtherDateOf(ContactOtherDate contactOtherDate, ContactDate contactDate) {
    contactOtherDate.mergeOtherDate(contactDate);
  }

  public static ContactOtherDate parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static void setContactTypeOf(ContactOtherDate contactOtherDate, ContactType contactType) {
    contactOtherDate.setContactType(contactType);
  }

  public static void setOtherDateOf(ContactOtherDate contactOtherDate, ContactDate contactDate) {
    contactOtherDate.setOtherDate(contactDate);
  }

  public static ContactOtherDate getPrototype() {
    return DEFAULT_INSTANCE;
  }

  private void mergeContactType(ContactType value) {
    value.getClass();
    ContactType contactType = this.contactType_;
    if (contactType == null || contactType == ContactType.getDefaultInstance()) {
      this.contactType_ = value;
    } else {
      this.contactType_ = (ContactType) ((ContactType.Builder) ContactType.newBuilder(this.contactType_).mergeFrom(value)).buildPartial();
    }
    this.bitField0_ |= 2;
  }

  private void mergeOtherDate(ContactDate value) {
    value.getClass();
    ContactDate contactDate = this.otherDate_;
    if (contactDate == null || contactDate == ContactDate.getDefaultInstance()) {
      this.otherDate_ = value;
    } else {
      this.otherDate_ = (ContactDate) ((ContactDate.Builder) ContactDate.newBuilder(this.otherDate_).mergeFrom(value)).buildPartial();
    }
    this.bitField0_ |= 1;
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }

  public static ContactOtherDate parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }

  public static ContactOtherDate parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  public static Parser parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }

  private void setContactType(ContactType value) {
    value.getClass();
    this.contactType_ = value;
    this.bitField0_ |= 2;
  }

  private void setOtherDate(ContactDate value) {
    value.getClass();
    this.otherDate_ = value;
    this.bitField0_ |= 1;
  }

  public ContactType getContactType() {
    ContactType contactType = this.contactType_;
    if (contactType == null) {
      return ContactType.getDefaultInstance();
    }
    return contactType;
  }

  public ContactDate getOtherDate() {
    ContactDate contactDate = this.otherDate_;
    if (contactDate == null) {
      return ContactDate.getDefaultInstance();
    }
    return contactDate;
  }

  public boolean hasContactType() {
    return (this.bitField0_ & 2) != 0;
  }

  public boolean hasOtherDate() {
    return (this.bitField0_ & 1) != 0;
  }

  public static Builder newBuilder(ContactOtherDate prototype) {
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  public static ContactOtherDate parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static ContactOtherDate parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static ContactOtherDate parseFrom(ByteString data) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  public static ContactOtherDate parseFrom(byte[] data) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  public static ContactOtherDate parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static ContactOtherDate parseFrom(InputStream input) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }

  public static ContactOtherDate parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static ContactOtherDate parseFrom(CodedInputStream codedInput) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInput);
  }

  public static ContactOtherDate parseFrom(CodedInputStream codedInput, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInput, extensionRegistry);
  }

  public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
    int ordinal = method.ordinal();
    if (ordinal == 0) {
      return Byte.valueOf((byte) 1);
    }
    if (ordinal == 2) {
      Object[] objArr = {"bitField0_", "otherDate_", "contactType_"};
      return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0004\u0002\u0000\u0001\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u1009\u0000\u0002\u1009\u0001", objArr);
    } else if (ordinal == 3) {
      return new ContactOtherDate();
    } else {
      if (ordinal == 4) {
        return new Builder(0);
      }
      if (ordinal != 5) {
        if (ordinal == 6) {
          Parser parser = PARSER;
          if (parser == null) {
            synchronized (ContactOtherDate.class) {
              parser = PARSER;
              if (parser == null) {
                parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        throw null;
      }
    }
    return DEFAULT_INSTANCE;
  }
}
