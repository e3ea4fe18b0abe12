/*
 * Holds the display data for one contact row, filled from a BaseContact either by a constructor or
 * by rebinding an existing instance with bind. The main text falls back from display name to a
 * fixed string resource in the constructor, and from display name to nickname in bind. The photo
 * URI is either built from a data-row id or parsed from a stored string. The lookup key is read
 * lazily from the wrapped contact, and equals, hashCode and toString all go through getLookupKey,
 * so comparing or printing an item can fill that field.
 */
package app.background;

import app.Logger2;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import java.util.Objects;

import app.parcel4.StringFormatter;

import app.text.DebugLog;

import app.dialpad.dsds.DialpadProviderFactory;

import com.samsung.android.dialtacts.model.data.BaseContact;

// position, selectedDataString, lastModified and isFixed are always 0, "", 0 and false.
public final class ContactListItem {
   public long directoryId;
   public long id;
   public int dataType;
   public boolean hasHeader;
   public boolean isRcsAvailable;
   public long rcsCapability;
   public String mainText;
   public String subText;
   public Uri photoUri;
   public String headerName;
   public long photoId;
   public boolean hasPhoneNumber;
   public String lookupKey;
   public String snippet;
   public String number;
   public String emailAddress;
   public boolean isFirst;
   public boolean isLast;
   public boolean isSelectedColor;
   /**
    * Wraps the bound contact so getLookupKey can read it later; null until bind runs.
    */
   public DialpadProviderFactory contactHolder;

   public ContactListItem() {
      this.directoryId = 0L;
      this.isRcsAvailable = false;
      // Both the no-argument constructor and the contact constructor start at -10000, while bind
      // sets 0, so a bound item never equals an unbound one on this field.
      this.rcsCapability = -10000L;
      this.hasHeader = false;
      // The no-argument constructor defaults to type 2; the contact constructor takes the type
      // from its argument.
      this.dataType = 2;
   }

   public ContactListItem(BaseContact baseContact, int dataType) {
      this.directoryId = 0L;
      this.hasHeader = false;
      this.isRcsAvailable = false;
      this.rcsCapability = -10000L;
      this.dataType = dataType;
      // A null contact still yields a usable row: placeholder text, empty subText, zero ids and no
      // photo.
      if (baseContact == null) {
         this.mainText = Logger2.getContext().getString(2131952737);
         this.subText = "";
         this.photoId = 0L;
         this.id = 0L;
         this.photoUri = null;
      } else {
         DebugLog.appendAndLog(new StringBuilder("baseContact.getDisplayName() : "), baseContact.displayName, "ContactListItem");
         String displayName = baseContact.displayName;
         if (TextUtils.isEmpty(displayName)) {
            this.mainText = Logger2.getContext().getString(2131952737);
         } else {
            this.mainText = displayName;
         }

         // The contact constructor never builds a Data content URI; the photo comes only from
         // displayNameAlt.
         this.photoId = baseContact.rawContactId;
         if (TextUtils.isEmpty(baseContact.displayNameAlt)) {
            this.photoUri = null;
         } else {
            this.photoUri = Uri.parse(baseContact.displayNameAlt);
         }
      }

      StringBuilder message = new StringBuilder("mainText : ");
      message.append(this.mainText);
      message.append("subText : ");
      DebugLog.appendAndLog(message, this.subText, "ContactListItem");
   }

   /**
    * Leaves every field at its Java default, so dataType and rcsCapability are 0 here, unlike in
    * the other constructors.
    */
   public ContactListItem(int marker) {
   }

   /**
    * A non-empty key is returned as is; the holder is read only while the key is null or empty and
    * a holder exists.
    */
   public final String getLookupKey() {
      DialpadProviderFactory holder = this.contactHolder;
      if (holder != null && TextUtils.isEmpty(this.lookupKey)) {
         this.lookupKey = ((BaseContact)holder.getArg()).getLookupKey();
      }

      return this.lookupKey;
   }

   public final void bind(BaseContact baseContact, int dataType, String headerName) {
      this.hasHeader = false;
      this.dataType = dataType;
      this.photoId = baseContact.rawContactId;
      this.number = baseContact.nickname;
      this.id = baseContact.contactId;
      this.snippet = baseContact.phoneticName;
      this.isRcsAvailable = false;
      this.rcsCapability = 0L;
      // getLookupKey reads the contact back from this holder.
      this.contactHolder = new DialpadProviderFactory(11, baseContact);
      if (!TextUtils.isEmpty(headerName)) {
         this.hasHeader = true;
         this.headerName = headerName;
      } else {
         this.hasHeader = false;
      }

      String text;
      // Fallback order is display name, then nickname, then null; a contact with no display name
      // and nickname "Bo" gets mainText "Bo".
      if (!TextUtils.isEmpty(baseContact.displayName)) {
         text = baseContact.displayName;
      } else if (!TextUtils.isEmpty(baseContact.nickname)) {
         text = baseContact.nickname;
      } else {
         if (TextUtils.isEmpty(null)) {
            TextUtils.isEmpty(null);
         }
         text = null;
      }

      this.mainText = text;
      // For other data types the previous subText is kept.
      if (dataType != 0 && dataType != 4) {
         // Types 7 and 9 clear the sub-line, and type 13 shows the company like types 0 and 4.
         if (dataType == 7) {
            this.subText = null;
         } else if (dataType == 9) {
            this.subText = null;
         } else if (dataType == 13) {
            this.subText = baseContact.company;
         }
      } else {
         this.subText = baseContact.company;
      }

      if (!TextUtils.isEmpty(this.subText)) {
         DebugLog.appendAndLog(StringFormatter.concat(dataType, "dataType : ", " subText : "), this.subText, "ContactListItem");
      }

      // bind always clears the email, whatever the item held before.
      this.emailAddress = null;
      long photoId = baseContact.rawContactId;
      this.photoId = photoId;
      if (photoId == 0L) {
         this.photoUri = !TextUtils.isEmpty(baseContact.displayNameAlt) ? Uri.parse(baseContact.displayNameAlt) : null;
      } else {
         this.photoUri = ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, photoId);
      }

      this.hasPhoneNumber = baseContact.isSuperPrimary;
   }

   /**
    * The holder itself is not compared, only the lookup key read from it, and reading that key may
    * fill lookupKey on either item.
    */
   @Override
   public final boolean equals(Object other) {
      if (other == this) {
         return true;
      } else if (!(other instanceof ContactListItem)) {
         return false;
      } else {
         ContactListItem item = (ContactListItem)other;
         if (this.directoryId != item.directoryId) {
            return false;
         } else if (this.id != item.id) {
            return false;
         } else if (this.dataType != item.dataType) {
            return false;
         } else if (this.hasHeader != item.hasHeader) {
            return false;
         } else if (this.isRcsAvailable != item.isRcsAvailable) {
            return false;
         } else if (this.rcsCapability != item.rcsCapability) {
            return false;
         } else if (!"".equals("")) {
            return false;
         } else if (!Objects.equals(this.mainText, item.mainText)) {
            return false;
         } else if (!Objects.equals(this.subText, item.subText)) {
            return false;
         } else if (!Objects.equals(this.photoUri, item.photoUri)) {
            return false;
         } else if (!Objects.equals(this.headerName, item.headerName)) {
            return false;
         } else if (this.photoId != item.photoId) {
            return false;
         } else if (this.hasPhoneNumber != item.hasPhoneNumber) {
            return false;
         } else if (!Objects.equals(this.getLookupKey(), item.getLookupKey())) {
            return false;
         } else if (!Objects.equals(this.snippet, item.snippet)) {
            return false;
         } else if (!Objects.equals(this.number, item.number)) {
            return false;
         } else if (!Objects.equals(this.emailAddress, item.emailAddress)) {
            return false;
         } else if (this.isFirst != item.isFirst) {
            return false;
         } else if (this.isLast != item.isLast) {
            return false;
         } else {
            return this.isSelectedColor == item.isSelectedColor;
         }
      }
   }

   /**
    * Mixes fields with multiplier 59 in the same order that equals checks them: each true flag
    * adds 79, each false flag adds 97 and each null reference adds 43. Longs are folded as (int)(v
    * ^ v >>> 32), so an id of 5 contributes 5.
    */
   @Override
   public final int hashCode() {
      int result = 1;
      long directoryId = this.directoryId;
      result = result * 59 + (int)(directoryId ^ directoryId >>> 32);
      long id = this.id;
      result = result * 59 + (int)(id ^ id >>> 32);
      // position
      result = result * 59;
      result = result * 59 + this.dataType;
      // Position stays a constant slot, so the hash layout keeps room for the fields that are
      // fixed in this class.
      result = result * 59 + (this.hasHeader ? 79 : 97);
      result = result * 59 + (this.isRcsAvailable ? 79 : 97);
      long rcsCapability = this.rcsCapability;
      result = result * 59 + (int)(rcsCapability ^ rcsCapability >>> 32);
      // selectedDataString
      result = result * 59 + "".hashCode();
      // lastModified
      result = result * 59 + (int)0L;
      String mainText = this.mainText;
      result = result * 59 + (mainText == null ? 43 : mainText.hashCode());
      String subText = this.subText;
      result = result * 59 + (subText == null ? 43 : subText.hashCode());
      Uri photoUri = this.photoUri;
      result = result * 59 + (photoUri == null ? 43 : photoUri.hashCode());
      String headerName = this.headerName;
      result = result * 59 + (headerName == null ? 43 : headerName.hashCode());
      long photoId = this.photoId;
      result = result * 59 + (int)(photoId ^ photoId >>> 32);
      result = result * 59 + (this.hasPhoneNumber ? 79 : 97);
      String lookupKey = this.getLookupKey();
      result = result * 59 + (lookupKey == null ? 43 : lookupKey.hashCode());
      String snippet = this.snippet;
      result = result * 59 + (snippet == null ? 43 : snippet.hashCode());
      String number = this.number;
      result = result * 59 + (number == null ? 43 : number.hashCode());
      String emailAddress = this.emailAddress;
      result = result * 59 + (emailAddress == null ? 43 : emailAddress.hashCode());
      result = result * 59 + (this.isFirst ? 79 : 97);
      result = result * 59 + (this.isLast ? 79 : 97);
      result = result * 59 + (this.isSelectedColor ? 79 : 97);
      // isFixed
      return result * 59 + 97;
   }

   /**
    * Fields that are always fixed here are printed as literal text, and the lookup key goes
    * through the getter.
    */
   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("ContactListItem(directoryId=");
      builder.append(this.directoryId);
      builder.append(", id=");
      builder.append(this.id);
      builder.append(", position=0, dataType=");
      builder.append(this.dataType);
      builder.append(", hasHeader=");
      builder.append(this.hasHeader);
      builder.append(", isRcsAvailable=");
      builder.append(this.isRcsAvailable);
      builder.append(", rcsCapability=");
      builder.append(this.rcsCapability);
      builder.append(", selectedDataString=, lastModified=0, mainText=");
      builder.append(this.mainText);
      builder.append(", subText=");
      builder.append(this.subText);
      builder.append(", photoUri=");
      builder.append(this.photoUri);
      builder.append(", headerName=");
      builder.append(this.headerName);
      builder.append(", photoId=");
      builder.append(this.photoId);
      builder.append(", hasPhoneNumber=");
      builder.append(this.hasPhoneNumber);
      builder.append(", lookupKey=");
      builder.append(this.getLookupKey());
      builder.append(", snippet=");
      builder.append(this.snippet);
      builder.append(", number=");
      builder.append(this.number);
      builder.append(", emailAddress=");
      builder.append(this.emailAddress);
      builder.append(", isFirst=");
      builder.append(this.isFirst);
      builder.append(", isLast=");
      builder.append(this.isLast);
      builder.append(", isSelectedColor=");
      return DebugLog.appendAndBuild(builder, this.isSelectedColor, ", isFixed=false)");
   }
}
