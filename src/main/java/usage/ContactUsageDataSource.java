/*
 * Records usage values into a preference store and counts contacts data through the platform
 * contacts provider. Every setter fetches the same PreferenceWrapper from fenmeVanManager. It then
 * either opens an edit, writes one key and saves, or hands the key and an int to
 * LogFormatter.putValue. Each counting method builds a ContactsContract query and reads the size
 * of the resulting cursor, closing it afterwards. Three of them turn a thrown exception into -1,
 * getPhoneTypeRatio only prints it, and countContacts lets it reach the caller. Both fields are
 * final and set in the constructor, so the methods share no changing state and can be called in
 * any order.
 */
package usage;

import app.callhistory.CardActionListener;

import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import app.Logger2;

import app.rallator.PreferenceWrapper;

import com.samsung.android.dialtacts.model.ims.fenmevan.TypedSupplier;

import dialer.contacts.MultiCallback;

import kotlin.Lazy;

import logging.LogFormatter;

import registry.ObserverRegistry;

/**
 * Writes usage report values into preferences from fenmeVanManager and counts contact data through
 * the resolver. Every count is Cursor.getCount over a full query, so cost grows with the number of
 * matching rows.
 */
public final class ContactUsageDataSource {
    /**
     * Supplies the PreferenceWrapper that every setter writes through. Each setter casts the
     * result of get(), so it must yield a PreferenceWrapper or that setter throws
     * ClassCastException.
     */
    public final TypedSupplier fenmeVanManager;
    /**
     * Fetched once at construction and reused by every counting query.
     */
    public final ContentResolver contentResolver;

    public ContactUsageDataSource() {
        Lazy call = ObserverRegistry.lazy(
                new MultiCallback(24));
        this.fenmeVanManager = new TypedSupplier(call, 1);
        // Logger2.getAppContext must already return a context when this constructor runs, because
        // the resolver is taken here rather than per query.
        this.contentResolver = Logger2.getAppContext().getContentResolver();
    }

    public final void setTimestamp(long value) {
        PreferenceWrapper preferenceWrapper = (PreferenceWrapper) fenmeVanManager.get();
        CardActionListener cardActionListener = preferenceWrapper.edit();
        // The argument order here is value then key, the reverse of
        // SharedPreferences.Editor.putLong.
        cardActionListener.putLong(value, "9020");
        // The write is staged on the listener returned by edit(), and this method relies on save()
        // to commit it.
        cardActionListener.save();
    }

    public final void setPref9011(float value) {
        PreferenceWrapper preferenceWrapper = (PreferenceWrapper) this.fenmeVanManager.get();
        CardActionListener cardActionListener = preferenceWrapper.edit();
        // Rounds to two decimals before storing. For example, 0.456f times 100 is 45.6, Math.round
        // gives 46, and 46 / 100 yields 0.46. Halves round up, so -0.125f becomes -12.5, rounds to
        // -12 and stores -0.12. Math.round(float) returns an int, so inputs beyond about 21474836
        // clamp to Integer.MAX_VALUE before the division.
        float round = ((float) Math.round(value * 100.0f)) / 100.0f;
        ((SharedPreferences.Editor) cardActionListener.editor).putFloat("9011", round);
        cardActionListener.save();
    }

    public final void setPref9013(float value) {
        PreferenceWrapper preferenceWrapper = (PreferenceWrapper) this.fenmeVanManager.get();
        CardActionListener cardActionListener = preferenceWrapper.edit();
        // Uses the same two-decimal rounding and clamping as setPref9011. For example, 0.5f
        // becomes 50, stays 50 after rounding, and stores 0.5.
        float round = ((float) Math.round(value * 100.0f)) / 100.0f;
        ((SharedPreferences.Editor) cardActionListener.editor).putFloat("9013", round);
        cardActionListener.save();
    }

    public final void setPref9023(int i) {
        PreferenceWrapper preferenceWrapper = (PreferenceWrapper) fenmeVanManager.get();
        // Int values go through LogFormatter.putValue with the wrapper instead of an explicit edit
        // and save. The following int setters repeat this pattern with their own keys.
        LogFormatter.putValue(preferenceWrapper, "9023", i);
    }

    public final void setPref9030(int i) {
        PreferenceWrapper preferenceWrapper = (PreferenceWrapper) fenmeVanManager.get();
        LogFormatter.putValue(preferenceWrapper, "9030", i);
    }

    public final void setPref9031(int i) {
        PreferenceWrapper preferenceWrapper = (PreferenceWrapper) fenmeVanManager.get();
        LogFormatter.putValue(preferenceWrapper, "9031", i);
    }

    public final void setPref9033(int i) {
        PreferenceWrapper preferenceWrapper = (PreferenceWrapper) fenmeVanManager.get();
        LogFormatter.putValue(preferenceWrapper, "9033", i);
    }

    public final void setPref9034(int i) {
        PreferenceWrapper preferenceWrapper = (PreferenceWrapper) fenmeVanManager.get();
        LogFormatter.putValue(preferenceWrapper, "9034", i);
    }

    public final void setPref9035(int i) {
        PreferenceWrapper preferenceWrapper = (PreferenceWrapper) fenmeVanManager.get();
        LogFormatter.putValue(preferenceWrapper, "9035", i);
    }

    public final void setPref9036(int i) {
        PreferenceWrapper preferenceWrapper = (PreferenceWrapper) fenmeVanManager.get();
        LogFormatter.putValue(preferenceWrapper, "9036", i);
    }

    public final void setPref9038(int i) {
        PreferenceWrapper preferenceWrapper = (PreferenceWrapper) fenmeVanManager.get();
        LogFormatter.putValue(preferenceWrapper, "9038", i);
    }

    public final void setPref9039(int i) {
        PreferenceWrapper preferenceWrapper = (PreferenceWrapper) fenmeVanManager.get();
        LogFormatter.putValue(preferenceWrapper, "9039", i);
    }

    public final void setPref9040(int i) {
        PreferenceWrapper preferenceWrapper = (PreferenceWrapper) fenmeVanManager.get();
        LogFormatter.putValue(preferenceWrapper, "9040", i);
    }

    public final void setCustomRingtone(String str) {
        PreferenceWrapper preferenceWrapper = (PreferenceWrapper) fenmeVanManager.get();
        CardActionListener cardActionListener = preferenceWrapper.edit();
        ((SharedPreferences.Editor) cardActionListener.editor).putString("9015", str);
        cardActionListener.save();
    }

    public final void setFrequentlySearches(boolean zIsEnable) {
        // The flag is stored as the text "on" or "off" rather than as a boolean, so code reading
        // this key must compare strings.
        String string = zIsEnable ? "on" : "off";
        PreferenceWrapper preferenceWrapper = (PreferenceWrapper) fenmeVanManager.get();
        CardActionListener cardActionListener = preferenceWrapper.edit();
        ((SharedPreferences.Editor) cardActionListener.editor).putString("frequently_searches", string);
        cardActionListener.save();
    }

    public final void setRecentSearches(boolean zIsEnable) {
        PreferenceWrapper preferenceWrapper = (PreferenceWrapper) this.fenmeVanManager.get();
        // Uses the same on/off text encoding as setFrequentlySearches, under its own key.
        String str = zIsEnable ? "on" : "off";
        CardActionListener cardActionListener = preferenceWrapper.edit();
        ((SharedPreferences.Editor) cardActionListener.editor).putString("recent_searches", str);
        cardActionListener.save();
    }

    public final void setDefaultStorageLocation(String str) {
        PreferenceWrapper preferenceWrapper = (PreferenceWrapper) fenmeVanManager.get();
        CardActionListener cardActionListener = preferenceWrapper.edit();
        ((SharedPreferences.Editor) cardActionListener.editor).putString("defaultStorageLocation", str);
        cardActionListener.save();
    }

    public final void setMyProfileStatus(int i) {
        PreferenceWrapper preferenceWrapper = (PreferenceWrapper) this.fenmeVanManager.get();
        // The key is written exactly as given, spaces included, so a reader must use the identical
        // string.
        LogFormatter.putValue(preferenceWrapper, "my profile status", i);
    }

    public final void setProfileCardType(String str) {
        PreferenceWrapper preferenceWrapper = (PreferenceWrapper) fenmeVanManager.get();

        CardActionListener cardActionListener = preferenceWrapper.edit();
        ((SharedPreferences.Editor) cardActionListener.editor).putString("profile card type_my profile", str);
        cardActionListener.save();
    }

    // Returns -1 if the query fails.
    public final int countTotalDataByMimeType(String mimeType) {
        // The MIME type is bound as a selection argument, so it is matched literally against the
        // mimetype column rather than spliced into the SQL.
        String[] selectionArgs = {mimeType};
        // The projection and sort order shape the rows but not how many there are, which is all
        // this method reads.
        String[] projection = {"raw_contact_id", "data1", "data2"};
        String sortOrder = "_id";
        int count = 0;
        try {
            // Counts data rows, not contacts: a contact with two rows of this type, such as two
            // email entries, adds 2. A null cursor leaves the result at 0.
            Cursor cursor = this.contentResolver.query(
                    ContactsContract.Data.CONTENT_URI,
                    projection,
                    "mimetype = ?",
                    selectionArgs,
                    sortOrder);

            if (cursor != null) {
                // Try-with-resources closes the cursor even if getCount throws; such an exception
                // is then caught below and reported as -1.
                try (Cursor c = cursor) {
                    count = c.getCount();
                }
            }
        } catch (Exception e) {
            Logger2.logError(e, "UsageReportDataSource", "countTotalEmailOrAddressOrNumber Exception:");
            count = -1;
        }
        return count;
    }

    // Returns -1 if the query fails.
    public final int countContactsWithEvent(int eventType) {
        // Restricts rows to the platform event MIME type and binds eventType as text against
        // data2, the event type column. For example, eventType 3 matches only rows whose data2
        // equals 3.
        String[] selectionArgs = {"vnd.android.cursor.item/contact_event", String.valueOf(eventType)};
        String[] projection = {"raw_contact_id", "data1", "data2"};
        String sortOrder = "_id";
        int count = 0;
        try {
            Cursor cursor = this.contentResolver.query(
                    ContactsContract.Data.CONTENT_URI,
                    projection,
                    "mimetype = ? AND data2 = ?",
                    selectionArgs,
                    sortOrder);

            // As in countTotalDataByMimeType, each matching event row counts separately, so one
            // contact with two events of this type adds 2. A null cursor gives 0.
            if (cursor != null) {
                try (Cursor c = cursor) {
                    count = c.getCount();
                }
            }
        } catch (Exception e) {
            Logger2.logError(e, "UsageReportDataSource", "countContactWithEvent Exception:");
            count = -1;
        }
        return count;
    }

    // Counts contacts in the default directory matching the given category; 0 for an unknown category.
    public final int countContacts(String contactType) {
        String[] selectionArgs = null;
        String[] projection = {"_id"};
        String sortOrder = null;
        int count = 0;

        // The directory parameter 0 selects the default local directory, so entries from other
        // directories are not counted.
        Uri partitionUri = ContactsContract.Contacts.CONTENT_URI.buildUpon()
                .appendQueryParameter("directory", String.valueOf(0)).build();

        // Matching is case-insensitive, so "Total" and "TOTAL" both take this branch, and a null
        // contactType throws NullPointerException here. No branch catches exceptions, so a failing
        // query reaches the caller.
        if (contactType.equalsIgnoreCase("total")) {
            String customSelection = null;
            Cursor cursor = this.contentResolver.query(
                    partitionUri,
                    projection,
                    customSelection,
                    selectionArgs,
                    sortOrder);

            if (cursor != null) {
                // Returning inside the try still closes the cursor. A null cursor skips this block
                // and falls through to the final return with 0.
                try (Cursor c = cursor) {
                    count = c.getCount();
                    return count;
                }
            }
        } else if (contactType.equalsIgnoreCase("number")) {
            // The branches differ only in the selection. Here has_phone_number = 1 keeps contacts
            // with at least one number.
            String customSelection = "has_phone_number = 1";
            Cursor cursor = this.contentResolver.query(
                    partitionUri,
                    projection,
                    customSelection,
                    selectionArgs,
                    sortOrder);

            if (cursor != null) {
                try (Cursor c = cursor) {
                    count = c.getCount();
                    return count;
                }
            }
        } else if (contactType.equalsIgnoreCase("email")) {
            // Keeps contacts whose has_email flag is 1.
            String customSelection = "has_email = 1";
            Cursor cursor = this.contentResolver.query(
                    partitionUri,
                    projection,
                    customSelection,
                    selectionArgs,
                    sortOrder);

            if (cursor != null) {
                try (Cursor c = cursor) {
                    count = c.getCount();
                    return count;
                }
            }
        } else if (contactType.equalsIgnoreCase("ringtone")) {
            // NOT NULL drops contacts that have no custom ringtone set.
            String customSelection = "custom_ringtone NOT NULL";
            Cursor cursor = this.contentResolver.query(
                    partitionUri,
                    projection,
                    customSelection,
                    selectionArgs,
                    sortOrder);

            if (cursor != null) {
                try (Cursor c = cursor) {
                    count = c.getCount();
                    return count;
                }
            }
        } else if (contactType.equalsIgnoreCase("vibration")) {
            // Counts contacts whose sec_custom_vibration column holds any non-null value.
            String customSelection = "sec_custom_vibration NOT NULL";
            Cursor cursor = this.contentResolver.query(
                    partitionUri,
                    projection,
                    customSelection,
                    selectionArgs,
                    sortOrder);

            if (cursor != null) {
                try (Cursor c = cursor) {
                    count = c.getCount();
                    return count;
                }
            }
        } else if (contactType.equalsIgnoreCase("callbg")) {
            String customSelection = "sec_call_background NOT NULL";
            Cursor cursor = this.contentResolver.query(
                    partitionUri,
                    projection,
                    customSelection,
                    selectionArgs,
                    sortOrder);

            if (cursor != null) {
                try (Cursor c = cursor) {
                    count = c.getCount();
                    return count;
                }
            }
        } else if (contactType.equalsIgnoreCase("profilecard")) {
            String customSelection = "sec_profile_card_data_id NOT NULL";
            Cursor cursor = this.contentResolver.query(
                    partitionUri,
                    projection,
                    customSelection,
                    selectionArgs,
                    sortOrder);

            if (cursor != null) {
                try (Cursor c = cursor) {
                    count = c.getCount();
                    return count;
                }
            }
        } else if (contactType.equalsIgnoreCase("favorite")) {
            // starred=1 keeps only contacts marked as favourites.
            String customSelection = "starred=1";
            Cursor cursor = this.contentResolver.query(
                    partitionUri,
                    projection,
                    customSelection,
                    selectionArgs,
                    sortOrder);

            if (cursor != null) {
                try (Cursor c = cursor) {
                    count = c.getCount();
                    return count;
                }
            }
        }
        // Reached for an unrecognised type, such as "work", or when a branch's cursor is null.
        // Both return 0, which callers cannot tell apart from a genuinely empty result.
        return count;
    }

    // Counts distinct contacts having data of the given MIME type; -1 if the query fails.
    public final int countContactsFromDataUri(String mimeType) {
        int count = 0;
        try {
            // The subquery keeps one view_data _id per contact_id among rows of this MIME type, so
            // the outer count is the number of distinct contacts. For example, a contact with
            // three phone rows counts once.
            String customSelection = "_id IN (SELECT _id FROM view_data WHERE mimetype = ? " +
                    "GROUP BY contact_id)";
            String[] selectionArgs = {mimeType};
            String[] projection = {"_id"};
            String sortOrder = null;
            Cursor cursor = this.contentResolver.query(
                    ContactsContract.Data.CONTENT_URI,
                    projection,
                    customSelection,
                    selectionArgs,
                    sortOrder);

            // A null cursor gives 0, while an exception from the query or getCount gives -1 below.
            if (cursor != null) {
                try (Cursor c = cursor) {
                    count = c.getCount();
                }
            }
        } catch (Exception e) {
            Logger2.logError(e, "UsageReportDataSource", "getContactsCountFromDataUri Exception:");
            count = -1;
        }
        return count;
    }

    // Share of phone numbers having the given type, rounded to two decimals.
    public final float getPhoneTypeRatio(int type) {
        String[] projection = {"_id"};

        String[] phoneType = {String.valueOf(type)};

        int count = 0;
        int countPhoneTypes = 0;

        try {
            Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
            String sortOrder = null;
            String customSelection = null;
            // The first query counts every phone row without a filter. A failure is only printed
            // and leaves count at 0.
            Cursor cursor = this.contentResolver.query(
                    uri,
                    projection,
                    customSelection,
                    null,
                    sortOrder);

            if (cursor != null) {
                try (Cursor c = cursor) {
                    count = c.getCount();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Guards the division below: with no phone rows, or a failed first query, the method
        // returns 0 instead of the NaN that 0/0 would give.
        if (count == 0) {
            return 0.0f;
        }

        try {
            // The type is bound as text against data2 using the SQL IS operator. A failure of this
            // second query leaves countPhoneTypes at 0, so the ratio becomes 0.
            String customSelection = "data2 is ?";
            String[] selectionArgs2 = phoneType;
            Uri uri2 = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
            String sortOrder = null;
            Cursor cursor = this.contentResolver
                    .query(uri2, projection, customSelection, selectionArgs2, sortOrder);

            if (cursor != null) {
                try (Cursor c = cursor) {
                    countPhoneTypes = c.getCount();
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        // For example, 3 matching rows out of 8 give 0.375. Times 100 that is 37.5, Math.round
        // gives 38, and dividing by 100 returns 0.38.
        float phoneTypeRatio = ((float) countPhoneTypes) / ((float) count);
        return ((float) Math.round(phoneTypeRatio * 100.0f)) / 100.0f;
    }
}
