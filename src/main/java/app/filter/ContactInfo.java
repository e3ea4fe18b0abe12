package app.filter;

import android.net.Uri;

import com.samsung.android.dialtacts.model.data.PreferredSim;

/**
 * The contact found for a phone number or e-mail address by a phone lookup: who it is, the
 * number as the contact stores it (its type, label, normalized form and the number that matched),
 * the photo and lookup URI, and the SIM the contact prefers. The call log caches these columns
 * with each call. Fields left unset stay null, 0 or false.
 */
public final class ContactInfo {
    public long contactId;
    public String displayName;
    public String displayNameAlt;
    /** A ContactsContract.CommonDataKinds.Phone type, such as TYPE_MOBILE. */
    public int numberType;
    /** The custom label of a number of TYPE_CUSTOM. */
    public String numberLabel;
    public String number;
    public String normalizedNumber;
    public String matchedNumber;
    public long photoId;
    public String lookupKey;
    public String photoUri;
    public Uri lookupUri;
    public boolean starred;
    public boolean isProfile;
    public int displayNameSource;
    public PreferredSim simAccountInfo;
    public String secPrimaryNameInitial;

    public long getContactId() {
        return contactId;
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDisplayNameAlt(String displayNameAlt) {
        this.displayNameAlt = displayNameAlt;
    }

    public void setNumberType(int numberType) {
        this.numberType = numberType;
    }

    public void setNumberLabel(String numberLabel) {
        this.numberLabel = numberLabel;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setNormalizedNumber(String normalizedNumber) {
        this.normalizedNumber = normalizedNumber;
    }

    public void setPhotoId(long photoId) {
        this.photoId = photoId;
    }

    public String getLookupKey() {
        return lookupKey;
    }

    public void setLookupKey(String lookupKey) {
        this.lookupKey = lookupKey;
    }

    public String getPhotoUri() {
        return photoUri;
    }

    public void setPhotoUri(String photoUri) {
        this.photoUri = photoUri;
    }

    public Uri getLookupUri() {
        return lookupUri;
    }

    public void setLookupUri(Uri lookupUri) {
        this.lookupUri = lookupUri;
    }

    public void setStarred(boolean starred) {
        this.starred = starred;
    }

    public void setProfile(boolean isProfile) {
        this.isProfile = isProfile;
    }

    public void setDisplayNameSource(int displayNameSource) {
        this.displayNameSource = displayNameSource;
    }

    public PreferredSim getSimAccountInfo() {
        return simAccountInfo;
    }

    public void setSimAccountInfo(PreferredSim simAccountInfo) {
        this.simAccountInfo = simAccountInfo;
    }

    public void setSecPrimaryNameInitial(String secPrimaryNameInitial) {
        this.secPrimaryNameInitial = secPrimaryNameInitial;
    }
}
