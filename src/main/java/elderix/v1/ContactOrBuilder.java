package elderix.v1;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read accessors for a contact. Each singular field pairs has*() with get*(), so an unset field
 * can be told apart from one set to its default value. String fields also offer their value as a
 * ByteString.
 */
public interface ContactOrBuilder
    extends
    MessageLiteOrBuilder {

  /**
   * Redeclared with the plain MessageLite return type, so callers that need the contact type must
   * cast the result.
   */
  @Override
  MessageLite getDefaultInstanceForType();

  boolean isInitialized();

  /**
   * @return Whether the contactId field is set.
   */
  boolean hasContactId();
  /**
   * @return The contactId.
   */
  String getContactId();
  /**
   * @return The bytes for contactId.
   */
  ByteString
      getContactIdBytes();

  /**
   * @return Whether the isFavorite field is set.
   */
  boolean hasIsFavorite();
  /**
   * @return The isFavorite.
   */
  boolean getIsFavorite();

  /**
   * @return Whether the isLocal field is set.
   */
  boolean hasIsLocal();
  /**
   * @return The isLocal.
   */
  boolean getIsLocal();

  /**
   * @return Whether the nickname field is set.
   */
  boolean hasNickname();
  /**
   * @return The nickname.
   */
  String getNickname();
  /**
   * @return The bytes for nickname.
   */
  ByteString
      getNicknameBytes();

  /**
   * @return Whether the firstName field is set.
   */
  boolean hasFirstName();
  /**
   * @return The firstName.
   */
  String getFirstName();
  /**
   * @return The bytes for firstName.
   */
  ByteString
      getFirstNameBytes();

  /**
   * @return Whether the middleName field is set.
   */
  boolean hasMiddleName();
  /**
   * @return The middleName.
   */
  String getMiddleName();
  /**
   * @return The bytes for middleName.
   */
  ByteString
      getMiddleNameBytes();

  /**
   * @return Whether the lastName field is set.
   */
  boolean hasLastName();
  /**
   * @return The lastName.
   */
  String getLastName();
  /**
   * @return The bytes for lastName.
   */
  ByteString
      getLastNameBytes();

  /**
   * @return Whether the namePrefix field is set.
   */
  boolean hasNamePrefix();
  /**
   * @return The namePrefix.
   */
  String getNamePrefix();
  /**
   * @return The bytes for namePrefix.
   */
  ByteString
      getNamePrefixBytes();

  /**
   * @return Whether the nameSuffix field is set.
   */
  boolean hasNameSuffix();
  /**
   * @return The nameSuffix.
   */
  String getNameSuffix();
  /**
   * @return The bytes for nameSuffix.
   */
  ByteString
      getNameSuffixBytes();

  /**
   * @return Whether the maidenName field is set.
   */
  boolean hasMaidenName();
  /**
   * @return The maidenName.
   */
  String getMaidenName();
  /**
   * @return The bytes for maidenName.
   */
  ByteString
      getMaidenNameBytes();

  /**
   * @return Whether the note field is set.
   */
  boolean hasNote();
  /**
   * @return The note.
   */
  String getNote();
  /**
   * @return The bytes for note.
   */
  ByteString
      getNoteBytes();

  /**
   * Repeated fields have no has*() method, so an absent field and an empty list look the same to
   * callers.
   */
  java.util.List<ContactAddress> 
      getAddressList();
  /**
   * The index must lie from 0 to getAddressCount() minus one, so an empty list has no valid index.
   */
  ContactAddress getAddress(int index);
  int getAddressCount();

  java.util.List<ContactEmail> 
      getEmailList();
  ContactEmail getEmail(int index);
  int getEmailCount();

  java.util.List<ContactTelephoneNumber> 
      getTelephoneNumberList();
  ContactTelephoneNumber getTelephoneNumber(int index);
  int getTelephoneNumberCount();

  /**
   * The url field holds ContactWebsite entries. getUrl(i) needs i below getUrlCount().
   */
  java.util.List<ContactWebsite> 
      getUrlList();
  ContactWebsite getUrl(int index);
  int getUrlCount();

  java.util.List<ContactSocialMedia> 
      getSocialMediaList();
  ContactSocialMedia getSocialMedia(int index);
  int getSocialMediaCount();

  /**
   * @return Whether the source field is set.
   */
  boolean hasSource();
  /**
   * @return The source.
   */
  ContactSource getSource();

  /**
   * @return Whether the sourceId field is set.
   */
  boolean hasSourceId();
  /**
   * @return The sourceId.
   */
  String getSourceId();
  /**
   * @return The bytes for sourceId.
   */
  ByteString
      getSourceIdBytes();

  /**
   * @return Whether the phoneticFirstName field is set.
   */
  boolean hasPhoneticFirstName();
  /**
   * @return The phoneticFirstName.
   */
  String getPhoneticFirstName();
  /**
   * @return The bytes for phoneticFirstName.
   */
  ByteString
      getPhoneticFirstNameBytes();

  /**
   * @return Whether the phoneticMiddleName field is set.
   */
  boolean hasPhoneticMiddleName();
  /**
   * @return The phoneticMiddleName.
   */
  String getPhoneticMiddleName();
  /**
   * @return The bytes for phoneticMiddleName.
   */
  ByteString
      getPhoneticMiddleNameBytes();

  /**
   * @return Whether the phoneticLastName field is set.
   */
  boolean hasPhoneticLastName();
  /**
   * @return The phoneticLastName.
   */
  String getPhoneticLastName();
  /**
   * @return The bytes for phoneticLastName.
   */
  ByteString
      getPhoneticLastNameBytes();

  java.util.List<ContactOtherDate> 
      getOtherDateList();
  /**
   * Other dates use the same index rule as the other repeated fields: 0 to getOtherDateCount()
   * minus one.
   */
  ContactOtherDate getOtherDate(int index);
  int getOtherDateCount();

  /**
   * @return Whether the organization field is set.
   */
  boolean hasOrganization();
  /**
   * @return The organization.
   */
  ContactOrganization getOrganization();

  /**
   * @return Whether the birthdayDate field is set.
   */
  boolean hasBirthdayDate();
  /**
   * @return The birthdayDate.
   */
  ContactDate getBirthdayDate();

  /**
   * Related entries follow the same list, index and count pattern. getRelated(i) needs i below
   * getRelatedCount().
   */
  java.util.List<ContactRelated> 
      getRelatedList();
  ContactRelated getRelated(int index);
  int getRelatedCount();
}
