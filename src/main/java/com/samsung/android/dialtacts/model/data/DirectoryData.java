/*
 * Describes one contacts directory by its id, type, display name, account type and two flags.
 * Static helpers classify a raw directory id as enterprise or remote through the platform's
 * ContactsContract.Directory checks. equals and hashCode cover the same six fields, so two
 * instances that are equal also hash alike.
 */
package com.samsung.android.dialtacts.model.data;

import android.provider.ContactsContract;

public final class DirectoryData {
    public long mDirectoryId;
    public String mDirectoryType;
    public String mDisplayName;
    public boolean mPriorityDirectory;
    public boolean mIsPhotoSupported;
    public String mDirectoryAccountType;

    /**
     * Ids -1 and -101 are rejected before the platform check, so they never count as enterprise.
     */
    public static boolean isEnterpriseDirectory(long j) {
        return j != -1 && j != -101 && ContactsContract.Directory.isEnterpriseDirectoryId(j);
    }

    /**
     * Ids -1 and -101 are rejected here too, so they never count as remote.
     */
    public static boolean isRemoteDirectory(long j) {
        return j != -1 && j != -101 && ContactsContract.Directory.isRemoteDirectoryId(j);
    }

    /** Same test as isEnterpriseDirectory, under the name the search loaders call. */
    public static boolean isEnterpriseDirectoryId(long j) {
        return isEnterpriseDirectory(j);
    }

    /** Same test as isRemoteDirectory, under the name the directory list loader calls. */
    public static boolean isRemoteId(long j) {
        return isRemoteDirectory(j);
    }

    public long getId() {
        return this.mDirectoryId;
    }

    public void setId(long id) {
        this.mDirectoryId = id;
    }

    /**
     * Returns the same field as getId.
     */
    public long getDirectoryId() {
        return this.mDirectoryId;
    }

    public String getDirectoryType() {
        return this.mDirectoryType;
    }

    public void setDirectoryType(String directoryType) {
        this.mDirectoryType = directoryType;
    }

    public String getDisplayName() {
        return this.mDisplayName;
    }

    public void setDisplayName(String displayName) {
        this.mDisplayName = displayName;
    }

    public String getAccountType() {
        return this.mDirectoryAccountType;
    }

    public void setAccountType(String accountType) {
        this.mDirectoryAccountType = accountType;
    }

    /**
     * The provider's account type: the search loaders tell the KT114 directory apart by it
     * ("com.samsung.kt114provider2"), the same value the directory list loader reads as accountType.
     */
    public String getProviderName() {
        return this.mDirectoryAccountType;
    }

    /**
     * Only the id is set; the strings stay null and both flags false.
     */
    public DirectoryData(long j) {
        this.mDirectoryId = j;
    }

    public DirectoryData() {
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DirectoryData)) {
            return false;
        }
        DirectoryData directoryData = (DirectoryData) obj;
        directoryData.getClass();
        if (this.mDirectoryId != directoryData.mDirectoryId) {
            return false;
        }
        String str = this.mDirectoryType;
        String str2 = directoryData.mDirectoryType;
        // Null-safe string test: two nulls match, a null and a non-null do not.
        if (str != null ? !str.equals(str2) : str2 != null) {
            return false;
        }
        str = this.mDisplayName;
        str2 = directoryData.mDisplayName;
        if (str != null ? !str.equals(str2) : str2 != null) {
            return false;
        }
        if (this.mPriorityDirectory != directoryData.mPriorityDirectory) {
            return false;
        }
        if (this.mIsPhotoSupported != directoryData.mIsPhotoSupported) {
            return false;
        }
        str = this.mDirectoryAccountType;
        str2 = directoryData.mDirectoryAccountType;
        if (str == null) {
            if (str2 != null) {
                return false;
            }
        } else if (!str.equals(str2)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int hashCode;
        long j = this.mDirectoryId;
        int i;
        // Folds the 64-bit id into an int by XORing its high half into its low half, then adds 59;
        // for id 5 the high half is 0, so the seed is 5 + 59 = 64.
        int i2 = ((int) (j ^ (j >>> 32))) + 59;
        String str = this.mDirectoryType;
        // A null string contributes 43 in place of its hash.
        hashCode = str == null ? 43 : str.hashCode();
        hashCode += i2 * 59;
        str = this.mDisplayName;
        i2 = str == null ? 43 : str.hashCode();
        // Each boolean contributes 79 when true and 97 when false, and every step multiplies the
        // running total by 59; int overflow simply wraps.
        i = (((i2 + (hashCode * 59)) * 59) + (this.mPriorityDirectory ? 79 : 97)) * 59;
        if (this.mIsPhotoSupported) {
            hashCode = 79;
        } else {
            hashCode = 97;
        }
        i = (hashCode + i) * 59;
        str = this.mDirectoryAccountType;
        hashCode = str == null ? 43 : str.hashCode();
        return i + hashCode;
    }

    @Override
    public final String toString() {
        // Lists all six fields, the same ones equals compares.
        return "DirectoryData(mDirectoryId=" + this.mDirectoryId + ", mDirectoryType=" + this.mDirectoryType + ", mDisplayName=" + this.mDisplayName + ", mPriorityDirectory=" + this.mPriorityDirectory + ", mIsPhotoSupported=" + this.mIsPhotoSupported + ", mDirectoryAccountType=" + this.mDirectoryAccountType + ")";
    }
}
