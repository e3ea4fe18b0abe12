/*
 * Models a contact record as public, mutable fields with value semantics. equals compares all
 * fifteen fields and treats two null strings as equal. hashCode folds exactly those fields, plus
 * one fixed term, into a running hash with multiplier 59, so equal objects always hash alike.
 * toString renders every field under an m-prefixed label and also prints a user-profile flag that
 * is always false. Nothing is validated or defaulted, so any string field may be null.
 */
package com.samsung.android.dialtacts.model.data;

import app.calllog.history2.ViewUtils;

/**
 * Every field is public and writable. An instance stored in a HashMap key or a HashSet must not
 * change while it is stored, or its hash no longer matches its bucket and lookups miss it.
 */
public final class GalContact {
    public long contactId;
    public String displayName;
    public long photoId;
    public String photoUri;
    public String lookupKey;
    public String linkAccounts;
    public boolean sortKey;
    public String linkCount;
    public String company;
    public String title;
    public String workPhone;
    public String homePhone;
    public String mobilePhone;
    public boolean hasEmail;
    public String phoneticName;

    @Override
    public final boolean equals(Object obj) {
        // Comparing a contact with itself skips the field-by-field walk.
        if (obj == this) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false without a separate null
        // check.
        if (!(obj instanceof GalContact)) {
            return false;
        }
        GalContact other = (GalContact) obj;
        // Fields are checked in declaration order, and the first mismatch returns false at once.
        if (this.contactId != other.contactId) {
            return false;
        }
        String displayName = this.displayName;
        String otherDisplayName = other.displayName;
        // Null-aware string comparison: two nulls are equal, a null and a non-null are unequal,
        // and otherwise String.equals decides. Each remaining string field repeats this pattern.
        if (displayName == null) {
            if (otherDisplayName != null) {
                return false;
            }
        } else if (!displayName.equals(otherDisplayName)) {
            return false;
        }
        if (this.photoId != other.photoId) {
            return false;
        }
        String photoUri = this.photoUri;
        String otherPhotoUri = other.photoUri;
        if (photoUri == null) {
            if (otherPhotoUri != null) {
                return false;
            }
        } else if (!photoUri.equals(otherPhotoUri)) {
            return false;
        }
        String lookupKey = this.lookupKey;
        String otherLookupKey = other.lookupKey;
        if (lookupKey == null) {
            if (otherLookupKey != null) {
                return false;
            }
        } else if (!lookupKey.equals(otherLookupKey)) {
            return false;
        }
        String linkAccounts = this.linkAccounts;
        String otherLinkAccounts = other.linkAccounts;
        if (linkAccounts == null) {
            if (otherLinkAccounts != null) {
                return false;
            }
        } else if (!linkAccounts.equals(otherLinkAccounts)) {
            return false;
        }
        // sortKey is a boolean here, so it is compared directly.
        if (this.sortKey != other.sortKey) {
            return false;
        }
        String linkCount = this.linkCount;
        String otherLinkCount = other.linkCount;
        if (linkCount == null) {
            if (otherLinkCount != null) {
                return false;
            }
        } else if (!linkCount.equals(otherLinkCount)) {
            return false;
        }
        String company = this.company;
        String otherCompany = other.company;
        if (company == null) {
            if (otherCompany != null) {
                return false;
            }
        } else if (!company.equals(otherCompany)) {
            return false;
        }
        String title = this.title;
        String otherTitle = other.title;
        if (title == null) {
            if (otherTitle != null) {
                return false;
            }
        } else if (!title.equals(otherTitle)) {
            return false;
        }
        String workPhone = this.workPhone;
        String otherWorkPhone = other.workPhone;
        if (workPhone == null) {
            if (otherWorkPhone != null) {
                return false;
            }
        } else if (!workPhone.equals(otherWorkPhone)) {
            return false;
        }
        String homePhone = this.homePhone;
        String otherHomePhone = other.homePhone;
        if (homePhone == null) {
            if (otherHomePhone != null) {
                return false;
            }
        } else if (!homePhone.equals(otherHomePhone)) {
            return false;
        }
        String mobilePhone = this.mobilePhone;
        String otherMobilePhone = other.mobilePhone;
        if (mobilePhone == null) {
            if (otherMobilePhone != null) {
                return false;
            }
        } else if (!mobilePhone.equals(otherMobilePhone)) {
            return false;
        }
        if (this.hasEmail != other.hasEmail) {
            return false;
        }
        String phoneticName = this.phoneticName;
        String otherPhoneticName = other.phoneticName;
        if (phoneticName == null) {
            if (otherPhoneticName != null) {
                return false;
            }
        } else if (!phoneticName.equals(otherPhoneticName)) {
            return false;
        }
        // Reached only when all fifteen fields match.
        return true;
    }

    @Override
    public final int hashCode() {
        long contactId = this.contactId;
        String displayName = this.displayName;
        // 43 is the hash used for a null string. It stays 43 unless phoneticName is non-null at
        // the end.
        int phoneticHash = 43;
        // A long is folded to int by XORing its high half into its low half. For example,
        // contactId 5 gives 5, and with a null displayName this step yields (5 + 59) * 59 + 43 =
        // 3819.
        int withDisplayName = ((((int) (contactId ^ (contactId >>> 32))) + 59) * 59) + (displayName == null ? 43 : displayName.hashCode());
        long photoId = this.photoId;
        String photoUri = this.photoUri;
        int withPhotoId = ((withDisplayName * 59) + ((int) (photoId ^ (photoId >>> 32)))) * 59;
        int withPhotoUri = (photoUri == null ? 43 : photoUri.hashCode()) + withPhotoId;
        String lookupKey = this.lookupKey;
        // 97 stands for the constant false of mIsUserProfile
        int withUserProfile = ((((withPhotoUri * 59) + (lookupKey == null ? 43 : lookupKey.hashCode())) * 59) + 97) * 59;
        String linkAccounts = this.linkAccounts;
        // Booleans add 79 for true and 97 for false, so flipping sortKey changes its term by 18.
        int withSortKey = (((withUserProfile + (linkAccounts == null ? 43 : linkAccounts.hashCode())) * 59) + (this.sortKey ? 79 : 97)) * 59;
        String linkCount = this.linkCount;
        int withLinkCount = (withSortKey + (linkCount == null ? 43 : linkCount.hashCode())) * 59;
        String company = this.company;
        int withCompany = (withLinkCount + (company == null ? 43 : company.hashCode())) * 59;
        String title = this.title;
        int withTitle = (withCompany + (title == null ? 43 : title.hashCode())) * 59;
        String workPhone = this.workPhone;
        int withWorkPhone = (withTitle + (workPhone == null ? 43 : workPhone.hashCode())) * 59;
        String homePhone = this.homePhone;
        int withHomePhone = (withWorkPhone + (homePhone == null ? 43 : homePhone.hashCode())) * 59;
        String mobilePhone = this.mobilePhone;
        // Every multiplication and addition wraps silently on int overflow. Only agreement with
        // equals matters, not the size of the number.
        int withHasEmail = ((withHomePhone + (mobilePhone == null ? 43 : mobilePhone.hashCode())) * 59) + (this.hasEmail ? 79 : 97);
        String phoneticName = this.phoneticName;
        int prefix = withHasEmail * 59;
        if (phoneticName != null) {
            phoneticHash = phoneticName.hashCode();
        }
        // Final step: the running hash times 59, plus phoneticName's hash or 43 if it is null.
        return prefix + phoneticHash;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("GALContact(mId=");
        sb.append(this.contactId);
        sb.append(", mDisplayName=");
        sb.append(this.displayName);
        sb.append(", mPhotoId=");
        sb.append(this.photoId);
        sb.append(", mPhotoUri=");
        sb.append(this.photoUri);
        sb.append(", mLookupKey=");
        sb.append(this.lookupKey);
        sb.append(", mIsUserProfile=");
        // The profile flag is printed as a literal false, which matches the constant term folded
        // into hashCode. No field backs it.
        sb.append(false);
        sb.append(", mLinkAccounts=");
        sb.append(this.linkAccounts);
        sb.append(", mSortKey=");
        sb.append(this.sortKey);
        sb.append(", mLinkCount=");
        sb.append(this.linkCount);
        sb.append(", mCompany=");
        sb.append(this.company);
        sb.append(", mTitle=");
        sb.append(this.title);
        sb.append(", mWorkPhone=");
        sb.append(this.workPhone);
        sb.append(", mHomePhone=");
        sb.append(this.homePhone);
        sb.append(", mMobilePhone=");
        sb.append(this.mobilePhone);
        sb.append(", mHasEmail=");
        sb.append(this.hasEmail);
        sb.append(", mPhoneticName=");
        return ViewUtils.appendStrings(sb, this.phoneticName, ")");
    }
}
