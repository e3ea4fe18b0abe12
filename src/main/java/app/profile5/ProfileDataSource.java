/*
 * Reads and updates the account profile that another package's content provider holds. Name and
 * photo come from a single-row URI, and the phone, email, messenger, web and event items come from
 * a multi-row URI, all through one shared ContentResolver. Display names are formatted by querying
 * the contacts provider's complete_name path. If that query throws, the name is joined by hand.
 * The constructor reads a provider version from another package's meta-data and, only when it is
 * nonzero, a client id from this app's own meta-data. updateProfile then sends that client id as
 * the call argument.
 */
package app.profile5;

import app.Logger2;

import app.profile4.TextHolder;
import app.profile4.ProfileName;
import app.profile4.SAProfileData;
import app.data.constants.ContactsUris;
import logging.LogUtils;
import app.text.DebugLog;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;

import app.parcel4.StringFormatter;

public final class ProfileDataSource implements PhotoSourceHolder {
    /**
     * Single-row view holding the name columns read by getName and the photo blob read by
     * getPhoto.
     */
    public static final Uri PROFILE_SINGLE_URI = Uri.parse("content://com.samsung.android.mobileservice.profileProvider/new_profile_single");
    /**
     * Multi-row view read by getMultiItems, with one row per item and a category column.
     */
    public static final Uri PROFILE_MULTI_URI = Uri.parse("content://com.samsung.android.mobileservice.profileProvider/new_profile_multi");
    /**
     * Obtained from Logger2.getContext() when the object is built, so that context must already
     * exist.
     */
    public final ContentResolver resolver = Logger2.getContext().getContentResolver();
    /**
     * Stays 0 when the package is missing or its meta-data lacks the key.
     */
    public final float version;
    /**
     * Empty when the version is 0 or reading this app's meta-data fails. It can be null if the
     * meta-data lacks the key, since Bundle.getString returns null then.
     */
    public final String clientId;

    public ProfileDataSource() {
        float f = 0.0F;
        ApplicationInfo applicationInfo = null;
        try {
            // 128 is PackageManager.GET_META_DATA, without which metaData would not be filled. A
            // missing package leaves applicationInfo null and the version at 0.
            applicationInfo = Logger2.getContext().getPackageManager().getApplicationInfo("com.osp.app.signin", 128);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (!(applicationInfo == null || applicationInfo.metaData == null)) {
            f = applicationInfo.metaData.getFloat("ProfileProviderVersion", 0.0f);
        }
        this.version = f;
        Bundle bundle = null;
        // The client id is only looked up when a provider version was found.
        if (this.version != 0.0f) {
            try {
                bundle = Logger2.getContext().getPackageManager().getApplicationInfo(Logger2.getContext().getPackageName(), 128).metaData;
            } catch (Exception e2) {
                Logger2.log("ProfileModel-SA-DataSource", "Caught non-fatal exception while retrieving ClientId: " + e2.getMessage());
            }
        }
        if (bundle != null) {
            this.clientId = bundle.getString("com.samsung.android.mobileservice.AppId");
        } else {
            this.clientId = "";
        }
    }

    // Sorts the rows of the multi-item cursor into the lists of the profile by their category
    public static void readMultiItems(Cursor cursor, SAProfileData sAProfileData) {
        // Consumes the cursor from its current position with moveToNext; a fresh cursor starts at
        // its first row. Example: a category 1 row with value "555" and type "2" lands in
        // phoneNumberList. Rows with a category outside 0 to 4 are dropped.
        while (cursor.moveToNext()) {
            int category = cursor.getInt(cursor.getColumnIndexOrThrow("category"));
            String value = cursor.getString(cursor.getColumnIndexOrThrow("value"));
            String label = "";
            // Category 3 rows never read the type and label columns, and both stay empty strings.
            String type = category == 3 ? "" : cursor.getString(cursor.getColumnIndexOrThrow("type"));
            if (category != 3) {
                label = cursor.getString(cursor.getColumnIndexOrThrow("label"));
            }
            TextHolder textHolder = new TextHolder();
            textHolder.primaryText = value;
            textHolder.secondaryText = type;
            textHolder.tertiaryText = label;
            switch (category) {
                case 0:
                    sAProfileData.messengerList.add(textHolder);
                    break;
                case 1:
                    sAProfileData.phoneNumberList.add(textHolder);
                    break;
                case 2:
                    sAProfileData.emailAddressList.add(textHolder);
                    break;
                case 3:
                    sAProfileData.webAddressList.add(textHolder);
                    break;
                case 4:
                    sAProfileData.eventList.add(textHolder);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns null when no profile row exists. Format 1 or -1 formats given name first; any other
     * value asks the provider for the other order.
     */
    public final String getDisplayName(int nameFormat) {
        ProfileName name = getName();
        if (name == null) {
            Logger2.log("ProfileModel-SA-DataSource", "getDisplayName null");
            return null;
        }
        DebugLog.logAppended(StringFormatter.concatInt(nameFormat, "disp order ", " name "), name.familyName, "ProfileModel-SA-DataSource");
        if (nameFormat == 1 || nameFormat == -1) {
            return getProfileDisplayName(name, true);
        }
        return getProfileDisplayName(name, false);
    }

    /**
     * Passes each name part as a query parameter on the complete_name path, but only for keys in
     * ContactsUris.DATA_COLUMNS with a non-empty value, and reads the formatted result from column
     * data1. No row gives "".
     */
    public final String getProfileDisplayName(ProfileName profileName, boolean z) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("data4", profileName.prefixName);
        contentValues.put("data2", profileName.givenName);
        contentValues.put("data5", profileName.middleName);
        contentValues.put("data3", profileName.familyName);
        contentValues.put("data6", profileName.suffixName);
        Uri.Builder buildUpon = ContactsContract.AUTHORITY_URI.buildUpon();
        buildUpon.appendPath("complete_name");
        String[] strArr = ContactsUris.DATA_COLUMNS;
        int length = strArr.length;
        int i = 0;
        while (i < length) {
            String str = strArr[i];
            if (contentValues.containsKey(str) && !TextUtils.isEmpty(contentValues.getAsString(str))) {
                buildUpon.appendQueryParameter(str, contentValues.getAsString(str));
            }
            i++;
        }
        // The flag is added only for the non-default order; given-name-first sends no flag.
        if (!z) {
            buildUpon.appendQueryParameter("givenNameFirstFlag", "false");
        }
        String str2;
        // Try-with-resources closes the cursor on every path; an exception from the query or the
        // read goes to the fallback.
        try (Cursor query = this.resolver.query(buildUpon.build(), new String[]{"data1"}, null, null, null)) {
            if (query != null && query.moveToFirst()) {
                str2 = query.getString(query.getColumnIndexOrThrow("data1"));
            } else {
                str2 = "";
            }
        } catch (Exception e) {
            Logger2.logWarning("ProfileModel-SA-DataSource", "getProfileDisplayName error : " + e.getMessage());
            // Build the name by hand when the contacts provider cannot do it
            StringBuilder stringBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(profileName.prefixName)) {
                stringBuilder.append(profileName.prefixName);
            }
            if (!TextUtils.isEmpty(profileName.familyName)) {
                if (!TextUtils.isEmpty(stringBuilder)) {
                    stringBuilder.append(" ");
                }
                stringBuilder.append(profileName.familyName);
            }
            if (!TextUtils.isEmpty(profileName.givenName)) {
                if (!TextUtils.isEmpty(stringBuilder)) {
                    stringBuilder.append(", ");
                }
                stringBuilder.append(profileName.givenName);
            }
            if (!TextUtils.isEmpty(profileName.middleName)) {
                if (!TextUtils.isEmpty(stringBuilder)) {
                    stringBuilder.append(" ");
                }
                stringBuilder.append(profileName.middleName);
            }
            if (!TextUtils.isEmpty(profileName.suffixName)) {
                if (!TextUtils.isEmpty(stringBuilder)) {
                    stringBuilder.append(", ");
                }
                stringBuilder.append(profileName.suffixName);
            }
            str2 = stringBuilder.toString();
        }
        DebugLog.logValue("getProfileDisplayName : ", str2, "ProfileModel-SA-DataSource");
        return str2;
    }

    /**
     * Adds the items into the object passed in and returns that same object. A null or empty
     * cursor leaves it unchanged, and items added before an exception stay in it.
     */
    public final SAProfileData getMultiItems(SAProfileData sAProfileData) {
        Logger2.log("ProfileModel-SA-DataSource", "getMultiItems");
        try (Cursor query = this.resolver.query(PROFILE_MULTI_URI, null, null, null, null)) {
            if (query != null && query.getCount() != 0) {
                Logger2.logDebug("ProfileModel-SA-DataSource", "getMultiItems new: count = " + query.getCount());
                readMultiItems(query, sAProfileData);
                return sAProfileData;
            }
        } catch (Exception e) {
        }
        Logger2.log("ProfileModel-SA-DataSource", "getMultiItems origin");
        return sAProfileData;
    }

    /**
     * Reads the first row's nine columns into a new ProfileName. A null cursor or no rows gives
     * null. A failure in the query or any column read (getColumnIndexOrThrow throws for a missing
     * column) also yields null, because the object is only created after all nine reads.
     */
    public final ProfileName getName() {
        String[] columns = {"profile_prefix_name", "profile_given_name", "profile_middle_name", "profile_family_name",
                "profile_suffix_name", "profile_phonetic_given_name", "profile_phonetic_middle_name",
                "profile_phonetic_family_name", "account_nickname"};
        ProfileName profileName = null;
        try (Cursor query = this.resolver.query(PROFILE_SINGLE_URI, columns, null, null, null)) {
            if ((query != null ? query.getCount() : 0) < 1) {
                return null;
            }
            query.moveToFirst();
            String prefixName = query.getString(query.getColumnIndexOrThrow("profile_prefix_name"));
            String givenName = query.getString(query.getColumnIndexOrThrow("profile_given_name"));
            String middleName = query.getString(query.getColumnIndexOrThrow("profile_middle_name"));
            String familyName = query.getString(query.getColumnIndexOrThrow("profile_family_name"));
            String suffixName = query.getString(query.getColumnIndexOrThrow("profile_suffix_name"));
            String phoneticGivenName = query.getString(query.getColumnIndexOrThrow("profile_phonetic_given_name"));
            String phoneticMiddleName = query.getString(query.getColumnIndexOrThrow("profile_phonetic_middle_name"));
            String phoneticFamilyName = query.getString(query.getColumnIndexOrThrow("profile_phonetic_family_name"));
            String nickName = query.getString(query.getColumnIndexOrThrow("account_nickname"));
            profileName = new ProfileName();
            profileName.prefixName = prefixName;
            profileName.givenName = givenName;
            profileName.middleName = middleName;
            profileName.familyName = familyName;
            profileName.suffixName = suffixName;
            profileName.phoneticGivenName = phoneticGivenName;
            profileName.phoneticMiddleName = phoneticMiddleName;
            profileName.phoneticFamilyName = phoneticFamilyName;
            profileName.nickName = nickName;
            Logger2.log("ProfileModel-SA-DataSource", "getName : " + familyName);
            return profileName;
        } catch (Exception e) {
            LogUtils.logFailure(e, new StringBuilder("getName : "), "ProfileModel-SA-DataSource");
            return profileName;
        }
    }

    /**
     * Never returns null: no row, a null blob or an exception all give an empty array.
     */
    public final byte[] getPhoto() {
        try (Cursor query = this.resolver.query(PROFILE_SINGLE_URI, new String[]{"contact_photo_blob"}, null, null, null)) {
            if (query != null && query.getCount() != 0 && query.moveToFirst()) {
                byte[] bArr = query.getBlob(query.getColumnIndexOrThrow("contact_photo_blob"));
                if (bArr != null) {
                    return bArr;
                }
            }
        } catch (Exception e) {
            LogUtils.logFailure(e, new StringBuilder("getPhoto "), "ProfileModel-SA-DataSource");
        }
        return new byte[0];
    }

    /**
     * Calls the provider method "updateProfile" with the client id as argument and the bundle as
     * extras. It returns true only for result_code 0; a bundle without that key also reads as 0.
     * Any exception, including one from a null result bundle, gives false.
     */
    public final boolean updateProfile(Bundle bundle) {
        boolean z = true;
        try {
            Bundle call = this.resolver.call("com.samsung.android.mobileservice.profileProvider", "updateProfile", this.clientId, bundle);
            int i = call.getInt("result_code");
            Logger2.log("ProfileModel-SA-DataSource", "updateProfile result : " + i + " : " + call.getString("result_message"));
            if (i != 0) {
                z = false;
            }
            return z;
        } catch (Exception e) {
            Logger2.logError("ProfileModel-SA-DataSource", "updateProfile error : " + e.getMessage());
            e.printStackTrace();
            return false;
        }
    }
}
