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

/**
 * Protobuf type {@code elderix.v1.Contact}
 */
public final class Contact extends
        GeneratedMessageLite<Contact, Contact.Builder> implements
        ContactOrBuilder {
    private Contact() {
        contactId_ = "";
        firstName_ = "";
        middleName_ = "";
        lastName_ = "";
        namePrefix_ = "";
        nameSuffix_ = "";
        nickname_ = "";
        maidenName_ = "";
        phoneticFirstName_ = "";
        phoneticMiddleName_ = "";
        phoneticLastName_ = "";
        email_ = emptyProtobufList();
        otherDate_ = emptyProtobufList();
        telephoneNumber_ = emptyProtobufList();
        note_ = "";
        url_ = emptyProtobufList();
        address_ = emptyProtobufList();
        related_ = emptyProtobufList();
        socialMedia_ = emptyProtobufList();
        sourceId_ = "";
    }

    private int bitField0_;
    public static final int CONTACT_ID_FIELD_NUMBER = 1;
    private String contactId_;

    /**
     * <code>string contact_id = 1;</code>
     */
    @Override
    public String getContactId() {
        return contactId_;
    }

    /**
     * <code>string contact_id = 1;</code>
     */
    @Override
    public ByteString getContactIdBytes() {
        return ByteString.copyFromUtf8(contactId_);
    }

    /**
     * <code>string contact_id = 1;</code>
     */
    @Override
    public boolean hasContactId() {
        return ((bitField0_ & 0x00000001) != 0);
    }

    private void setContactId(String contactId) {
        contactId.getClass();
        bitField0_ |= 0x00000001;
        contactId_ = contactId;
    }

    /**
     * <code>string contact_id = 1;</code>
     */
    private void setContactIdBytes(
            ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        contactId_ = value.toStringUtf8();
        bitField0_ |= 0x00000001;
    }

    /**
     * <code>string contact_id = 1;</code>
     */
    private void clearContactId() {
        bitField0_ = (bitField0_ & ~0x00000001);
        contactId_ = getDefaultInstance().getContactId();
    }

    public static final int FIRST_NAME_FIELD_NUMBER = 2;
    private String firstName_;

    /**
     * <code>string first_name = 2;</code>
     */
    @Override
    public String getFirstName() {
        return firstName_;
    }

    /**
     * <code>string first_name = 2;</code>
     */
    @Override
    public ByteString getFirstNameBytes() {
        return ByteString.copyFromUtf8(firstName_);
    }

    /**
     * <code>string first_name = 2;</code>
     */
    @Override
    public boolean hasFirstName() {
        return ((bitField0_ & 0x00000002) != 0);
    }

    private void setFirstName(String firstName) {
        firstName.getClass();
        bitField0_ |= 0x00000002;
        firstName_ = firstName;
    }

    /**
     * <code>string first_name = 2;</code>
     */
    private void setFirstNameBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        firstName_ = value.toStringUtf8();
        bitField0_ |= 0x00000002;
    }

    /**
     * <code>string first_name = 2;</code>
     */
    private void clearFirstName() {
        bitField0_ = (bitField0_ & ~0x00000002);
        firstName_ = getDefaultInstance().getFirstName();
    }

    public static final int MIDDLE_NAME_FIELD_NUMBER = 3;
    private String middleName_;

    /**
     * <code>string middle_name = 3;</code>
     */
    @Override
    public String getMiddleName() {
        return middleName_;
    }

    /**
     * <code>string middle_name = 3;</code>
     */
    @Override
    public ByteString getMiddleNameBytes() {
        return ByteString.copyFromUtf8(middleName_);
    }

    /**
     * <code>string middle_name = 3;</code>
     */
    @Override
    public boolean hasMiddleName() {
        return ((bitField0_ & 0x00000004) != 0);
    }

    private void setMiddleName(String middleName) {
        middleName.getClass();
        bitField0_ |= 0x00000004;
        middleName_ = middleName;
    }

    /**
     * <code>string middle_name = 3;</code>
     */
    private void setMiddleNameBytes(
            ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        middleName_ = value.toStringUtf8();
        bitField0_ |= 0x00000004;
    }

    /**
     * <code>string middle_name = 3;</code>
     */
    private void clearMiddleName() {
        bitField0_ = (bitField0_ & ~0x00000004);
        middleName_ = getDefaultInstance().getMiddleName();
    }

    public static final int LAST_NAME_FIELD_NUMBER = 4;
    private String lastName_;

    /**
     * <code>string last_name = 4;</code>
     */
    @Override
    public String getLastName() {
        return lastName_;
    }

    /**
     * <code>string last_name = 4;</code>
     */
    @Override
    public ByteString getLastNameBytes() {
        return ByteString.copyFromUtf8(lastName_);
    }

    /**
     * <code>string last_name = 4;</code>
     */
    @Override
    public boolean hasLastName() {
        return ((bitField0_ & 0x00000008) != 0);
    }

    private void setLastName(String lastName) {
        lastName.getClass();
        bitField0_ |= 0x00000008;
        lastName_ = lastName;
    }

    /**
     * <code>string last_name = 4;</code>
     */
    private void setLastNameBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        lastName_ = value.toStringUtf8();
        bitField0_ |= 0x00000008;
    }

    /**
     * <code>string last_name = 4;</code>
     */
    private void clearLastName() {
        bitField0_ = (bitField0_ & ~0x00000008);
        lastName_ = getDefaultInstance().getLastName();
    }

    public static final int NAME_PREFIX_FIELD_NUMBER = 5;
    private String namePrefix_;

    /**
     * <pre>
     * Mr.
     * Ms.
     * and other...
     * </pre>
     *
     * <code>string name_prefix = 5;</code>
     */
    @Override
    public String getNamePrefix() {
        return namePrefix_;
    }

    /**
     * <pre>
     * Mr.
     * Ms.
     * and other...
     * </pre>
     *
     * <code>string name_prefix = 5;</code>
     */
    @Override
    public ByteString getNamePrefixBytes() {
        return ByteString.copyFromUtf8(namePrefix_);
    }

    /**
     * <code>string name_prefix = 5;</code>
     */
    @Override
    public boolean hasNamePrefix() {
        return ((bitField0_ & 0x00000010) != 0);
    }

    private void setNamePrefix(String namePrefix) {
        namePrefix.getClass();
        bitField0_ |= 0x00000010;
        namePrefix_ = namePrefix;
    }

    /**
     * <pre>
     * Mr.
     * Ms.
     * and other...
     * </pre>
     *
     * <code>string name_prefix = 5;</code>
     */
    private void setNamePrefixBytes(
            ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        namePrefix_ = value.toStringUtf8();
        bitField0_ |= 0x00000010;
    }

    /**
     * <pre>
     * Mr.
     * Ms.
     * and other...
     * </pre>
     *
     * <code>string name_prefix = 5;</code>
     */
    private void clearNamePrefix() {
        bitField0_ = (bitField0_ & ~0x00000010);
        namePrefix_ = getDefaultInstance().getNamePrefix();
    }

    public static final int NAME_SUFFIX_FIELD_NUMBER = 6;
    private String nameSuffix_;

    /**
     * <pre>
     * Jr.
     * Sr.
     * and other...
     * </pre>
     *
     * <code>string name_suffix = 6;</code>
     */
    @Override
    public String getNameSuffix() {
        return nameSuffix_;
    }

    /**
     * <pre>
     * Jr.
     * Sr.
     * and other...
     * </pre>
     *
     * <code>string name_suffix = 6;</code>
     */
    @Override
    public ByteString getNameSuffixBytes() {
        return ByteString.copyFromUtf8(nameSuffix_);
    }

    /**
     * <code>string name_suffix = 6;</code>
     */
    @Override
    public boolean hasNameSuffix() {
        return ((bitField0_ & 0x00000020) != 0);
    }

    private void setNameSuffix(String nameSuffix) {
        nameSuffix.getClass();
        bitField0_ |= 0x00000020;
        nameSuffix_ = nameSuffix;
    }

    /**
     * <pre>
     * Jr.
     * Sr.
     * and other...
     * </pre>
     *
     * <code>string name_suffix = 6;</code>
     */
    private void setNameSuffixBytes(
            ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        nameSuffix_ = value.toStringUtf8();
        bitField0_ |= 0x00000020;
    }

    /**
     * <pre>
     * Jr.
     * Sr.
     * and other...
     * </pre>
     *
     * <code>string name_suffix = 6;</code>
     */
    private void clearNameSuffix() {
        bitField0_ = (bitField0_ & ~0x00000020);
        nameSuffix_ = getDefaultInstance().getNameSuffix();
    }

    public static final int NICKNAME_FIELD_NUMBER = 7;
    private String nickname_;

    /**
     * <code>string nickname = 7;</code>
     */
    @Override
    public String getNickname() {
        return nickname_;
    }

    /**
     * <code>string nickname = 7;</code>
     */
    @Override
    public ByteString getNicknameBytes() {
        return ByteString.copyFromUtf8(nickname_);
    }

    /**
     * <code>string nickname = 7;</code>
     */
    @Override
    public boolean hasNickname() {
        return ((bitField0_ & 0x00000040) != 0);
    }

    private void setNickname(String nickname) {
        nickname.getClass();
        bitField0_ |= 0x00000040;
        nickname_ = nickname;
    }

    /**
     * <code>string nickname = 7;</code>
     */
    private void setNicknameBytes(
            ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        nickname_ = value.toStringUtf8();
        bitField0_ |= 0x00000040;
    }

    /**
     * <code>string nickname = 7;</code>
     */
    private void clearNickname() {
        bitField0_ = (bitField0_ & ~0x00000040);
        nickname_ = getDefaultInstance().getNickname();
    }

    public static final int MAIDEN_NAME_FIELD_NUMBER = 8;
    private String maidenName_;

    /**
     * <pre>
     * girl/maiden name
     * </pre>
     *
     * <code>string maiden_name = 8;</code>
     */
    @Override
    public String getMaidenName() {
        return maidenName_;
    }

    /**
     * <pre>
     * girl/maiden name
     * </pre>
     *
     * <code>string maiden_name = 8;</code>
     */
    @Override
    public ByteString getMaidenNameBytes() {
        return ByteString.copyFromUtf8(maidenName_);
    }

    /**
     * <code>string maiden_name = 8;</code>
     */
    @Override
    public boolean hasMaidenName() {
        return ((bitField0_ & 0x00000080) != 0);
    }

    private void setMaidenName(String maidenName) {
        maidenName.getClass();
        bitField0_ |= 0x00000080;
        maidenName_ = maidenName;
    }

    /**
     * <pre>
     * girl/maiden name
     * </pre>
     *
     * <code>string maiden_name = 8;</code>
     */
    private void setMaidenNameBytes(
            ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        maidenName_ = value.toStringUtf8();
        bitField0_ |= 0x00000080;
    }

    /**
     * <pre>
     * girl/maiden name
     * </pre>
     *
     * <code>string maiden_name = 8;</code>
     */
    private void clearMaidenName() {
        bitField0_ = (bitField0_ & ~0x00000080);
        maidenName_ = getDefaultInstance().getMaidenName();
    }

    public static final int PHONETIC_FIRST_NAME_FIELD_NUMBER = 9;
    private String phoneticFirstName_;

    /**
     * <pre>
     * phonetic name fields
     * </pre>
     *
     * <code>string phonetic_first_name = 9;</code>
     */
    @Override
    public String getPhoneticFirstName() {
        return phoneticFirstName_;
    }

    /**
     * <pre>
     * phonetic name fields
     * </pre>
     *
     * <code>string phonetic_first_name = 9;</code>
     */
    @Override
    public ByteString getPhoneticFirstNameBytes() {
        return ByteString.copyFromUtf8(phoneticFirstName_);
    }

    /**
     * <code>string phonetic_first_name = 9;</code>
     */
    @Override
    public boolean hasPhoneticFirstName() {
        return ((bitField0_ & 0x00000100) != 0);
    }

    private void setPhoneticFirstName(String phoneticFirstName) {
        phoneticFirstName.getClass();
        bitField0_ |= 0x00000100;
        phoneticFirstName_ = phoneticFirstName;
    }

    /**
     * <pre>
     * phonetic name fields
     * </pre>
     *
     * <code>string phonetic_first_name = 9;</code>
     */
    private void setPhoneticFirstNameBytes(
            ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        phoneticFirstName_ = value.toStringUtf8();
        bitField0_ |= 0x00000100;
    }

    /**
     * <pre>
     * phonetic name fields
     * </pre>
     *
     * <code>string phonetic_first_name = 9;</code>
     */
    private void clearPhoneticFirstName() {
        bitField0_ = (bitField0_ & ~0x00000100);
        phoneticFirstName_ = getDefaultInstance().getPhoneticFirstName();
    }

    public static final int PHONETIC_MIDDLE_NAME_FIELD_NUMBER = 10;
    private String phoneticMiddleName_;

    /**
     * <code>string phonetic_middle_name = 10;</code>
     */
    @Override
    public String getPhoneticMiddleName() {
        return phoneticMiddleName_;
    }

    /**
     * <code>string phonetic_middle_name = 10;</code>
     */
    @Override
    public ByteString getPhoneticMiddleNameBytes() {
        return ByteString.copyFromUtf8(phoneticMiddleName_);
    }

    /**
     * <code>string phonetic_middle_name = 10;</code>
     */
    @Override
    public boolean hasPhoneticMiddleName() {
        return ((bitField0_ & 0x00000200) != 0);
    }

    private void setPhoneticMiddleName(String phoneticMiddleName) {
        phoneticMiddleName.getClass();
        bitField0_ |= 0x00000200;
        phoneticMiddleName_ = phoneticMiddleName;
    }

    /**
     * <code>string phonetic_middle_name = 10;</code>
     */
    private void setPhoneticMiddleNameBytes(
            ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        phoneticMiddleName_ = value.toStringUtf8();
        bitField0_ |= 0x00000200;
    }

    /**
     * <code>string phonetic_middle_name = 10;</code>
     */
    private void clearPhoneticMiddleName() {
        bitField0_ = (bitField0_ & ~0x00000200);
        phoneticMiddleName_ = getDefaultInstance().getPhoneticMiddleName();
    }

    public static final int PHONETIC_LAST_NAME_FIELD_NUMBER = 11;
    private String phoneticLastName_;

    /**
     * <code>string phonetic_last_name = 11;</code>
     */
    @Override
    public String getPhoneticLastName() {
        return phoneticLastName_;
    }

    /**
     * <code>string phonetic_last_name = 11;</code>
     */
    @Override
    public ByteString getPhoneticLastNameBytes() {
        return ByteString.copyFromUtf8(phoneticLastName_);
    }

    /**
     * <code>string phonetic_last_name = 11;</code>
     */
    @Override
    public boolean hasPhoneticLastName() {
        return ((bitField0_ & 0x00000400) != 0);
    }

    private void setPhoneticLastName(String phoneticLastName) {
        phoneticLastName.getClass();
        bitField0_ |= 0x00000400;
        phoneticLastName_ = phoneticLastName;
    }

    /**
     * <code>string phonetic_last_name = 11;</code>
     */
    private void setPhoneticLastNameBytes(
            ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        phoneticLastName_ = value.toStringUtf8();
        bitField0_ |= 0x00000400;
    }

    /**
     * <code>string phonetic_last_name = 11;</code>
     */
    private void clearPhoneticLastName() {
        bitField0_ = (bitField0_ & ~0x00000400);
        phoneticLastName_ = getDefaultInstance().getPhoneticLastName();
    }

    public static final int ORGANIZATION_FIELD_NUMBER = 12;
    private ContactOrganization organization_;

    @Override
    public boolean hasOrganization() {
        return ((bitField0_ & 0x00000800) != 0);
    }

    @Override
    public ContactOrganization getOrganization() {
        return organization_ == null ? ContactOrganization.getDefaultInstance() : organization_;
    }

    private void setOrganization(ContactOrganization value) {
        value.getClass();
        organization_ = value;
        bitField0_ |= 0x00000800;
    }

    private void mergeOrganization(ContactOrganization value) {
        value.getClass();
        if (organization_ != null &&
                organization_ != ContactOrganization.getDefaultInstance()) {
            organization_ = (ContactOrganization) ContactOrganization.newBuilder(organization_)
                    .mergeFrom(value).buildPartial();
        } else {
            organization_ = value;
        }
        bitField0_ |= 0x00000800;
    }

    private void clearOrganization() {
        organization_ = null;
        bitField0_ = (bitField0_ & ~0x00000800);
    }

    public static final int EMAIL_FIELD_NUMBER = 13;
    private Internal.ProtobufList email_;

    /**
     * <code>repeated .elderix.v1.ContactEmail email = 13;</code>
     */
    @Override
    public List<ContactEmail> getEmailList() {
        return email_;
    }

    /**
     * <code>repeated .elderix.v1.ContactEmail email = 13;</code>
     */
    public List<? extends ContactEmailOrBuilder> getEmailOrBuilderList() {
        return email_;
    }

    /**
     * <code>repeated .elderix.v1.ContactEmail email = 13;</code>
     */
    @Override
    public int getEmailCount() {
        return email_.size();
    }

    /**
     * <code>repeated .elderix.v1.ContactEmail email = 13;</code>
     */
    @Override
    public ContactEmail getEmail(int index) {
        return (ContactEmail) email_.get(index);
    }

    /**
     * <code>repeated .elderix.v1.ContactEmail email = 13;</code>
     */
    public ContactEmailOrBuilder getEmailOrBuilder(
            int index) {
        return (ContactEmailOrBuilder) email_.get(index);
    }

    private void ensureEmailIsMutable() {
        Internal.ProtobufList tmp = email_;
        if (!tmp.isModifiable()) {
            email_ = GeneratedMessageLite.mutableCopy(tmp);
        }
    }

    private void setEmail(
            int index, ContactEmail value) {
        value.getClass();
        ensureEmailIsMutable();
        email_.set(index, value);
    }

    /**
     * <code>repeated .elderix.v1.ContactEmail email = 13;</code>
     */
    private void addEmail(ContactEmail value) {
        value.getClass();
        ensureEmailIsMutable();
        email_.add(value);
    }

    /**
     * <code>repeated .elderix.v1.ContactEmail email = 13;</code>
     */
    private void addEmail(
            int index, ContactEmail value) {
        value.getClass();
        ensureEmailIsMutable();
        email_.add(index, value);
    }

    /**
     * <code>repeated .elderix.v1.ContactEmail email = 13;</code>
     */
    private void addAllEmail(
            Iterable<? extends ContactEmail> values) {
        ensureEmailIsMutable();
        AbstractMessageLite.addAll(values, email_);
    }

    /**
     * <code>repeated .elderix.v1.ContactEmail email = 13;</code>
     */
    private void clearEmail() {
        email_ = emptyProtobufList();
    }

    /**
     * <code>repeated .elderix.v1.ContactEmail email = 13;</code>
     */
    private void removeEmail(int index) {
        ensureEmailIsMutable();
        email_.remove(index);
    }

    public static final int BIRTHDAY_DATE_FIELD_NUMBER = 14;
    private ContactDate birthdayDate_;

    @Override
    public boolean hasBirthdayDate() {
        return ((bitField0_ & 0x00001000) != 0);
    }

    @Override
    public ContactDate getBirthdayDate() {
        return birthdayDate_ == null ? ContactDate.getDefaultInstance() : birthdayDate_;
    }

    private void setBirthdayDate(ContactDate value) {
        value.getClass();
        birthdayDate_ = value;
        bitField0_ |= 0x00001000;
    }

    private void mergeBirthdayDate(ContactDate value) {
        value.getClass();
        if (birthdayDate_ != null &&
                birthdayDate_ != ContactDate.getDefaultInstance()) {
            birthdayDate_ = (ContactDate) ContactDate.newBuilder(birthdayDate_)
                    .mergeFrom(value).buildPartial();
        } else {
            birthdayDate_ = value;
        }
        bitField0_ |= 0x00001000;
    }

    private void clearBirthdayDate() {
        birthdayDate_ = null;
        bitField0_ = (bitField0_ & ~0x00001000);
    }

    public static final int OTHER_DATE_FIELD_NUMBER = 15;
    private Internal.ProtobufList otherDate_;

    /**
     * <pre>
     * anniversary, etc
     * </pre>
     *
     * <code>repeated .elderix.v1.ContactOtherDate other_date = 15;</code>
     */
    @Override
    public List<ContactOtherDate> getOtherDateList() {
        return otherDate_;
    }

    /**
     * <pre>
     * anniversary, etc
     * </pre>
     *
     * <code>repeated .elderix.v1.ContactOtherDate other_date = 15;</code>
     */
    public List<? extends ContactOtherDateOrBuilder> getOtherDateOrBuilderList() {
        return otherDate_;
    }

    /**
     * <pre>
     * anniversary, etc
     * </pre>
     *
     * <code>repeated .elderix.v1.ContactOtherDate other_date = 15;</code>
     */
    @Override
    public int getOtherDateCount() {
        return otherDate_.size();
    }

    /**
     * <pre>
     * anniversary, etc
     * </pre>
     *
     * <code>repeated .elderix.v1.ContactOtherDate other_date = 15;</code>
     */
    @Override
    public ContactOtherDate getOtherDate(int index) {
        return (ContactOtherDate) otherDate_.get(index);
    }

    /**
     * <pre>
     * anniversary, etc
     * </pre>
     *
     * <code>repeated .elderix.v1.ContactOtherDate other_date = 15;</code>
     */
    public ContactOtherDateOrBuilder getOtherDateOrBuilder(
            int index) {
        return (ContactOtherDateOrBuilder) otherDate_.get(index);
    }

    private void ensureOtherDateIsMutable() {
        Internal.ProtobufList tmp = otherDate_;
        if (!tmp.isModifiable()) {
            otherDate_ = GeneratedMessageLite.mutableCopy(tmp);
        }
    }

    private void setOtherDate(
            int index, ContactOtherDate value) {
        value.getClass();
        ensureOtherDateIsMutable();
        otherDate_.set(index, value);
    }

    /**
     * <pre>
     * anniversary, etc
     * </pre>
     *
     * <code>repeated .elderix.v1.ContactOtherDate other_date = 15;</code>
     */
    private void addOtherDate(ContactOtherDate value) {
        value.getClass();
        ensureOtherDateIsMutable();
        otherDate_.add(value);
    }

    /**
     * <pre>
     * anniversary, etc
     * </pre>
     *
     * <code>repeated .elderix.v1.ContactOtherDate other_date = 15;</code>
     */
    private void addOtherDate(
            int index, ContactOtherDate value) {
        value.getClass();
        ensureOtherDateIsMutable();
        otherDate_.add(index, value);
    }

    /**
     * <pre>
     * anniversary, etc
     * </pre>
     *
     * <code>repeated .elderix.v1.ContactOtherDate other_date = 15;</code>
     */
    private void addAllOtherDate(
            Iterable<? extends ContactOtherDate> values) {
        ensureOtherDateIsMutable();
        AbstractMessageLite.addAll(values, otherDate_);
    }

    /**
     * <pre>
     * anniversary, etc
     * </pre>
     *
     * <code>repeated .elderix.v1.ContactOtherDate other_date = 15;</code>
     */
    private void clearOtherDate() {
        otherDate_ = emptyProtobufList();
    }

    /**
     * <pre>
     * anniversary, etc
     * </pre>
     *
     * <code>repeated .elderix.v1.ContactOtherDate other_date = 15;</code>
     */
    private void removeOtherDate(int index) {
        ensureOtherDateIsMutable();
        otherDate_.remove(index);
    }

    public static final int TELEPHONE_NUMBER_FIELD_NUMBER = 16;
    private Internal.ProtobufList telephoneNumber_;

    /**
     * <code>repeated .elderix.v1.ContactTelephoneNumber telephone_number = 16;</code>
     */
    @Override
    public List<ContactTelephoneNumber> getTelephoneNumberList() {
        return telephoneNumber_;
    }

    /**
     * <code>repeated .elderix.v1.ContactTelephoneNumber telephone_number = 16;</code>
     */
    public List<? extends ContactTelephoneNumberOrBuilder> getTelephoneNumberOrBuilderList() {
        return telephoneNumber_;
    }

    /**
     * <code>repeated .elderix.v1.ContactTelephoneNumber telephone_number = 16;</code>
     */
    @Override
    public int getTelephoneNumberCount() {
        return telephoneNumber_.size();
    }

    /**
     * <code>repeated .elderix.v1.ContactTelephoneNumber telephone_number = 16;</code>
     */
    @Override
    public ContactTelephoneNumber getTelephoneNumber(int index) {
        return (ContactTelephoneNumber) telephoneNumber_.get(index);
    }

    /**
     * <code>repeated .elderix.v1.ContactTelephoneNumber telephone_number = 16;</code>
     */
    public ContactTelephoneNumberOrBuilder getTelephoneNumberOrBuilder(
            int index) {
        return (ContactTelephoneNumberOrBuilder) telephoneNumber_.get(index);
    }

    private void ensureTelephoneNumberIsMutable() {
        Internal.ProtobufList tmp = telephoneNumber_;
        if (!tmp.isModifiable()) {
            telephoneNumber_ =
                    GeneratedMessageLite.mutableCopy(tmp);
        }
    }

    private void setTelephoneNumber(
            int index, ContactTelephoneNumber value) {
        value.getClass();
        ensureTelephoneNumberIsMutable();
        telephoneNumber_.set(index, value);
    }

    /**
     * <code>repeated .elderix.v1.ContactTelephoneNumber telephone_number = 16;</code>
     */
    private void addTelephoneNumber(ContactTelephoneNumber value) {
        value.getClass();
        ensureTelephoneNumberIsMutable();
        telephoneNumber_.add(value);
    }

    /**
     * <code>repeated .elderix.v1.ContactTelephoneNumber telephone_number = 16;</code>
     */
    private void addTelephoneNumber(
            int index, ContactTelephoneNumber value) {
        value.getClass();
        ensureTelephoneNumberIsMutable();
        telephoneNumber_.add(index, value);
    }

    /**
     * <code>repeated .elderix.v1.ContactTelephoneNumber telephone_number = 16;</code>
     */
    private void addAllTelephoneNumber(
            Iterable<? extends ContactTelephoneNumber> values) {
        ensureTelephoneNumberIsMutable();
        AbstractMessageLite.addAll(values, telephoneNumber_);
    }

    /**
     * <code>repeated .elderix.v1.ContactTelephoneNumber telephone_number = 16;</code>
     */
    private void clearTelephoneNumber() {
        telephoneNumber_ = emptyProtobufList();
    }

    /**
     * <code>repeated .elderix.v1.ContactTelephoneNumber telephone_number = 16;</code>
     */
    private void removeTelephoneNumber(int index) {
        ensureTelephoneNumberIsMutable();
        telephoneNumber_.remove(index);
    }

    public static final int NOTE_FIELD_NUMBER = 17;
    private String note_;

    /**
     * <code>string note = 17;</code>
     */
    @Override
    public String getNote() {
        return note_;
    }

    /**
     * <code>string note = 17;</code>
     */
    @Override
    public ByteString getNoteBytes() {
        return ByteString.copyFromUtf8(note_);
    }

    /**
     * <code>string note = 17;</code>
     */
    @Override
    public boolean hasNote() {
        return ((bitField0_ & 0x00002000) != 0);
    }

    private void setNote(String note) {
        note.getClass();
        bitField0_ |= 0x00002000;
        note_ = note;
    }

    /**
     * <code>string note = 17;</code>
     */
    private void setNoteBytes(
            ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        note_ = value.toStringUtf8();
        bitField0_ |= 0x00002000;
    }

    /**
     * <code>string note = 17;</code>
     */
    private void clearNote() {
        bitField0_ = (bitField0_ & ~0x00002000);
        note_ = getDefaultInstance().getNote();
    }

    public static final int URL_FIELD_NUMBER = 18;
    private Internal.ProtobufList url_;

    /**
     * <code>repeated .elderix.v1.ContactWebsite url = 18;</code>
     */
    @Override
    public List<ContactWebsite> getUrlList() {
        return url_;
    }

    /**
     * <code>repeated .elderix.v1.ContactWebsite url = 18;</code>
     */
    public List<? extends ContactWebsiteOrBuilder> getUrlOrBuilderList() {
        return url_;
    }

    /**
     * <code>repeated .elderix.v1.ContactWebsite url = 18;</code>
     */
    @Override
    public int getUrlCount() {
        return url_.size();
    }

    /**
     * <code>repeated .elderix.v1.ContactWebsite url = 18;</code>
     */
    @Override
    public ContactWebsite getUrl(int index) {
        return (ContactWebsite) url_.get(index);
    }

    /**
     * <code>repeated .elderix.v1.ContactWebsite url = 18;</code>
     */
    public ContactWebsiteOrBuilder getUrlOrBuilder(
            int index) {
        return (ContactWebsiteOrBuilder) url_.get(index);
    }

    private void ensureUrlIsMutable() {
        Internal.ProtobufList tmp = url_;
        if (!tmp.isModifiable()) {
            url_ = GeneratedMessageLite.mutableCopy(tmp);
        }
    }

    private void setUrl(
            int index, ContactWebsite value) {
        value.getClass();
        ensureUrlIsMutable();
        url_.set(index, value);
    }

    /**
     * <code>repeated .elderix.v1.ContactWebsite url = 18;</code>
     */
    private void addUrl(ContactWebsite value) {
        value.getClass();
        ensureUrlIsMutable();
        url_.add(value);
    }

    /**
     * <code>repeated .elderix.v1.ContactWebsite url = 18;</code>
     */
    private void addUrl(
            int index, ContactWebsite value) {
        value.getClass();
        ensureUrlIsMutable();
        url_.add(index, value);
    }

    /**
     * <code>repeated .elderix.v1.ContactWebsite url = 18;</code>
     */
    private void addAllUrl(
            Iterable<? extends ContactWebsite> values) {
        ensureUrlIsMutable();
        AbstractMessageLite.addAll(values, url_);
    }

    /**
     * <code>repeated .elderix.v1.ContactWebsite url = 18;</code>
     */
    private void clearUrl() {
        url_ = emptyProtobufList();
    }

    /**
     * <code>repeated .elderix.v1.ContactWebsite url = 18;</code>
     */
    private void removeUrl(int index) {
        ensureUrlIsMutable();
        url_.remove(index);
    }

    public static final int ADDRESS_FIELD_NUMBER = 19;
    private Internal.ProtobufList address_;

    /**
     * <code>repeated .elderix.v1.ContactAddress address = 19;</code>
     */
    @Override
    public List<ContactAddress> getAddressList() {
        return address_;
    }

    /**
     * <code>repeated .elderix.v1.ContactAddress address = 19;</code>
     */
    public List<? extends ContactAddressOrBuilder> getAddressOrBuilderList() {
        return address_;
    }

    /**
     * <code>repeated .elderix.v1.ContactAddress address = 19;</code>
     */
    @Override
    public int getAddressCount() {
        return address_.size();
    }

    /**
     * <code>repeated .elderix.v1.ContactAddress address = 19;</code>
     */
    @Override
    public ContactAddress getAddress(int index) {
        return (ContactAddress) address_.get(index);
    }

    /**
     * <code>repeated .elderix.v1.ContactAddress address = 19;</code>
     */
    public ContactAddressOrBuilder getAddressOrBuilder(
            int index) {
        return (ContactAddressOrBuilder) address_.get(index);
    }

    private void ensureAddressIsMutable() {
        Internal.ProtobufList tmp = address_;
        if (!tmp.isModifiable()) {
            address_ = GeneratedMessageLite.mutableCopy(tmp);
        }
    }

    private void setAddress(
            int index, ContactAddress value) {
        value.getClass();
        ensureAddressIsMutable();
        address_.set(index, value);
    }

    /**
     * <code>repeated .elderix.v1.ContactAddress address = 19;</code>
     */
    private void addAddress(ContactAddress value) {
        value.getClass();
        ensureAddressIsMutable();
        address_.add(value);
    }

    /**
     * <code>repeated .elderix.v1.ContactAddress address = 19;</code>
     */
    private void addAddress(
            int index, ContactAddress value) {
        value.getClass();
        ensureAddressIsMutable();
        address_.add(index, value);
    }

    /**
     * <code>repeated .elderix.v1.ContactAddress address = 19;</code>
     */
    private void addAllAddress(
            Iterable<? extends ContactAddress> values) {
        ensureAddressIsMutable();
        AbstractMessageLite.addAll(values, address_);
    }

    /**
     * <code>repeated .elderix.v1.ContactAddress address = 19;</code>
     */
    private void clearAddress() {
        address_ = emptyProtobufList();
    }

    /**
     * <code>repeated .elderix.v1.ContactAddress address = 19;</code>
     */
    private void removeAddress(int index) {
        ensureAddressIsMutable();
        address_.remove(index);
    }

    public static final int RELATED_FIELD_NUMBER = 20;
    private Internal.ProtobufList related_;

    /**
     * <code>repeated .elderix.v1.ContactRelated related = 20;</code>
     */
    @Override
    public List<ContactRelated> getRelatedList() {
        return related_;
    }

    /**
     * <code>repeated .elderix.v1.ContactRelated related = 20;</code>
     */
    public List<? extends ContactRelatedOrBuilder> getRelatedOrBuilderList() {
        return related_;
    }

    /**
     * <code>repeated .elderix.v1.ContactRelated related = 20;</code>
     */
    @Override
    public int getRelatedCount() {
        return related_.size();
    }

    /**
     * <code>repeated .elderix.v1.ContactRelated related = 20;</code>
     */
    @Override
    public ContactRelated getRelated(int index) {
        return (ContactRelated) related_.get(index);
    }

    /**
     * <code>repeated .elderix.v1.ContactRelated related = 20;</code>
     */
    public ContactRelatedOrBuilder getRelatedOrBuilder(
            int index) {
        return (ContactRelatedOrBuilder) related_.get(index);
    }

    private void ensureRelatedIsMutable() {
        Internal.ProtobufList tmp = related_;
        if (!tmp.isModifiable()) {
            related_ = GeneratedMessageLite.mutableCopy(tmp);
        }
    }

    private void setRelated(
            int index, ContactRelated value) {
        value.getClass();
        ensureRelatedIsMutable();
        related_.set(index, value);
    }

    /**
     * <code>repeated .elderix.v1.ContactRelated related = 20;</code>
     */
    private void addRelated(ContactRelated value) {
        value.getClass();
        ensureRelatedIsMutable();
        related_.add(value);
    }

    /**
     * <code>repeated .elderix.v1.ContactRelated related = 20;</code>
     */
    private void addRelated(
            int index, ContactRelated value) {
        value.getClass();
        ensureRelatedIsMutable();
        related_.add(index, value);
    }

    /**
     * <code>repeated .elderix.v1.ContactRelated related = 20;</code>
     */
    private void addAllRelated(
            Iterable<? extends ContactRelated> values) {
        ensureRelatedIsMutable();
        AbstractMessageLite.addAll(values, related_);
    }

    /**
     * <code>repeated .elderix.v1.ContactRelated related = 20;</code>
     */
    private void clearRelated() {
        related_ = emptyProtobufList();
    }

    /**
     * <code>repeated .elderix.v1.ContactRelated related = 20;</code>
     */
    private void removeRelated(int index) {
        ensureRelatedIsMutable();
        related_.remove(index);
    }

    public static final int IS_FAVORITE_FIELD_NUMBER = 21;
    private boolean isFavorite_;

    /**
     * <code>bool is_favorite = 21;</code>
     */
    @Override
    public boolean getIsFavorite() {
        return isFavorite_;
    }

    /**
     * <code>bool is_favorite = 21;</code>
     */
    @Override
    public boolean hasIsFavorite() {
        return ((bitField0_ & 0x00004000) != 0);
    }

    /**
     * <code>bool is_favorite = 21;</code>
     */
    private void setIsFavorite(boolean value) {
        bitField0_ |= 0x00004000;
        isFavorite_ = value;
    }

    /**
     * <code>bool is_favorite = 21;</code>
     */
    private void clearIsFavorite() {
        bitField0_ = (bitField0_ & ~0x00004000);
        isFavorite_ = false;
    }

    public static final int SOURCE_FIELD_NUMBER = 22;
    private ContactSource source_;

    /**
     * <code>.elderix.v1.ContactSource source = 22;</code>
     */
    @Override
    public boolean hasSource() {
        return ((bitField0_ & 0x00008000) != 0);
    }

    /**
     * <code>.elderix.v1.ContactSource source = 22;</code>
     */
    @Override
    public ContactSource getSource() {
        return source_ == null ? ContactSource.getDefaultInstance() : source_;
    }

    /**
     * <code>.elderix.v1.ContactSource source = 22;</code>
     */
    private void setSource(ContactSource value) {
        value.getClass();
        source_ = value;
        bitField0_ |= 0x00008000;
    }

    /**
     * <code>.elderix.v1.ContactSource source = 22;</code>
     */
    private void mergeSource(ContactSource value) {
        value.getClass();
        if (source_ != null &&
                source_ != ContactSource.getDefaultInstance()) {
            source_ = (ContactSource) ContactSource.newBuilder(source_)
                    .mergeFrom(value).buildPartial();
        } else {
            source_ = value;
        }
        bitField0_ |= 0x00008000;
    }

    /**
     * <code>.elderix.v1.ContactSource source = 22;</code>
     */
    private void clearSource() {
        source_ = null;
        bitField0_ = (bitField0_ & ~0x00008000);
    }

    public static final int SOCIAL_MEDIA_FIELD_NUMBER = 23;
    private Internal.ProtobufList socialMedia_;

    /**
     * <code>repeated .elderix.v1.ContactSocialMedia social_media = 23;</code>
     */
    @Override
    public List<ContactSocialMedia> getSocialMediaList() {
        return socialMedia_;
    }

    /**
     * <code>repeated .elderix.v1.ContactSocialMedia social_media = 23;</code>
     */
    public List<? extends ContactSocialMediaOrBuilder> getSocialMediaOrBuilderList() {
        return socialMedia_;
    }

    /**
     * <code>repeated .elderix.v1.ContactSocialMedia social_media = 23;</code>
     */
    @Override
    public int getSocialMediaCount() {
        return socialMedia_.size();
    }

    /**
     * <code>repeated .elderix.v1.ContactSocialMedia social_media = 23;</code>
     */
    @Override
    public ContactSocialMedia getSocialMedia(int index) {
        return (ContactSocialMedia) socialMedia_.get(index);
    }

    /**
     * <code>repeated .elderix.v1.ContactSocialMedia social_media = 23;</code>
     */
    public ContactSocialMediaOrBuilder getSocialMediaOrBuilder(
            int index) {
        return (ContactSocialMediaOrBuilder) socialMedia_.get(index);
    }

    private void ensureSocialMediaIsMutable() {
        Internal.ProtobufList tmp = socialMedia_;
        if (!tmp.isModifiable()) {
            socialMedia_ =
                    GeneratedMessageLite.mutableCopy(tmp);
        }
    }

    private void setSocialMedia(
            int index, ContactSocialMedia value) {
        value.getClass();
        ensureSocialMediaIsMutable();
        socialMedia_.set(index, value);
    }

    /**
     * <code>repeated .elderix.v1.ContactSocialMedia social_media = 23;</code>
     */
    private void addSocialMedia(ContactSocialMedia value) {
        value.getClass();
        ensureSocialMediaIsMutable();
        socialMedia_.add(value);
    }

    /**
     * <code>repeated .elderix.v1.ContactSocialMedia social_media = 23;</code>
     */
    private void addSocialMedia(
            int index, ContactSocialMedia value) {
        value.getClass();
        ensureSocialMediaIsMutable();
        socialMedia_.add(index, value);
    }

    /**
     * <code>repeated .elderix.v1.ContactSocialMedia social_media = 23;</code>
     */
    private void addAllSocialMedia(
            Iterable<? extends ContactSocialMedia> values) {
        ensureSocialMediaIsMutable();
        AbstractMessageLite.addAll(values, socialMedia_);
    }

    /**
     * <code>repeated .elderix.v1.ContactSocialMedia social_media = 23;</code>
     */
    private void clearSocialMedia() {
        socialMedia_ = emptyProtobufList();
    }

    /**
     * <code>repeated .elderix.v1.ContactSocialMedia social_media = 23;</code>
     */
    private void removeSocialMedia(int index) {
        ensureSocialMediaIsMutable();
        socialMedia_.remove(index);
    }

    public static final int SOURCE_ID_FIELD_NUMBER = 24;
    private String sourceId_;

    /**
     * <code>string source_id = 24;</code>
     */
    @Override
    public String getSourceId() {
        return sourceId_;
    }

    /**
     * <code>string source_id = 24;</code>
     */
    @Override
    public ByteString getSourceIdBytes() {
        return ByteString.copyFromUtf8(sourceId_);
    }

    /**
     * <code>string source_id = 24;</code>
     */
    @Override
    public boolean hasSourceId() {
        return ((bitField0_ & 0x00010000) != 0);
    }

    /**
     * <code>string source_id = 24;</code>
     */
    private void setSourceId(
            String value) {
        value.getClass();
        bitField0_ |= 0x00010000;
        sourceId_ = value;
    }

    /**
     * <code>string source_id = 24;</code>
     */
    private void setSourceIdBytes(
            ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        sourceId_ = value.toStringUtf8();
        bitField0_ |= 0x00010000;
    }

    /**
     * <code>string source_id = 24;</code>
     */
    private void clearSourceId() {
        bitField0_ = (bitField0_ & ~0x00010000);
        sourceId_ = getDefaultInstance().getSourceId();
    }

    public static final int IS_LOCAL_FIELD_NUMBER = 25;
    private boolean isLocal_;

    /**
     * <pre>
     * is contact local
     * </pre>
     *
     * <code>bool is_local = 25;</code>
     */
    @Override
    public boolean getIsLocal() {
        return isLocal_;
    }

    /**
     * <pre>
     * is contact local
     * </pre>
     *
     * <code>bool is_local = 25;</code>
     */
    @Override
    public boolean hasIsLocal() {
        return ((bitField0_ & 0x00020000) != 0);
    }

    /**
     * <pre>
     * is contact local
     * </pre>
     *
     * <code>bool is_local = 25;</code>
     */
    private void setIsLocal(boolean value) {
        bitField0_ |= 0x00020000;
        isLocal_ = value;
    }

    /**
     * <pre>
     * is contact local
     * </pre>
     *
     * <code>bool is_local = 25;</code>
     */
    private void clearIsLocal() {
        bitField0_ = (bitField0_ & ~0x00020000);
        isLocal_ = false;
    }

    public static Contact parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Contact parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Contact parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Contact parseFrom(
            ByteString data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Contact parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Contact parseFrom(
            byte[] data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Contact parseFrom(InputStream input)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Contact parseFrom(
            InputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Contact parseDelimitedFrom(InputStream input)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static Contact parseDelimitedFrom(
            InputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Contact parseFrom(
            CodedInputStream input)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Contact parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(Contact prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    // Static entry points used by the Builder to reach the private mutators.

    public static Contact invokeGetDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void invokeSetContactId(Contact contact, String value) {
        contact.setContactId(value);
    }

    public static void invokeSetContactIdBytes(Contact contact, ByteString value) {
        contact.setContactIdBytes(value);
    }

    public static void invokeClearContactId(Contact contact) {
        contact.clearContactId();
    }

    public static void invokeSetFirstName(Contact contact, String value) {
        contact.setFirstName(value);
    }

    public static void invokeSetFirstNameBytes(Contact contact, ByteString value) {
        contact.setFirstNameBytes(value);
    }

    public static void invokeClearFirstName(Contact contact) {
        contact.clearFirstName();
    }

    public static void invokeSetMiddleName(Contact contact, String value) {
        contact.setMiddleName(value);
    }

    public static void invokeSetMiddleNameBytes(Contact contact, ByteString value) {
        contact.setMiddleNameBytes(value);
    }

    public static void invokeClearMiddleName(Contact contact) {
        contact.clearMiddleName();
    }

    public static void invokeSetLastName(Contact contact, String value) {
        contact.setLastName(value);
    }

    public static void invokeSetLastNameBytes(Contact contact, ByteString value) {
        contact.setLastNameBytes(value);
    }

    public static void invokeClearLastName(Contact contact) {
        contact.clearLastName();
    }

    public static void invokeSetNamePrefix(Contact contact, String value) {
        contact.setNamePrefix(value);
    }

    public static void invokeSetNamePrefixBytes(Contact contact, ByteString value) {
        contact.setNamePrefixBytes(value);
    }

    public static void invokeClearNamePrefix(Contact contact) {
        contact.clearNamePrefix();
    }

    public static void invokeSetNameSuffix(Contact contact, String value) {
        contact.setNameSuffix(value);
    }

    public static void invokeSetNameSuffixBytes(Contact contact, ByteString value) {
        contact.setNameSuffixBytes(value);
    }

    public static void invokeClearNameSuffix(Contact contact) {
        contact.clearNameSuffix();
    }

    public static void invokeSetNickname(Contact contact, String value) {
        contact.setNickname(value);
    }

    public static void invokeSetNicknameBytes(Contact contact, ByteString value) {
        contact.setNicknameBytes(value);
    }

    public static void invokeClearNickname(Contact contact) {
        contact.clearNickname();
    }

    public static void invokeSetMaidenName(Contact contact, String value) {
        contact.setMaidenName(value);
    }

    public static void invokeSetMaidenNameBytes(Contact contact, ByteString value) {
        contact.setMaidenNameBytes(value);
    }

    public static void invokeClearMaidenName(Contact contact) {
        contact.clearMaidenName();
    }

    public static void invokeSetPhoneticFirstName(Contact contact, String value) {
        contact.setPhoneticFirstName(value);
    }

    public static void invokeSetPhoneticFirstNameBytes(Contact contact, ByteString value) {
        contact.setPhoneticFirstNameBytes(value);
    }

    public static void invokeClearPhoneticFirstName(Contact contact) {
        contact.clearPhoneticFirstName();
    }

    public static void invokeSetPhoneticMiddleName(Contact contact, String value) {
        contact.setPhoneticMiddleName(value);
    }

    public static void invokeSetPhoneticMiddleNameBytes(Contact contact, ByteString value) {
        contact.setPhoneticMiddleNameBytes(value);
    }

    public static void invokeClearPhoneticMiddleName(Contact contact) {
        contact.clearPhoneticMiddleName();
    }

    public static void invokeSetPhoneticLastName(Contact contact, String value) {
        contact.setPhoneticLastName(value);
    }

    public static void invokeSetPhoneticLastNameBytes(Contact contact, ByteString value) {
        contact.setPhoneticLastNameBytes(value);
    }

    public static void invokeClearPhoneticLastName(Contact contact) {
        contact.clearPhoneticLastName();
    }

    public static void invokeSetOrganization(Contact contact, ContactOrganization value) {
        contact.setOrganization(value);
    }

    public static void invokeMergeOrganization(Contact contact, ContactOrganization value) {
        contact.mergeOrganization(value);
    }

    public static void invokeClearOrganization(Contact contact) {
        contact.clearOrganization();
    }

    public static void invokeSetEmail(Contact contact, int index, ContactEmail value) {
        contact.setEmail(index, value);
    }

    public static void invokeAddEmail(Contact contact, ContactEmail value) {
        contact.addEmail(value);
    }

    public static void invokeAddEmailAt(Contact contact, int index, ContactEmail value) {
        contact.addEmail(index, value);
    }

    public static void invokeAddAllEmail(Contact contact, Iterable values) {
        contact.addAllEmail(values);
    }

    public static void invokeClearEmail(Contact contact) {
        contact.clearEmail();
    }

    public static void invokeRemoveEmail(int index, Contact contact) {
        contact.removeEmail(index);
    }

    public static void invokeSetBirthdayDate(Contact contact, ContactDate value) {
        contact.setBirthdayDate(value);
    }

    public static void invokeMergeBirthdayDate(Contact contact, ContactDate value) {
        contact.mergeBirthdayDate(value);
    }

    public static void invokeClearBirthdayDate(Contact contact) {
        contact.clearBirthdayDate();
    }

    public static void invokeSetOtherDate(Contact contact, int index, ContactOtherDate value) {
        contact.setOtherDate(index, value);
    }

    public static void invokeAddOtherDate(Contact contact, ContactOtherDate value) {
        contact.addOtherDate(value);
    }

    public static void invokeAddOtherDateAt(Contact contact, int index, ContactOtherDate value) {
        contact.addOtherDate(index, value);
    }

    public static void invokeAddAllOtherDate(Contact contact, Iterable values) {
        contact.addAllOtherDate(values);
    }

    public static void invokeClearOtherDate(Contact contact) {
        contact.clearOtherDate();
    }

    public static void invokeRemoveOtherDate(int index, Contact contact) {
        contact.removeOtherDate(index);
    }

    public static void invokeSetTelephoneNumber(Contact contact, int index, ContactTelephoneNumber value) {
        contact.setTelephoneNumber(index, value);
    }

    public static void invokeAddTelephoneNumber(Contact contact, ContactTelephoneNumber value) {
        contact.addTelephoneNumber(value);
    }

    public static void invokeAddTelephoneNumberAt(Contact contact, int index, ContactTelephoneNumber value) {
        contact.addTelephoneNumber(index, value);
    }

    public static void invokeAddAllTelephoneNumber(Contact contact, Iterable values) {
        contact.addAllTelephoneNumber(values);
    }

    public static void invokeClearTelephoneNumber(Contact contact) {
        contact.clearTelephoneNumber();
    }

    public static void invokeRemoveTelephoneNumber(int index, Contact contact) {
        contact.removeTelephoneNumber(index);
    }

    public static void invokeSetNote(Contact contact, String value) {
        contact.setNote(value);
    }

    public static void invokeSetNoteBytes(Contact contact, ByteString value) {
        contact.setNoteBytes(value);
    }

    public static void invokeClearNote(Contact contact) {
        contact.clearNote();
    }

    public static void invokeSetUrl(Contact contact, int index, ContactWebsite value) {
        contact.setUrl(index, value);
    }

    public static void invokeAddUrl(Contact contact, ContactWebsite value) {
        contact.addUrl(value);
    }

    public static void invokeAddUrlAt(Contact contact, int index, ContactWebsite value) {
        contact.addUrl(index, value);
    }

    public static void invokeAddAllUrl(Contact contact, Iterable values) {
        contact.addAllUrl(values);
    }

    public static void invokeClearUrl(Contact contact) {
        contact.clearUrl();
    }

    public static void invokeRemoveUrl(int index, Contact contact) {
        contact.removeUrl(index);
    }

    public static void invokeSetAddress(Contact contact, int index, ContactAddress value) {
        contact.setAddress(index, value);
    }

    public static void invokeAddAddress(Contact contact, ContactAddress value) {
        contact.addAddress(value);
    }

    public static void invokeAddAddressAt(Contact contact, int index, ContactAddress value) {
        contact.addAddress(index, value);
    }

    public static void invokeAddAllAddress(Contact contact, Iterable values) {
        contact.addAllAddress(values);
    }

    public static void invokeClearAddress(Contact contact) {
        contact.clearAddress();
    }

    public static void invokeRemoveAddress(int index, Contact contact) {
        contact.removeAddress(index);
    }

    public static void invokeSetRelated(Contact contact, int index, ContactRelated value) {
        contact.setRelated(index, value);
    }

    public static void invokeAddRelated(Contact contact, ContactRelated value) {
        contact.addRelated(value);
    }

    public static void invokeAddRelatedAt(Contact contact, int index, ContactRelated value) {
        contact.addRelated(index, value);
    }

    public static void invokeAddAllRelated(Contact contact, Iterable values) {
        contact.addAllRelated(values);
    }

    public static void invokeClearRelated(Contact contact) {
        contact.clearRelated();
    }

    public static void invokeRemoveRelated(int index, Contact contact) {
        contact.removeRelated(index);
    }

    public static void invokeSetIsFavorite(Contact contact, boolean value) {
        contact.setIsFavorite(value);
    }

    public static void invokeClearIsFavorite(Contact contact) {
        contact.clearIsFavorite();
    }

    public static void invokeSetSource(Contact contact, ContactSource value) {
        contact.setSource(value);
    }

    public static void invokeMergeSource(Contact contact, ContactSource value) {
        contact.mergeSource(value);
    }

    public static void invokeClearSource(Contact contact) {
        contact.clearSource();
    }

    public static void invokeSetSocialMedia(Contact contact, int index, ContactSocialMedia value) {
        contact.setSocialMedia(index, value);
    }

    public static void invokeAddSocialMedia(Contact contact, ContactSocialMedia value) {
        contact.addSocialMedia(value);
    }

    public static void invokeAddSocialMediaAt(Contact contact, int index, ContactSocialMedia value) {
        contact.addSocialMedia(index, value);
    }

    public static void invokeAddAllSocialMedia(Contact contact, Iterable values) {
        contact.addAllSocialMedia(values);
    }

    public static void invokeClearSocialMedia(Contact contact) {
        contact.clearSocialMedia();
    }

    public static void invokeRemoveSocialMedia(int index, Contact contact) {
        contact.removeSocialMedia(index);
    }

    public static void invokeSetSourceId(Contact contact, String value) {
        contact.setSourceId(value);
    }

    public static void invokeSetSourceIdBytes(Contact contact, ByteString value) {
        contact.setSourceIdBytes(value);
    }

    public static void invokeClearSourceId(Contact contact) {
        contact.clearSourceId();
    }

    public static void invokeSetIsLocal(Contact contact, boolean value) {
        contact.setIsLocal(value);
    }

    public static void invokeClearIsLocal(Contact contact) {
        contact.clearIsLocal();
    }

    /**
     * Protobuf type {@code elderix.v1.Contact}
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<Contact, Builder> implements
            ContactOrBuilder {
        // Construct using Contact.newBuilder()
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

        // The argument is ignored.
        public Builder(int i) {
            this();
        }

        /**
         * <code>string contact_id = 1;</code>
         */
        @Override
        public String getContactId() {
            return ((Contact) instance).getContactId();
        }

        /**
         * <code>string contact_id = 1;</code>
         */
        @Override
        public ByteString getContactIdBytes() {
            return ((Contact) instance).getContactIdBytes();
        }

        /**
         * <code>string contact_id = 1;</code>
         */
        @Override
        public boolean hasContactId() {
            return ((Contact) instance).hasContactId();
        }

        /**
         * <code>string contact_id = 1;</code>
         */
        public Builder setContactId(
                String value) {
            copyOnWrite();
            invokeSetContactId((Contact) instance, value);
            return this;
        }

        /**
         * <code>string contact_id = 1;</code>
         */
        public Builder setContactIdBytes(
                ByteString value) {
            copyOnWrite();
            invokeSetContactIdBytes((Contact) instance, value);
            return this;
        }

        /**
         * <code>string contact_id = 1;</code>
         */
        public Builder clearContactId() {
            copyOnWrite();
            invokeClearContactId((Contact) instance);
            return this;
        }

        /**
         * <code>string first_name = 2;</code>
         */
        @Override
        public String getFirstName() {
            return ((Contact) instance).getFirstName();
        }

        /**
         * <code>string first_name = 2;</code>
         */
        @Override
        public ByteString getFirstNameBytes() {
            return ((Contact) instance).getFirstNameBytes();
        }

        /**
         * <code>string first_name = 2;</code>
         */
        @Override
        public boolean hasFirstName() {
            return ((Contact) instance).hasFirstName();
        }

        /**
         * <code>string first_name = 2;</code>
         */
        public Builder setFirstName(
                String value) {
            copyOnWrite();
            invokeSetFirstName((Contact) instance, value);
            return this;
        }

        /**
         * <code>string first_name = 2;</code>
         */
        public Builder setFirstNameBytes(
                ByteString value) {
            copyOnWrite();
            invokeSetFirstNameBytes((Contact) instance, value);
            return this;
        }

        /**
         * <code>string first_name = 2;</code>
         */
        public Builder clearFirstName() {
            copyOnWrite();
            invokeClearFirstName((Contact) instance);
            return this;
        }

        /**
         * <code>string middle_name = 3;</code>
         */
        @Override
        public String getMiddleName() {
            return ((Contact) instance).getMiddleName();
        }

        /**
         * <code>string middle_name = 3;</code>
         */
        @Override
        public ByteString getMiddleNameBytes() {
            return ((Contact) instance).getMiddleNameBytes();
        }

        /**
         * <code>string middle_name = 3;</code>
         */
        @Override
        public boolean hasMiddleName() {
            return ((Contact) instance).hasMiddleName();
        }

        /**
         * <code>string middle_name = 3;</code>
         */
        public Builder setMiddleName(
                String value) {
            copyOnWrite();
            invokeSetMiddleName((Contact) instance, value);
            return this;
        }

        /**
         * <code>string middle_name = 3;</code>
         */
        public Builder setMiddleNameBytes(
                ByteString value) {
            copyOnWrite();
            invokeSetMiddleNameBytes((Contact) instance, value);
            return this;
        }

        /**
         * <code>string middle_name = 3;</code>
         */
        public Builder clearMiddleName() {
            copyOnWrite();
            invokeClearMiddleName((Contact) instance);
            return this;
        }

        /**
         * <code>string last_name = 4;</code>
         */
        @Override
        public String getLastName() {
            return ((Contact) instance).getLastName();
        }

        /**
         * <code>string last_name = 4;</code>
         */
        @Override
        public ByteString getLastNameBytes() {
            return ((Contact) instance).getLastNameBytes();
        }

        /**
         * <code>string last_name = 4;</code>
         */
        @Override
        public boolean hasLastName() {
            return ((Contact) instance).hasLastName();
        }

        /**
         * <code>string last_name = 4;</code>
         */
        public Builder setLastName(
                String value) {
            copyOnWrite();
            invokeSetLastName((Contact) instance, value);
            return this;
        }

        /**
         * <code>string last_name = 4;</code>
         */
        public Builder setLastNameBytes(
                ByteString value) {
            copyOnWrite();
            invokeSetLastNameBytes((Contact) instance, value);
            return this;
        }

        /**
         * <code>string last_name = 4;</code>
         */
        public Builder clearLastName() {
            copyOnWrite();
            invokeClearLastName((Contact) instance);
            return this;
        }

        /**
         * <pre>
         * Mr.
         * Ms.
         * and other...
         * </pre>
         *
         * <code>string name_prefix = 5;</code>
         */
        @Override
        public String getNamePrefix() {
            return ((Contact) instance).getNamePrefix();
        }

        /**
         * <pre>
         * Mr.
         * Ms.
         * and other...
         * </pre>
         *
         * <code>string name_prefix = 5;</code>
         */
        @Override
        public ByteString getNamePrefixBytes() {
            return ((Contact) instance).getNamePrefixBytes();
        }

        /**
         * <code>string name_prefix = 5;</code>
         */
        @Override
        public boolean hasNamePrefix() {
            return ((Contact) instance).hasNamePrefix();
        }

        /**
         * <pre>
         * Mr.
         * Ms.
         * and other...
         * </pre>
         *
         * <code>string name_prefix = 5;</code>
         */
        public Builder setNamePrefix(
                String value) {
            copyOnWrite();
            invokeSetNamePrefix((Contact) instance, value);
            return this;
        }

        /**
         * <pre>
         * Mr.
         * Ms.
         * and other...
         * </pre>
         *
         * <code>string name_prefix = 5;</code>
         */
        public Builder setNamePrefixBytes(
                ByteString value) {
            copyOnWrite();
            invokeSetNamePrefixBytes((Contact) instance, value);
            return this;
        }

        /**
         * <pre>
         * Mr.
         * Ms.
         * and other...
         * </pre>
         *
         * <code>string name_prefix = 5;</code>
         */
        public Builder clearNamePrefix() {
            copyOnWrite();
            invokeClearNamePrefix((Contact) instance);
            return this;
        }

        /**
         * <pre>
         * Jr.
         * Sr.
         * and other...
         * </pre>
         *
         * <code>string name_suffix = 6;</code>
         */
        @Override
        public String getNameSuffix() {
            return ((Contact) instance).getNameSuffix();
        }

        /**
         * <pre>
         * Jr.
         * Sr.
         * and other...
         * </pre>
         *
         * <code>string name_suffix = 6;</code>
         */
        @Override
        public ByteString getNameSuffixBytes() {
            return ((Contact) instance).getNameSuffixBytes();
        }

        /**
         * <code>string name_suffix = 6;</code>
         */
        @Override
        public boolean hasNameSuffix() {
            return ((Contact) instance).hasNameSuffix();
        }

        /**
         * <pre>
         * Jr.
         * Sr.
         * and other...
         * </pre>
         *
         * <code>string name_suffix = 6;</code>
         */
        public Builder setNameSuffix(
                String value) {
            copyOnWrite();
            invokeSetNameSuffix((Contact) instance, value);
            return this;
        }

        /**
         * <pre>
         * Jr.
         * Sr.
         * and other...
         * </pre>
         *
         * <code>string name_suffix = 6;</code>
         */
        public Builder setNameSuffixBytes(
                ByteString value) {
            copyOnWrite();
            invokeSetNameSuffixBytes((Contact) instance, value);
            return this;
        }

        /**
         * <pre>
         * Jr.
         * Sr.
         * and other...
         * </pre>
         *
         * <code>string name_suffix = 6;</code>
         */
        public Builder clearNameSuffix() {
            copyOnWrite();
            invokeClearNameSuffix((Contact) instance);
            return this;
        }

        /**
         * <code>string nickname = 7;</code>
         */
        @Override
        public String getNickname() {
            return ((Contact) instance).getNickname();
        }

        /**
         * <code>string nickname = 7;</code>
         */
        @Override
        public ByteString getNicknameBytes() {
            return ((Contact) instance).getNicknameBytes();
        }

        /**
         * <code>string nickname = 7;</code>
         */
        @Override
        public boolean hasNickname() {
            return ((Contact) instance).hasNickname();
        }

        /**
         * <code>string nickname = 7;</code>
         */
        public Builder setNickname(
                String value) {
            copyOnWrite();
            invokeSetNickname((Contact) instance, value);
            return this;
        }

        /**
         * <code>string nickname = 7;</code>
         */
        public Builder setNicknameBytes(
                ByteString value) {
            copyOnWrite();
            invokeSetNicknameBytes((Contact) instance, value);
            return this;
        }

        /**
         * <code>string nickname = 7;</code>
         */
        public Builder clearNickname() {
            copyOnWrite();
            invokeClearNickname((Contact) instance);
            return this;
        }

        /**
         * <pre>
         * girl/maiden name
         * </pre>
         *
         * <code>string maiden_name = 8;</code>
         */
        @Override
        public String getMaidenName() {
            return ((Contact) instance).getMaidenName();
        }

        /**
         * <pre>
         * girl/maiden name
         * </pre>
         *
         * <code>string maiden_name = 8;</code>
         */
        @Override
        public ByteString getMaidenNameBytes() {
            return ((Contact) instance).getMaidenNameBytes();
        }

        /**
         * <code>string maiden_name = 8;</code>
         */
        @Override
        public boolean hasMaidenName() {
            return ((Contact) instance).hasMaidenName();
        }

        /**
         * <pre>
         * girl/maiden name
         * </pre>
         *
         * <code>string maiden_name = 8;</code>
         */
        public Builder setMaidenName(
                String value) {
            copyOnWrite();
            invokeSetMaidenName((Contact) instance, value);
            return this;
        }

        /**
         * <pre>
         * girl/maiden name
         * </pre>
         *
         * <code>string maiden_name = 8;</code>
         */
        public Builder setMaidenNameBytes(
                ByteString value) {
            copyOnWrite();
            invokeSetMaidenNameBytes((Contact) instance, value);
            return this;
        }

        /**
         * <pre>
         * girl/maiden name
         * </pre>
         *
         * <code>string maiden_name = 8;</code>
         */
        public Builder clearMaidenName() {
            copyOnWrite();
            invokeClearMaidenName((Contact) instance);
            return this;
        }

        /**
         * <pre>
         * phonetic name fields
         * </pre>
         *
         * <code>string phonetic_first_name = 9;</code>
         */
        @Override
        public String getPhoneticFirstName() {
            return ((Contact) instance).getPhoneticFirstName();
        }

        /**
         * <pre>
         * phonetic name fields
         * </pre>
         *
         * <code>string phonetic_first_name = 9;</code>
         */
        @Override
        public ByteString getPhoneticFirstNameBytes() {
            return ((Contact) instance).getPhoneticFirstNameBytes();
        }

        /**
         * <code>string phonetic_first_name = 9;</code>
         */
        @Override
        public boolean hasPhoneticFirstName() {
            return ((Contact) instance).hasPhoneticFirstName();
        }

        /**
         * <pre>
         * phonetic name fields
         * </pre>
         *
         * <code>string phonetic_first_name = 9;</code>
         */
        public Builder setPhoneticFirstName(
                String value) {
            copyOnWrite();
            invokeSetPhoneticFirstName((Contact) instance, value);
            return this;
        }

        /**
         * <pre>
         * phonetic name fields
         * </pre>
         *
         * <code>string phonetic_first_name = 9;</code>
         */
        public Builder setPhoneticFirstNameBytes(
                ByteString value) {
            copyOnWrite();
            invokeSetPhoneticFirstNameBytes((Contact) instance, value);
            return this;
        }

        /**
         * <pre>
         * phonetic name fields
         * </pre>
         *
         * <code>string phonetic_first_name = 9;</code>
         */
        public Builder clearPhoneticFirstName() {
            copyOnWrite();
            invokeClearPhoneticFirstName((Contact) instance);
            return this;
        }

        /**
         * <code>string phonetic_middle_name = 10;</code>
         */
        @Override
        public String getPhoneticMiddleName() {
            return ((Contact) instance).getPhoneticMiddleName();
        }

        /**
         * <code>string phonetic_middle_name = 10;</code>
         */
        @Override
        public ByteString getPhoneticMiddleNameBytes() {
            return ((Contact) instance).getPhoneticMiddleNameBytes();
        }

        /**
         * <code>string phonetic_middle_name = 10;</code>
         */
        @Override
        public boolean hasPhoneticMiddleName() {
            return ((Contact) instance).hasPhoneticMiddleName();
        }

        /**
         * <code>string phonetic_middle_name = 10;</code>
         */
        public Builder setPhoneticMiddleName(
                String value) {
            copyOnWrite();
            invokeSetPhoneticMiddleName((Contact) instance, value);
            return this;
        }

        /**
         * <code>string phonetic_middle_name = 10;</code>
         */
        public Builder setPhoneticMiddleNameBytes(
                ByteString value) {
            copyOnWrite();
            invokeSetPhoneticMiddleNameBytes((Contact) instance, value);
            return this;
        }

        /**
         * <code>string phonetic_middle_name = 10;</code>
         */
        public Builder clearPhoneticMiddleName() {
            copyOnWrite();
            invokeClearPhoneticMiddleName((Contact) instance);
            return this;
        }

        /**
         * <code>string phonetic_last_name = 11;</code>
         */
        @Override
        public String getPhoneticLastName() {
            return ((Contact) instance).getPhoneticLastName();
        }

        /**
         * <code>string phonetic_last_name = 11;</code>
         */
        @Override
        public ByteString getPhoneticLastNameBytes() {
            return ((Contact) instance).getPhoneticLastNameBytes();
        }

        /**
         * <code>string phonetic_last_name = 11;</code>
         */
        @Override
        public boolean hasPhoneticLastName() {
            return ((Contact) instance).hasPhoneticLastName();
        }

        /**
         * <code>string phonetic_last_name = 11;</code>
         */
        public Builder setPhoneticLastName(
                String value) {
            copyOnWrite();
            invokeSetPhoneticLastName((Contact) instance, value);
            return this;
        }

        /**
         * <code>string phonetic_last_name = 11;</code>
         */
        public Builder setPhoneticLastNameBytes(
                ByteString value) {
            copyOnWrite();
            invokeSetPhoneticLastNameBytes((Contact) instance, value);
            return this;
        }

        /**
         * <code>string phonetic_last_name = 11;</code>
         */
        public Builder clearPhoneticLastName() {
            copyOnWrite();
            invokeClearPhoneticLastName((Contact) instance);
            return this;
        }

        @Override
        public boolean hasOrganization() {
            return ((Contact) instance).hasOrganization();
        }

        @Override
        public ContactOrganization getOrganization() {
            return ((Contact) instance).getOrganization();
        }

        public Builder setOrganization(ContactOrganization value) {
            copyOnWrite();
            invokeSetOrganization((Contact) instance, value);
            return this;
        }

        /**
         * <code>.elderix.v1.ContactOrganization organization = 12;</code>
         */
        public Builder setOrganization(
                ContactOrganization.Builder builderForValue) {
            copyOnWrite();
            invokeSetOrganization((Contact) instance,
                    (ContactOrganization) builderForValue.build());
            return this;
        }

        public Builder mergeOrganization(ContactOrganization value) {
            copyOnWrite();
            invokeMergeOrganization((Contact) instance, value);
            return this;
        }

        public Builder clearOrganization() {
            copyOnWrite();
            invokeClearOrganization((Contact) instance);
            return this;
        }

        /**
         * <code>repeated .elderix.v1.ContactEmail email = 13;</code>
         */
        @Override
        public List<ContactEmail> getEmailList() {
            return Collections.unmodifiableList(
                    ((Contact) instance).getEmailList());
        }

        /**
         * <code>repeated .elderix.v1.ContactEmail email = 13;</code>
         */
        @Override
        public int getEmailCount() {
            return ((Contact) instance).getEmailCount();
        }

        /**
         * <code>repeated .elderix.v1.ContactEmail email = 13;</code>
         */
        @Override
        public ContactEmail getEmail(int index) {
            return ((Contact) instance).getEmail(index);
        }

        /**
         * <code>repeated .elderix.v1.ContactEmail email = 13;</code>
         */
        public Builder setEmail(
                int index, ContactEmail value) {
            copyOnWrite();
            invokeSetEmail((Contact) instance, index, value);
            return this;
        }

        /**
         * <code>repeated .elderix.v1.ContactEmail email = 13;</code>
         */
        public Builder setEmail(
                int index, ContactEmail.Builder builderForValue) {
            copyOnWrite();
            invokeSetEmail((Contact) instance,
                    index, (ContactEmail) builderForValue.build());
            return this;
        }

        /**
         * <code>repeated .elderix.v1.ContactEmail email = 13;</code>
         */
        public Builder addEmail(ContactEmail value) {
            copyOnWrite();
            invokeAddEmail((Contact) instance, value);
            return this;
        }

        /**
         * <code>repeated .elderix.v1.ContactEmail email = 13;</code>
         */
        public Builder addEmail(
                int index, ContactEmail value) {
            copyOnWrite();
            invokeAddEmailAt((Contact) instance, index, value);
            return this;
        }

        /**
         * <code>repeated .elderix.v1.ContactEmail email = 13;</code>
         */
        public Builder addEmail(
                ContactEmail.Builder builderForValue) {
            copyOnWrite();
            invokeAddEmail((Contact) instance, (ContactEmail) builderForValue.build());
            return this;
        }

        /**
         * <code>repeated .elderix.v1.ContactEmail email = 13;</code>
         */
        public Builder addEmail(
                int index, ContactEmail.Builder builderForValue) {
            copyOnWrite();
            invokeAddEmailAt((Contact) instance,
                    index, (ContactEmail) builderForValue.build());
            return this;
        }

        /**
         * <code>repeated .elderix.v1.ContactEmail email = 13;</code>
         */
        public Builder addAllEmail(
                Iterable<? extends ContactEmail> values) {
            copyOnWrite();
            invokeAddAllEmail((Contact) instance, values);
            return this;
        }

        /**
         * <code>repeated .elderix.v1.ContactEmail email = 13;</code>
         */
        public Builder clearEmail() {
            copyOnWrite();
            invokeClearEmail((Contact) instance);
            return this;
        }

        /**
         * <code>repeated .elderix.v1.ContactEmail email = 13;</code>
         */
        public Builder removeEmail(int index) {
            copyOnWrite();
            invokeRemoveEmail(index, (Contact) instance);
            return this;
        }

        @Override
        public boolean hasBirthdayDate() {
            return ((Contact) instance).hasBirthdayDate();
        }

        @Override
        public ContactDate getBirthdayDate() {
            return ((Contact) instance).getBirthdayDate();
        }

        public Builder setBirthdayDate(ContactDate value) {
            copyOnWrite();
            invokeSetBirthdayDate((Contact) instance, value);
            return this;
        }

        /**
         * <code>.elderix.v1.ContactDate birthday_date = 14;</code>
         */
        public Builder setBirthdayDate(
                ContactDate.Builder builderForValue) {
            copyOnWrite();
            invokeSetBirthdayDate((Contact) instance,
                    (ContactDate) builderForValue.build());
            return this;
        }

        public Builder mergeBirthdayDate(ContactDate value) {
            copyOnWrite();
            invokeMergeBirthdayDate((Contact) instance, value);
            return this;
        }

        public Builder clearBirthdayDate() {
            copyOnWrite();
            invokeClearBirthdayDate((Contact) instance);
            return this;
        }

        /**
         * <pre>
         * anniversary, etc
         * </pre>
         *
         * <code>repeated .elderix.v1.ContactOtherDate other_date = 15;</code>
         */
        @Override
        public List<ContactOtherDate> getOtherDateList() {
            return Collections.unmodifiableList(
                    ((Contact) instance).getOtherDateList());
        }

        /**
         * <pre>
         * anniversary, etc
         * </pre>
         *
         * <code>repeated .elderix.v1.ContactOtherDate other_date = 15;</code>
         */
        @Override
        public int getOtherDateCount() {
            return ((Contact) instance).getOtherDateCount();
        }

        /**
         * <pre>
         * anniversary, etc
         * </pre>
         *
         * <code>repeated .elderix.v1.ContactOtherDate other_date = 15;</code>
         */
        @Override
        public ContactOtherDate getOtherDate(int index) {
            return ((Contact) instance).getOtherDate(index);
        }

        /**
         * <pre>
         * anniversary, etc
         * </pre>
         *
         * <code>repeated .elderix.v1.ContactOtherDate other_date = 15;</code>
         */
        public Builder setOtherDate(
                int index, ContactOtherDate value) {
            copyOnWrite();
            invokeSetOtherDate((Contact) instance, index, value);
            return this;
        }

        /**
         * <pre>
         * anniversary, etc
         * </pre>
         *
         * <code>repeated .elderix.v1.ContactOtherDate other_date = 15;</code>
         */
        public Builder setOtherDate(
                int index, ContactOtherDate.Builder builderForValue) {
            copyOnWrite();
            invokeSetOtherDate((Contact) instance,
                    index, (ContactOtherDate) builderForValue.build());
            return this;
        }

        /**
         * <pre>
         * anniversary, etc
         * </pre>
         *
         * <code>repeated .elderix.v1.ContactOtherDate other_date = 15;</code>
         */
        public Builder addOtherDate(ContactOtherDate value) {
            copyOnWrite();
            invokeAddOtherDate((Contact) instance, value);
            return this;
        }

        /**
         * <pre>
         * anniversary, etc
         * </pre>
         *
         * <code>repeated .elderix.v1.ContactOtherDate other_date = 15;</code>
         */
        public Builder addOtherDate(
                int index, ContactOtherDate value) {
            copyOnWrite();
            invokeAddOtherDateAt((Contact) instance, index, value);
            return this;
        }

        /**
         * <pre>
         * anniversary, etc
         * </pre>
         *
         * <code>repeated .elderix.v1.ContactOtherDate other_date = 15;</code>
         */
        public Builder addOtherDate(
                ContactOtherDate.Builder builderForValue) {
            copyOnWrite();
            invokeAddOtherDate((Contact) instance, (ContactOtherDate) builderForValue.build());
            return this;
        }

        /**
         * <pre>
         * anniversary, etc
         * </pre>
         *
         * <code>repeated .elderix.v1.ContactOtherDate other_date = 15;</code>
         */
        public Builder addOtherDate(
                int index, ContactOtherDate.Builder builderForValue) {
            copyOnWrite();
            invokeAddOtherDateAt((Contact) instance,
                    index, (ContactOtherDate) builderForValue.build());
            return this;
        }

        /**
         * <pre>
         * anniversary, etc
         * </pre>
         *
         * <code>repeated .elderix.v1.ContactOtherDate other_date = 15;</code>
         */
        public Builder addAllOtherDate(
                Iterable<? extends ContactOtherDate> values) {
            copyOnWrite();
            invokeAddAllOtherDate((Contact) instance, values);
            return this;
        }

        /**
         * <pre>
         * anniversary, etc
         * </pre>
         *
         * <code>repeated .elderix.v1.ContactOtherDate other_date = 15;</code>
         */
        public Builder clearOtherDate() {
            copyOnWrite();
            invokeClearOtherDate((Contact) instance);
            return this;
        }

        /**
         * <pre>
         * anniversary, etc
         * </pre>
         *
         * <code>repeated .elderix.v1.ContactOtherDate other_date = 15;</code>
         */
        public Builder removeOtherDate(int index) {
            copyOnWrite();
            invokeRemoveOtherDate(index, (Contact) instance);
            return this;
        }

        /**
         * <code>repeated .elderix.v1.ContactTelephoneNumber telephone_number = 16;</code>
         */
        @Override
        public List<ContactTelephoneNumber> getTelephoneNumberList() {
            return Collections.unmodifiableList(
                    ((Contact) instance).getTelephoneNumberList());
        }

        /**
         * <code>repeated .elderix.v1.ContactTelephoneNumber telephone_number = 16;</code>
         */
        @Override
        public int getTelephoneNumberCount() {
            return ((Contact) instance).getTelephoneNumberCount();
        }

        /**
         * <code>repeated .elderix.v1.ContactTelephoneNumber telephone_number = 16;</code>
         */
        @Override
        public ContactTelephoneNumber getTelephoneNumber(int index) {
            return ((Contact) instance).getTelephoneNumber(index);
        }

        /**
         * <code>repeated .elderix.v1.ContactTelephoneNumber telephone_number = 16;</code>
         */
        public Builder setTelephoneNumber(
                int index, ContactTelephoneNumber value) {
            copyOnWrite();
            invokeSetTelephoneNumber((Contact) instance, index, value);
            return this;
        }

        /**
         * <code>repeated .elderix.v1.ContactTelephoneNumber telephone_number = 16;</code>
         */
        public Builder setTelephoneNumber(
                int index, ContactTelephoneNumber.Builder builderForValue) {
            copyOnWrite();
            invokeSetTelephoneNumber((Contact) instance,
                    index, (ContactTelephoneNumber) builderForValue.build());
            return this;
        }

        /**
         * <code>repeated .elderix.v1.ContactTelephoneNumber telephone_number = 16;</code>
         */
        public Builder addTelephoneNumber(ContactTelephoneNumber value) {
            copyOnWrite();
            invokeAddTelephoneNumber((Contact) instance, value);
            return this;
        }

        /**
         * <code>repeated .elderix.v1.ContactTelephoneNumber telephone_number = 16;</code>
         */
        public Builder addTelephoneNumber(
                int index, ContactTelephoneNumber value) {
            copyOnWrite();
            invokeAddTelephoneNumberAt((Contact) instance, index, value);
            return this;
        }

        /**
         * <code>repeated .elderix.v1.ContactTelephoneNumber telephone_number = 16;</code>
         */
        public Builder addTelephoneNumber(
                ContactTelephoneNumber.Builder builderForValue) {
            copyOnWrite();
            invokeAddTelephoneNumber((Contact) instance,
                    (ContactTelephoneNumber) builderForValue.build());
            return this;
        }

        /**
         * <code>repeated .elderix.v1.ContactTelephoneNumber telephone_number = 16;</code>
         */
        public Builder addTelephoneNumber(
                int index, ContactTelephoneNumber.Builder builderForValue) {
            copyOnWrite();
            invokeAddTelephoneNumberAt((Contact) instance,
                    index, (ContactTelephoneNumber) builderForValue.build());
            return this;
        }

        /**
         * <code>repeated .elderix.v1.ContactTelephoneNumber telephone_number = 16;</code>
         */
        public Builder addAllTelephoneNumber(
                Iterable<? extends ContactTelephoneNumber> values) {
            copyOnWrite();
            invokeAddAllTelephoneNumber((Contact) instance, values);
            return this;
        }

        /**
         * <code>repeated .elderix.v1.ContactTelephoneNumber telephone_number = 16;</code>
         */
        public Builder clearTelephoneNumber() {
            copyOnWrite();
            invokeClearTelephoneNumber((Contact) instance);
            return this;
        }

        /**
         * <code>repeated .elderix.v1.ContactTelephoneNumber telephone_number = 16;</code>
         */
        public Builder removeTelephoneNumber(int index) {
            copyOnWrite();
            invokeRemoveTelephoneNumber(index, (Contact) instance);
            return this;
        }

        /**
         * <code>string note = 17;</code>
         */
        @Override
        public String getNote() {
            return ((Contact) instance).getNote();
        }

        /**
         * <code>string note = 17;</code>
         */
        @Override
        public ByteString getNoteBytes() {
            return ((Contact) instance).getNoteBytes();
        }

        /**
         * <code>string note = 17;</code>
         */
        @Override
        public boolean hasNote() {
            return ((Contact) instance).hasNote();
        }

        /**
         * <code>string note = 17;</code>
         */
        public Builder setNote(
                String value) {
            copyOnWrite();
            invokeSetNote((Contact) instance, value);
            return this;
        }

        /**
         * <code>string note = 17;</code>
         */
        public Builder setNoteBytes(
                ByteString value) {
            copyOnWrite();
            invokeSetNoteBytes((Contact) instance, value);
            return this;
        }

        /**
         * <code>string note = 17;</code>
         */
        public Builder clearNote() {
            copyOnWrite();
            invokeClearNote((Contact) instance);
            return this;
        }

        /**
         * <code>repeated .elderix.v1.ContactWebsite url = 18;</code>
         */
        @Override
        public List<ContactWebsite> getUrlList() {
            return Collections.unmodifiableList(
                    ((Contact) instance).getUrlList());
        }

        /**
         * <code>repeated .elderix.v1.ContactWebsite url = 18;</code>
         */
        @Override
        public int getUrlCount() {
            return ((Contact) instance).getUrlCount();
        }

        /**
         * <code>repeated .elderix.v1.ContactWebsite url = 18;</code>
         */
        @Override
        public ContactWebsite getUrl(int index) {
            return ((Contact) instance).getUrl(index);
        }

        /**
         * <code>repeated .elderix.v1.ContactWebsite url = 18;</code>
         */
        public Builder setUrl(
                int index, ContactWebsite value) {
            copyOnWrite();
            invokeSetUrl((Contact) instance, index, value);
            return this;
        }

        /**
         * <code>repeated .elderix.v1.ContactWebsite url = 18;</code>
         */
        public Builder setUrl(
                int index, ContactWebsite.Builder builderForValue) {
            copyOnWrite();
            invokeSetUrl((Contact) instance,
                    index, (ContactWebsite) builderForValue.build());
            return this;
        }

        /**
         * <code>repeated .elderix.v1.ContactWebsite url = 18;</code>
         */
        public Builder addUrl(ContactWebsite value) {
            copyOnWrite();
            invokeAddUrl((Contact) instance, value);
            return this;
        }

        /**
         * <code>repeated .elderix.v1.ContactWebsite url = 18;</code>
         */
        public Builder addUrl(
                int index, ContactWebsite value) {
            copyOnWrite();
            invokeAddUrlAt((Contact) instance, index, value);
            return this;
        }

        /**
         * <code>repeated .elderix.v1.ContactWebsite url = 18;</code>
         */
        public Builder addUrl(
                ContactWebsite.Builder builderForValue) {
            copyOnWrite();
            invokeAddUrl((Contact) instance, (ContactWebsite) builderForValue.build());
            return this;
        }

        /**
         * <code>repeated .elderix.v1.ContactWebsite url = 18;</code>
         */
        public Builder addUrl(
                int index, ContactWebsite.Builder builderForValue) {
            copyOnWrite();
            invokeAddUrlAt((Contact) instance,
                    index, (ContactWebsite) builderForValue.build());
            return this;
        }

        /**
         * <code>repeated .elderix.v1.ContactWebsite url = 18;</code>
         */
        public Builder addAllUrl(
                Iterable<? extends ContactWebsite> values) {
            copyOnWrite();
            invokeAddAllUrl((Contact) instance, values);
            return this;
        }

        /**
         * <code>repeated .elderix.v1.ContactWebsite url = 18;</code>
         */
        public Builder clearUrl() {
            copyOnWrite();
            invokeClearUrl((Contact) instance);
            return this;
        }

        /**
         * <code>repeated .elderix.v1.ContactWebsite url = 18;</code>
         */
        public Builder removeUrl(int index) {
            copyOnWrite();
            invokeRemoveUrl(index, (Contact) instance);
            return this;
        }

        /**
         * <code>repeated .elderix.v1.ContactAddress address = 19;</code>
         */
        @Override
        public List<ContactAddress> getAddressList() {
            return Collections.unmodifiableList(
                    ((Contact) instance).getAddressList());
        }

        /**
         * <code>repeated .elderix.v1.ContactAddress address = 19;</code>
         */
        @Override
        public int getAddressCount() {
            return ((Contact) instance).getAddressCount();
        }

        /**
         * <code>repeated .elderix.v1.ContactAddress address = 19;</code>
         */
        @Override
        public ContactAddress getAddress(int index) {
            return ((Contact) instance).getAddress(index);
        }

        /**
         * <code>repeated .elderix.v1.ContactAddress address = 19;</code>
         */
        public Builder setAddress(
                int index, ContactAddress value) {
            copyOnWrite();
            invokeSetAddress((Contact) instance, index, value);
            return this;
        }

        /**
         * <code>repeated .elderix.v1.ContactAddress address = 19;</code>
         */
        public Builder setAddress(
                int index, ContactAddress.Builder builderForValue) {
            copyOnWrite();
            invokeSetAddress((Contact) instance,
                    index, (ContactAddress) builderForValue.build());
            return this;
        }

        /**
         * <code>repeated .elderix.v1.ContactAddress address = 19;</code>
         */
        public Builder addAddress(ContactAddress value) {
            copyOnWrite();
            invokeAddAddress((Contact) instance, value);
            return this;
        }

        /**
         * <code>repeated .elderix.v1.ContactAddress address = 19;</code>
         */
        public Builder addAddress(
                int index, ContactAddress value) {
            copyOnWrite();
            invokeAddAddressAt((Contact) instance, index, value);
            return this;
        }

        /**
         * <code>repeated .elderix.v1.ContactAddress address = 19;</code>
         */
        public Builder addAddress(
                ContactAddress.Builder builderForValue) {
            copyOnWrite();
            invokeAddAddress((Contact) instance, (ContactAddress) builderForValue.build());
            return this;
        }

        /**
         * <code>repeated .elderix.v1.ContactAddress address = 19;</code>
         */
        public Builder addAddress(
                int index, ContactAddress.Builder builderForValue) {
            copyOnWrite();
            invokeAddAddressAt((Contact) instance,
                    index, (ContactAddress) builderForValue.build());
            return this;
        }

        /**
         * <code>repeated .elderix.v1.ContactAddress address = 19;</code>
         */
        public Builder addAllAddress(
                Iterable<? extends ContactAddress> values) {
            copyOnWrite();
            invokeAddAllAddress((Contact) instance, values);
            return this;
        }

        /**
         * <code>repeated .elderix.v1.ContactAddress address = 19;</code>
         */
        public Builder clearAddress() {
            copyOnWrite();
            invokeClearAddress((Contact) instance);
            return this;
        }

        /**
         * <code>repeated .elderix.v1.ContactAddress address = 19;</code>
         */
        public Builder removeAddress(int index) {
            copyOnWrite();
            invokeRemoveAddress(index, (Contact) instance);
            return this;
        }

        /**
         * <code>repeated .elderix.v1.ContactRelated related = 20;</code>
         */
        @Override
        public List<ContactRelated> getRelatedList() {
            return Collections.unmodifiableList(
                    ((Contact) instance).getRelatedList());
        }

        /**
         * <code>repeated .elderix.v1.ContactRelated related = 20;</code>
         */
        @Override
        public int getRelatedCount() {
            return ((Contact) instance).getRelatedCount();
        }

        /**
         * <code>repeated .elderix.v1.ContactRelated related = 20;</code>
         */
        @Override
        public ContactRelated getRelated(int index) {
            return ((Contact) instance).getRelated(index);
        }

        /**
         * <code>repeated .elderix.v1.ContactRelated related = 20;</code>
         */
        public Builder setRelated(
                int index, ContactRelated value) {
            copyOnWrite();
            invokeSetRelated((Contact) instance, index, value);
            return this;
        }

        /**
         * <code>repeated .elderix.v1.ContactRelated related = 20;</code>
         */
        public Builder setRelated(
                int index, ContactRelated.Builder builderForValue) {
            copyOnWrite();
            invokeSetRelated((Contact) instance,
                    index, (ContactRelated) builderForValue.build());
            return this;
        }

        /**
         * <code>repeated .elderix.v1.ContactRelated related = 20;</code>
         */
        public Builder addRelated(ContactRelated value) {
            copyOnWrite();
            invokeAddRelated((Contact) instance, value);
            return this;
        }

        /**
         * <code>repeated .elderix.v1.ContactRelated related = 20;</code>
         */
        public Builder addRelated(
                int index, ContactRelated value) {
            copyOnWrite();
            invokeAddRelatedAt((Contact) instance, index, value);
            return this;
        }

        /**
         * <code>repeated .elderix.v1.ContactRelated related = 20;</code>
         */
        public Builder addRelated(
                ContactRelated.Builder builderForValue) {
            copyOnWrite();
            invokeAddRelated((Contact) instance, (ContactRelated) builderForValue.build());
            return this;
        }

        /**
         * <code>repeated .elderix.v1.ContactRelated related = 20;</code>
         */
        public Builder addRelated(
                int index, ContactRelated.Builder builderForValue) {
            copyOnWrite();
            invokeAddRelatedAt((Contact) instance,
                    index, (ContactRelated) builderForValue.build());
            return this;
        }

        /**
         * <code>repeated .elderix.v1.ContactRelated related = 20;</code>
         */
        public Builder addAllRelated(
                Iterable<? extends ContactRelated> values) {
            copyOnWrite();
            invokeAddAllRelated((Contact) instance, values);
            return this;
        }

        /**
         * <code>repeated .elderix.v1.ContactRelated related = 20;</code>
         */
        public Builder clearRelated() {
            copyOnWrite();
            invokeClearRelated((Contact) instance);
            return this;
        }

        /**
         * <code>repeated .elderix.v1.ContactRelated related = 20;</code>
         */
        public Builder removeRelated(int index) {
            copyOnWrite();
            invokeRemoveRelated(index, (Contact) instance);
            return this;
        }

        /**
         * <code>bool is_favorite = 21;</code>
         */
        @Override
        public boolean getIsFavorite() {
            return ((Contact) instance).getIsFavorite();
        }

        /**
         * <code>bool is_favorite = 21;</code>
         */
        @Override
        public boolean hasIsFavorite() {
            return ((Contact) instance).hasIsFavorite();
        }

        /**
         * <code>bool is_favorite = 21;</code>
         */
        public Builder setIsFavorite(boolean value) {
            copyOnWrite();
            invokeSetIsFavorite((Contact) instance, value);
            return this;
        }

        /**
         * <code>bool is_favorite = 21;</code>
         */
        public Builder clearIsFavorite() {
            copyOnWrite();
            invokeClearIsFavorite((Contact) instance);
            return this;
        }

        @Override
        public boolean hasSource() {
            return ((Contact) instance).hasSource();
        }

        /**
         * <code>.elderix.v1.ContactSource source = 22;</code>
         */
        @Override
        public ContactSource getSource() {
            return ((Contact) instance).getSource();
        }

        /**
         * <code>.elderix.v1.ContactSource source = 22;</code>
         */
        public Builder setSource(ContactSource value) {
            copyOnWrite();
            invokeSetSource((Contact) instance, value);
            return this;
        }

        /**
         * <code>.elderix.v1.ContactSource source = 22;</code>
         */
        public Builder setSource(
                ContactSource.Builder builderForValue) {
            copyOnWrite();
            invokeSetSource((Contact) instance,
                    (ContactSource) builderForValue.build());
            return this;
        }

        /**
         * <code>.elderix.v1.ContactSource source = 22;</code>
         */
        public Builder mergeSource(ContactSource value) {
            copyOnWrite();
            invokeMergeSource((Contact) instance, value);
            return this;
        }

        /**
         * <code>.elderix.v1.ContactSource source = 22;</code>
         */
        public Builder clearSource() {
            copyOnWrite();
            invokeClearSource((Contact) instance);
            return this;
        }

        /**
         * <code>repeated .elderix.v1.ContactSocialMedia social_media = 23;</code>
         */
        @Override
        public List<ContactSocialMedia> getSocialMediaList() {
            return Collections.unmodifiableList(
                    ((Contact) instance).getSocialMediaList());
        }

        /**
         * <code>repeated .elderix.v1.ContactSocialMedia social_media = 23;</code>
         */
        @Override
        public int getSocialMediaCount() {
            return ((Contact) instance).getSocialMediaCount();
        }

        /**
         * <code>repeated .elderix.v1.ContactSocialMedia social_media = 23;</code>
         */
        @Override
        public ContactSocialMedia getSocialMedia(int index) {
            return ((Contact) instance).getSocialMedia(index);
        }

        /**
         * <code>repeated .elderix.v1.ContactSocialMedia social_media = 23;</code>
         */
        public Builder setSocialMedia(
                int index, ContactSocialMedia value) {
            copyOnWrite();
            invokeSetSocialMedia((Contact) instance, index, value);
            return this;
        }

        /**
         * <code>repeated .elderix.v1.ContactSocialMedia social_media = 23;</code>
         */
        public Builder setSocialMedia(
                int index, ContactSocialMedia.Builder builderForValue) {
            copyOnWrite();
            invokeSetSocialMedia((Contact) instance,
                    index, (ContactSocialMedia) builderForValue.build());
            return this;
        }

        /**
         * <code>repeated .elderix.v1.ContactSocialMedia social_media = 23;</code>
         */
        public Builder addSocialMedia(ContactSocialMedia value) {
            copyOnWrite();
            invokeAddSocialMedia((Contact) instance, value);
            return this;
        }

        /**
         * <code>repeated .elderix.v1.ContactSocialMedia social_media = 23;</code>
         */
        public Builder addSocialMedia(
                int index, ContactSocialMedia value) {
            copyOnWrite();
            invokeAddSocialMediaAt((Contact) instance, index, value);
            return this;
        }

        /**
         * <code>repeated .elderix.v1.ContactSocialMedia social_media = 23;</code>
         */
        public Builder addSocialMedia(
                ContactSocialMedia.Builder builderForValue) {
            copyOnWrite();
            invokeAddSocialMedia((Contact) instance,
                    (ContactSocialMedia) builderForValue.build());
            return this;
        }

        /**
         * <code>repeated .elderix.v1.ContactSocialMedia social_media = 23;</code>
         */
        public Builder addSocialMedia(
                int index, ContactSocialMedia.Builder builderForValue) {
            copyOnWrite();
            invokeAddSocialMediaAt((Contact) instance,
                    index, (ContactSocialMedia) builderForValue.build());
            return this;
        }

        /**
         * <code>repeated .elderix.v1.ContactSocialMedia social_media = 23;</code>
         */
        public Builder addAllSocialMedia(
                Iterable<? extends ContactSocialMedia> values) {
            copyOnWrite();
            invokeAddAllSocialMedia((Contact) instance, values);
            return this;
        }

        /**
         * <code>repeated .elderix.v1.ContactSocialMedia social_media = 23;</code>
         */
        public Builder clearSocialMedia() {
            copyOnWrite();
            invokeClearSocialMedia((Contact) instance);
            return this;
        }

        /**
         * <code>repeated .elderix.v1.ContactSocialMedia social_media = 23;</code>
         */
        public Builder removeSocialMedia(int index) {
            copyOnWrite();
            invokeRemoveSocialMedia(index, (Contact) instance);
            return this;
        }

        /**
         * <code>string source_id = 24;</code>
         */
        @Override
        public String getSourceId() {
            return ((Contact) instance).getSourceId();
        }

        /**
         * <code>string source_id = 24;</code>
         */
        @Override
        public ByteString getSourceIdBytes() {
            return ((Contact) instance).getSourceIdBytes();
        }

        /**
         * <code>string source_id = 24;</code>
         */
        @Override
        public boolean hasSourceId() {
            return ((Contact) instance).hasSourceId();
        }

        /**
         * <code>string source_id = 24;</code>
         */
        public Builder setSourceId(
                String value) {
            copyOnWrite();
            invokeSetSourceId((Contact) instance, value);
            return this;
        }

        /**
         * <code>string source_id = 24;</code>
         */
        public Builder setSourceIdBytes(
                ByteString value) {
            copyOnWrite();
            invokeSetSourceIdBytes((Contact) instance, value);
            return this;
        }

        /**
         * <code>string source_id = 24;</code>
         */
        public Builder clearSourceId() {
            copyOnWrite();
            invokeClearSourceId((Contact) instance);
            return this;
        }

        /**
         * <pre>
         * is contact local
         * </pre>
         *
         * <code>bool is_local = 25;</code>
         */
        @Override
        public boolean getIsLocal() {
            return ((Contact) instance).getIsLocal();
        }

        /**
         * <pre>
         * is contact local
         * </pre>
         *
         * <code>bool is_local = 25;</code>
         */
        @Override
        public boolean hasIsLocal() {
            return ((Contact) instance).hasIsLocal();
        }

        /**
         * <pre>
         * is contact local
         * </pre>
         *
         * <code>bool is_local = 25;</code>
         */
        public Builder setIsLocal(boolean value) {
            copyOnWrite();
            invokeSetIsLocal((Contact) instance, value);
            return this;
        }

        /**
         * <pre>
         * is contact local
         * </pre>
         *
         * <code>bool is_local = 25;</code>
         */
        public Builder clearIsLocal() {
            copyOnWrite();
            invokeClearIsLocal((Contact) instance);
            return this;
        }
    }

    @Override
    public final Object dynamicMethod(
            GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case GET_MEMOIZED_IS_INITIALIZED: {
                return (byte) 1;
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[]{
                        "bitField0_",
                        "contactId_",
                        "firstName_",
                        "middleName_",
                        "lastName_",
                        "namePrefix_",
                        "nameSuffix_",
                        "nickname_",
                        "maidenName_",
                        "phoneticFirstName_",
                        "phoneticMiddleName_",
                        "phoneticLastName_",
                        "organization_",
                        "email_",
                        ContactEmail.class,
                        "birthdayDate_",
                        "otherDate_",
                        ContactOtherDate.class,
                        "telephoneNumber_",
                        ContactTelephoneNumber.class,
                        "note_",
                        "url_",
                        ContactWebsite.class,
                        "address_",
                        ContactAddress.class,
                        "related_",
                        ContactRelated.class,
                        "isFavorite_",
                        "source_",
                        "socialMedia_",
                        ContactSocialMedia.class,
                        "sourceId_",
                        "isLocal_",
                };
                String info =
                        "\u0004\u0019\u0000\u0001\u0001\u0019\u0019\u0000\u0007\u0000\u0001\u1208\u0000" +
                                "\u0002\u1208\u0001\u0003\u1208\u0002\u0004\u1208\u0003\u0005\u1208\u0004\u0006" +
                                "\u1208\u0005\u0007\u1208\u0006\b\u1208\u0007\t\u1208\b\n\u1208\t\u000b\u1208" +
                                "\n\f\u1009\u000b\r\u001b\u000e\u1009\f\u000f\u001b\u0010\u001b\u0011\u1208\r" +
                                "\u0012\u001b\u0013\u001b\u0014\u001b\u0015\u1007\u000e\u0016\u1009\u000f\u0017" +
                                "\u001b\u0018\u1208\u0010\u0019\u1007\u0011";
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case NEW_MUTABLE_INSTANCE: {
                return new Contact();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<Contact> parser = PARSER;
                if (parser == null) {
                    synchronized (Contact.class) {
                        parser = PARSER;
                        if (parser == null) {
                            PARSER = parser =
                                    new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return parser;
            }
            default: {
                throw null;
            }
        }
    }

    private static final Contact DEFAULT_INSTANCE;

    static {
        Contact defaultInstance = new Contact();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(Contact.class, defaultInstance);
    }

    public static Contact getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<Contact> PARSER;

    public static Parser<Contact> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

}
