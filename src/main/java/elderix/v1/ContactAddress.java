package elderix.v1;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal.ProtobufList;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

public final class ContactAddress extends GeneratedMessageLite<ContactAddress, ContactAddress.Builder> implements ContactAddressOrBuilder {
    public static final int ADDRESS_FIELD_NUMBER = 1;
    private static final ContactAddress DEFAULT_INSTANCE = new ContactAddress();
    public static final int CITY_FIELD_NUMBER = 2;
    public static final int CONTACT_TYPE_FIELD_NUMBER = 6;
    public static final int COUNTRY_FIELD_NUMBER = 5;
    private static volatile Parser PARSER = null;
    public static final int STATE_FIELD_NUMBER = 3;
    public static final int ZIP_FIELD_NUMBER = 4;
    private int bitField0_;
    private ProtobufList<String> address_ = emptyProtobufList();
    private String city_ = "";
    private ContactType contactType_;
    private String country_ = "";
    private String state_ = "";
    private String zip_ = "";

    static {
        GeneratedMessageLite.registerDefaultInstance(ContactAddress.class,  DEFAULT_INSTANCE);
    }

    private ContactAddress() {
    }

    private void addAddress(String str) {
        str.getClass();
        ensureAddressIsMutable();
        this.address_.add(str);
    }

    private void addAddressBytes(ByteString byteString) {
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        ensureAddressIsMutable();
        this.address_.add(byteString.toStringUtf8());
    }

    private void addAllAddress(Iterable<String> iterable) {
        ensureAddressIsMutable();
        AbstractMessageLite.addAll(iterable,  this.address_);
    }

    private void clearAddress() {
        this.address_ = emptyProtobufList();
    }

    private void clearCity() {
        this.bitField0_ &= -2;
        this.city_ = getDefaultInstance().getCity();
    }

    private void clearContactType() {
        this.contactType_ = null;
        this.bitField0_ &= -17;
    }

    private void clearCountry() {
        this.bitField0_ &= -9;
        this.country_ = getDefaultInstance().getCountry();
    }

    private void clearState() {
        this.bitField0_ &= -3;
        this.state_ = getDefaultInstance().getState();
    }

    private void clearZip() {
        this.bitField0_ &= -5;
        this.zip_ = getDefaultInstance().getZip();
    }

    private void ensureAddressIsMutable() {
        ProtobufList<String> protobufList = this.address_;
        if (!protobufList.isModifiable()) {
            this.address_ = GeneratedMessageLite.mutableCopy(protobufList);
        }
    }

    public static void appendAddress(ContactAddress contactAddress, String str) {
        contactAddress.addAddress(str);
    }

    public static void appendAddressBytes(ContactAddress contactAddress, ByteString byteString) {
        contactAddress.addAddressBytes(byteString);
    }

    public static ContactAddress getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void appendAllAddresses(ContactAddress contactAddress, Iterable iterable) {
        contactAddress.addAllAddress(iterable);
    }

    public static void resetAddress(ContactAddress contactAddress) {
        contactAddress.clearAddress();
    }

    public static void resetCity(ContactAddress contactAddress) {
        contactAddress.clearCity();
    }

    public static void resetContactType(ContactAddress contactAddress) {
        contactAddress.clearContactType();
    }

    public static void resetCountry(ContactAddress contactAddress) {
        contactAddress.clearCountry();
    }

    public static void resetState(ContactAddress contactAddress) {
        contactAddress.clearState();
    }

    private void mergeContactType(ContactType contactType) {
        contactType.getClass();
        ContactType contactType2 = this.contactType_;
        if (contactType2 != null && contactType2 != ContactType.getDefaultInstance()) {
            this.contactType_ = (ContactType)((ContactType.Builder)ContactType.newBuilder(this.contactType_).mergeFrom(contactType)).buildPartial();
        } else {
            this.contactType_ = contactType;
        }
        this.bitField0_ |= 16;
    }

    public static void resetZip(ContactAddress contactAddress) {
        contactAddress.clearZip();
    }

    public static Builder newBuilder() {
        return (Builder)DEFAULT_INSTANCE.createBuilder();
    }

    public static void mergeContactTypeInto(ContactAddress contactAddress, ContactType contactType) {
        contactAddress.mergeContactType(contactType);
    }

    public static void replaceAddress(ContactAddress contactAddress, int n, String str) {
        contactAddress.setAddress(n, str);
    }

    public static ContactAddress parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE,  inputStream);
    }

    public static ContactAddress parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE,  byteBuffer);
    }

    public static Parser parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static void replaceCity(ContactAddress contactAddress, String str) {
        contactAddress.setCity(str);
    }

    public static void replaceCityBytes(ContactAddress contactAddress, ByteString byteString) {
        contactAddress.setCityBytes(byteString);
    }

    public static void replaceContactType(ContactAddress contactAddress, ContactType contactType) {
        contactAddress.setContactType(contactType);
    }

    private void setAddress(int n, String str) {
        str.getClass();
        ensureAddressIsMutable();
        this.address_.set(n, str);
    }

    private void setCity(String str) {
        str.getClass();
        this.bitField0_ |= 1;
        this.city_ = str;
    }

    private void setCityBytes(ByteString byteString) {
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.city_ = byteString.toStringUtf8();
        this.bitField0_ |= 1;
    }

    private void setContactType(ContactType contactType) {
        contactType.getClass();
        this.contactType_ = contactType;
        this.bitField0_ |= 16;
    }

    private void setCountry(String str) {
        str.getClass();
        this.bitField0_ |= 8;
        this.country_ = str;
    }

    private void setCountryBytes(ByteString byteString) {
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.country_ = byteString.toStringUtf8();
        this.bitField0_ |= 8;
    }

    private void setState(String str) {
        str.getClass();
        this.bitField0_ |= 2;
        this.state_ = str;
    }

    private void setStateBytes(ByteString byteString) {
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.state_ = byteString.toStringUtf8();
        this.bitField0_ |= 2;
    }

    private void setZip(String str) {
        str.getClass();
        this.bitField0_ |= 4;
        this.zip_ = str;
    }

    private void setZipBytes(ByteString byteString) {
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.zip_ = byteString.toStringUtf8();
        this.bitField0_ |= 4;
    }

    public static void replaceCountry(ContactAddress contactAddress, String str) {
        contactAddress.setCountry(str);
    }

    public static void replaceCountryBytes(ContactAddress contactAddress, ByteString byteString) {
        contactAddress.setCountryBytes(byteString);
    }

    public static void replaceState(ContactAddress contactAddress, String str) {
        contactAddress.setState(str);
    }

    public static void replaceStateBytes(ContactAddress contactAddress, ByteString byteString) {
        contactAddress.setStateBytes(byteString);
    }

    public static void replaceZip(ContactAddress contactAddress, String str) {
        contactAddress.setZip(str);
    }

    public static void replaceZipBytes(ContactAddress contactAddress, ByteString byteString) {
        contactAddress.setZipBytes(byteString);
    }

    public static ContactAddress defaultInstanceForBuilder() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object object, Object object2) {
        switch (method.ordinal()) {
            default: {
                throw null;
            }
            case 6: {
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (ContactAddress.class) {
                        parser = PARSER;
                        if (parser == null) {
                            PARSER = parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return parser;
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
            case 4: {
                return new Builder(0);
            }
            case 3: {
                return new ContactAddress();
            }
            case 2: {
                Object[] objectArray = new Object[]{"bitField0_", "address_", "city_", "state_", "zip_", "country_", "contactType_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE,  "\u0004\u0006\u0000\u0001\u0001\u0006\u0006\u0000\u0001\u0000\u0001\u021a\u0002\u1208\u0000\u0003\u1208\u0001\u0004\u1208\u0002\u0005\u1208\u0003\u0006\u1009\u0004", objectArray);
            }
            case 0: {
                return (byte) 1;
            }
        }
    }

    @Override
    public String getAddress(int n) {
        return (String)this.address_.get(n);
    }

    @Override
    public ByteString getAddressBytes(int n) {
        return ByteString.copyFromUtf8((String)this.address_.get(n));
    }

    @Override
    public int getAddressCount() {
        return this.address_.size();
    }

    @Override
    public List<String> getAddressList() {
        return this.address_;
    }

    @Override
    public String getCity() {
        return this.city_;
    }

    @Override
    public ByteString getCityBytes() {
        return ByteString.copyFromUtf8(this.city_);
    }

    @Override
    public ContactType getContactType() {
        ContactType contactType = this.contactType_;
        return contactType == null ? ContactType.getDefaultInstance() : contactType;
    }

    @Override
    public String getCountry() {
        return this.country_;
    }

    @Override
    public ByteString getCountryBytes() {
        return ByteString.copyFromUtf8(this.country_);
    }

    @Override
    public String getState() {
        return this.state_;
    }

    @Override
    public ByteString getStateBytes() {
        return ByteString.copyFromUtf8(this.state_);
    }

    @Override
    public String getZip() {
        return this.zip_;
    }

    @Override
    public ByteString getZipBytes() {
        return ByteString.copyFromUtf8(this.zip_);
    }

    @Override
    public boolean hasCity() {
        return (this.bitField0_ & 1) != 0;
    }

    @Override
    public boolean hasContactType() {
        return (this.bitField0_ & 16) != 0;
    }

    @Override
    public boolean hasCountry() {
        return (this.bitField0_ & 8) != 0;
    }

    @Override
    public boolean hasState() {
        return (this.bitField0_ & 2) != 0;
    }

    @Override
    public boolean hasZip() {
        return (this.bitField0_ & 4) != 0;
    }

    public static Builder newBuilder(ContactAddress contactAddress) {
        return (Builder)DEFAULT_INSTANCE.createBuilder(contactAddress);
    }

    public static ContactAddress parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE,  inputStream,  extensionRegistry);
    }

    public static ContactAddress parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE,  byteBuffer,  extensionRegistry);
    }

    public static ContactAddress parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE,  byteString);
    }

    public static ContactAddress parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE,  byteString,  extensionRegistry);
    }

    public static ContactAddress parseFrom(byte[] byArray) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE,  byArray);
    }

    public static ContactAddress parseFrom(byte[] byArray, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE,  byArray,  extensionRegistry);
    }

    public static ContactAddress parseFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE,  inputStream);
    }

    public static ContactAddress parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE,  inputStream,  extensionRegistry);
    }

    public static ContactAddress parseFrom(CodedInputStream codedInputStream) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE,  codedInputStream);
    }

    public static ContactAddress parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE,  codedInputStream,  extensionRegistry);
    }

    public static final class Builder
    extends GeneratedMessageLite.Builder<ContactAddress, Builder> implements ContactAddressOrBuilder {
        private Builder() {
            super(ContactAddress.defaultInstanceForBuilder());
        }

        public Builder addAddress(String string) {
            this.copyOnWrite();
            ContactAddress.appendAddress((ContactAddress)((Object)this.instance),  string);
            return this;
        }

        public Builder addAddressBytes(ByteString byteString) {
            this.copyOnWrite();
            ContactAddress.appendAddressBytes((ContactAddress)((Object)this.instance),  byteString);
            return this;
        }

        public Builder addAllAddress(Iterable<String> iterable) {
            this.copyOnWrite();
            ContactAddress.appendAllAddresses((ContactAddress)((Object)this.instance),  iterable);
            return this;
        }

        public Builder clearAddress() {
            this.copyOnWrite();
            ContactAddress.resetAddress((ContactAddress)((Object)this.instance));
            return this;
        }

        public Builder clearCity() {
            this.copyOnWrite();
            ContactAddress.resetCity((ContactAddress)((Object)this.instance));
            return this;
        }

        public Builder clearContactType() {
            this.copyOnWrite();
            ContactAddress.resetContactType((ContactAddress)((Object)this.instance));
            return this;
        }

        public Builder clearCountry() {
            this.copyOnWrite();
            ContactAddress.resetCountry((ContactAddress)((Object)this.instance));
            return this;
        }

        public Builder clearState() {
            this.copyOnWrite();
            ContactAddress.resetState((ContactAddress)((Object)this.instance));
            return this;
        }

        public Builder clearZip() {
            this.copyOnWrite();
            ContactAddress.resetZip((ContactAddress)((Object)this.instance));
            return this;
        }

        @Override
        public String getAddress(int n) {
            return ((ContactAddress)((Object)this.instance)).getAddress(n);
        }

        @Override
        public ByteString getAddressBytes(int n) {
            return ((ContactAddress)((Object)this.instance)).getAddressBytes(n);
        }

        @Override
        public int getAddressCount() {
            return ((ContactAddress)((Object)this.instance)).getAddressCount();
        }

        @Override
        public List<String> getAddressList() {
            return Collections.unmodifiableList(((ContactAddress)((Object)this.instance)).getAddressList());
        }

        @Override
        public String getCity() {
            return ((ContactAddress)((Object)this.instance)).getCity();
        }

        @Override
        public ByteString getCityBytes() {
            return ((ContactAddress)((Object)this.instance)).getCityBytes();
        }

        @Override
        public ContactType getContactType() {
            return ((ContactAddress)((Object)this.instance)).getContactType();
        }

        @Override
        public String getCountry() {
            return ((ContactAddress)((Object)this.instance)).getCountry();
        }

        @Override
        public ByteString getCountryBytes() {
            return ((ContactAddress)((Object)this.instance)).getCountryBytes();
        }

        @Override
        public String getState() {
            return ((ContactAddress)((Object)this.instance)).getState();
        }

        @Override
        public ByteString getStateBytes() {
            return ((ContactAddress)((Object)this.instance)).getStateBytes();
        }

        @Override
        public String getZip() {
            return ((ContactAddress)((Object)this.instance)).getZip();
        }

        @Override
        public ByteString getZipBytes() {
            return ((ContactAddress)((Object)this.instance)).getZipBytes();
        }

        @Override
        public boolean hasCity() {
            return ((ContactAddress)((Object)this.instance)).hasCity();
        }

        @Override
        public boolean hasContactType() {
            return ((ContactAddress)((Object)this.instance)).hasContactType();
        }

        @Override
        public boolean hasCountry() {
            return ((ContactAddress)((Object)this.instance)).hasCountry();
        }

        @Override
        public boolean hasState() {
            return ((ContactAddress)((Object)this.instance)).hasState();
        }

        @Override
        public boolean hasZip() {
            return ((ContactAddress)((Object)this.instance)).hasZip();
        }

        public Builder mergeContactType(ContactType contactType) {
            this.copyOnWrite();
            ContactAddress.mergeContactTypeInto((ContactAddress)((Object)this.instance),  contactType);
            return this;
        }

        public Builder setAddress(int n, String string) {
            this.copyOnWrite();
            ContactAddress.replaceAddress((ContactAddress)((Object)this.instance),  n,  string);
            return this;
        }

        public Builder setCity(String string) {
            this.copyOnWrite();
            ContactAddress.replaceCity((ContactAddress)((Object)this.instance),  string);
            return this;
        }

        public Builder setCityBytes(ByteString byteString) {
            this.copyOnWrite();
            ContactAddress.replaceCityBytes((ContactAddress)((Object)this.instance),  byteString);
            return this;
        }

        public Builder setContactType(ContactType.Builder builder) {
            this.copyOnWrite();
            ContactAddress.replaceContactType((ContactAddress)((Object)this.instance),  (ContactType)builder.build());
            return this;
        }

        public Builder setContactType(ContactType contactType) {
            this.copyOnWrite();
            ContactAddress.replaceContactType((ContactAddress)((Object)this.instance),  contactType);
            return this;
        }

        public Builder setCountry(String string) {
            this.copyOnWrite();
            ContactAddress.replaceCountry((ContactAddress)((Object)this.instance),  string);
            return this;
        }

        public Builder setCountryBytes(ByteString byteString) {
            this.copyOnWrite();
            ContactAddress.replaceCountryBytes((ContactAddress)((Object)this.instance),  byteString);
            return this;
        }

        public Builder setState(String string) {
            this.copyOnWrite();
            ContactAddress.replaceState((ContactAddress)((Object)this.instance),  string);
            return this;
        }

        public Builder setStateBytes(ByteString byteString) {
            this.copyOnWrite();
            ContactAddress.replaceStateBytes((ContactAddress)((Object)this.instance),  byteString);
            return this;
        }

        public Builder setZip(String string) {
            this.copyOnWrite();
            ContactAddress.replaceZip((ContactAddress)((Object)this.instance),  string);
            return this;
        }

        public Builder setZipBytes(ByteString byteString) {
            this.copyOnWrite();
            ContactAddress.replaceZipBytes((ContactAddress)((Object)this.instance),  byteString);
            return this;
        }

        public Builder(int n) {
            this();
        }
    }

}
