/*
 * Gathers contact usage figures from the Android contacts provider and writes report values into a
 * preferences store. Each counting method runs a query and returns the cursor's row count, closing
 * the cursor on both the normal and the failing path. countContactsWithEvent,
 * countContactsWithMimeType and countContactsFromDataUri log any exception and return -1.
 * getPhoneNumberRatio prints exceptions and goes on, and countContactsByType lets them reach its
 * caller. The setters fetch a PreferenceWrapper from dataSource on every call and write one key
 * each, through DebugLog.putIntPref or through an editor wrapper that is then applied.
 */
package app.usage;

import app.Logger2;

import app.contacts.columns.ContactsLookupSupplier;
import app.network.SearchTarget;
import app.contacts.prefs.PreferenceWrapper;
import app.text.DebugLog;

import app.coroutine.CoroutineUtils;

import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.samsung.android.dialtacts.model.ims.fenmevan.TypedSupplier;

public final class UsageReportDataSource {

    /**
     * Yields the PreferenceWrapper every setter writes to; it is fetched again on each call rather
     * than kept in a field, and the supplier it wraps comes from CoroutineUtils.createLazy.
     */
    public final TypedSupplier dataSource;
    /**
     * Taken once from Logger2.appContext() at construction and shared by all count queries.
     */
    public final ContentResolver contentResolver;

    public UsageReportDataSource() {
        dataSource = new TypedSupplier(CoroutineUtils.createLazy(new ContactsLookupSupplier(4)), 1);
        contentResolver = Logger2.appContext().getContentResolver();
    }

    /**
     * Counts contact-event data rows whose data2 type equals eventType. Rows, not people, are
     * counted: a raw contact holding two events of that type adds 2. A null cursor gives 0, and
     * any Exception is logged and turned into -1, so callers must tell -1 apart from a real count.
     */
    public final int countContactsWithEvent(final int eventType) {
        String[] projection = new String[]{"raw_contact_id", "data1", "data2"};
        String selection = "mimetype = ? AND data2 = ?";
        String[] arguments = new String[]{"vnd.android.cursor.item/contact_event", String.valueOf(eventType)};

        try {
            // The "_id" sort order and the three projected columns do not change getCount.
            Cursor cursor = contentResolver.query(ContactsContract.Data.CONTENT_URI, projection, selection, arguments, "_id");
            int count;
            if (cursor != null) {
                // This close-then-rethrow block does by hand what try-with-resources does. If
                // getCount throws, the cursor is closed first and a failure while closing is
                // attached as suppressed. The original throwable then goes to the outer catch,
                // which logs it and returns -1 when it is an Exception.
                try {
                    count = cursor.getCount();
                } catch (Throwable throwable) {
                    try {
                        cursor.close();
                    } catch (Throwable suppressed) {
                        throwable.addSuppressed(suppressed);
                    }
                    throw throwable;
                }
            } else {
                count = 0;
            }

            // The normal path closes the cursor here, after the count has been read, since the
            // catch above only closes it on failure.
            if (cursor != null) {
                cursor.close();
            }
            return count;
        } catch (Exception ex) {
            Logger2.error(ex, "UsageReportDataSource", "countContactWithEvent Exception:");
            return -1;
        }
    }

    /**
     * Same row count as countContactsWithEvent but filtered on mimetype alone, so every data row
     * of that type counts: with phone rows, a contact with two numbers adds 2. The array named
     * arguments is passed as the projection and selectionArgs carries the mimetype. A null cursor
     * gives 0 and an exception -1.
     */
    public final int countContactsWithMimeType(final String mimeType) {
        String[] selectionArgs = new String[]{mimeType};
        String[] arguments = new String[]{"raw_contact_id", "data1", "data2"};

        try {
            Cursor cursor = contentResolver.query(ContactsContract.Data.CONTENT_URI, arguments, "mimetype = ?", selectionArgs, "_id");
            int result;
            if (cursor != null) {
                try {
                    result = cursor.getCount();
                } catch (Throwable throwable) {
                    try {
                        cursor.close();
                    } catch (Throwable suppressed) {
                        throwable.addSuppressed(suppressed);
                    }
                    throw throwable;
                }
            } else {
                result = 0;
            }

            if (cursor != null) {
                cursor.close();
            }

            return result;
        } catch (Exception ex) {
            Logger2.error(ex, "UsageReportDataSource", "countTotalEmailOrAddressOrNumber Exception:");
            return -1;
        }
    }

    /**
     * Maps a case-insensitive type name to one selection on the Contacts table and returns how
     * many contacts match. Eight names are known; any other name, or a null cursor, leaves 0. A
     * null type throws NullPointerException. Nothing here catches provider exceptions, so failures
     * in query or getCount reach the caller, after the cursor is closed in the getCount case.
     */
    public final int countContactsByType(final String type) {
        String[] projection = new String[]{"_id"};
        Uri baseUri = ContactsContract.Contacts.CONTENT_URI;
        // directory=0 is ContactsContract.Directory.DEFAULT, which limits the count to contacts
        // stored on the device rather than remote directories.
        Uri contactUri = baseUri.buildUpon().appendQueryParameter("directory", String.valueOf(0L)).build();
        int result = 0;
        // "Total", "TOTAL" and "total" all take this branch, which passes no selection and counts
        // every contact.
        if (type.equalsIgnoreCase("total")) {
            Cursor cursor = contentResolver.query(contactUri, projection, null, null, null);
            if (cursor != null) {
                try {
                    result = cursor.getCount();
                } catch (Throwable throwable) {
                    try {
                        cursor.close();
                    } catch (Throwable suppressed) {
                        throwable.addSuppressed(suppressed);
                    }
                    throw throwable;
                }
            }

            if (cursor != null) {
                cursor.close();
            }
        } else if (type.equalsIgnoreCase("number")) {
            // has_phone_number is a per-contact flag, so a contact with three numbers still counts
            // once.
            String selection = "has_phone_number = 1";
            Cursor cursor = contentResolver.query(contactUri, projection, selection, null, null);
            if (cursor != null) {
                try {
                    result = cursor.getCount();
                } catch (Throwable throwable) {
                    try {
                        cursor.close();
                    } catch (Throwable suppressed) {
                        throwable.addSuppressed(suppressed);
                    }
                    throw throwable;
                }
            }

            if (cursor != null) {
                cursor.close();
            }
        } else if (type.equalsIgnoreCase("email")) {
            // Like the phone branch this filters the Contacts table, so each matching contact adds
            // 1 however many email rows it has.
            String selection = "has_email = 1";
            Cursor cursor = contentResolver.query(contactUri, projection, selection, null, null);
            if (cursor != null) {
                try {
                    result = cursor.getCount();
                } catch (Throwable throwable) {
                    try {
                        cursor.close();
                    } catch (Throwable suppressed) {
                        throwable.addSuppressed(suppressed);
                    }
                    throw throwable;
                }
            }

            if (cursor != null) {
                cursor.close();
            }
        } else if (type.equalsIgnoreCase("ringtone")) {
            // NOT NULL matches any stored value, so a contact whose column holds an empty string
            // is counted too; only unset columns are left out.
            String selection = "custom_ringtone NOT NULL";
            Cursor cursor = contentResolver.query(contactUri, projection, selection, null, null);
            if (cursor != null) {
                try {
                    result = cursor.getCount();
                } catch (Throwable throwable) {
                    try {
                        cursor.close();
                    } catch (Throwable suppressed) {
                        throwable.addSuppressed(suppressed);
                    }
                    throw throwable;
                }
            }

            if (cursor != null) {
                cursor.close();
            }
        } else if (type.equalsIgnoreCase("vibration")) {
            // The vibration, call background and profile card branches apply the same NOT NULL
            // rule to their own columns.
            String selection = "sec_custom_vibration NOT NULL";
            Cursor cursor = contentResolver.query(contactUri, projection, selection, null, null);
            if (cursor != null) {
                try {
                    result = cursor.getCount();
                } catch (Throwable throwable) {
                    try {
                        cursor.close();
                    } catch (Throwable suppressed) {
                        throwable.addSuppressed(suppressed);
                    }
                    throw throwable;
                }
            }

            if (cursor != null) {
                cursor.close();
            }
        } else if (type.equalsIgnoreCase("callbg")) {
            String selection = "sec_call_background NOT NULL";
            Cursor cursor = contentResolver.query(contactUri, projection, selection, null, null);
            if (cursor != null) {
                try {
                    result = cursor.getCount();
                } catch (Throwable throwable) {
                    try {
                        cursor.close();
                    } catch (Throwable suppressed) {
                        throwable.addSuppressed(suppressed);
                    }
                    throw throwable;
                }
            }

            if (cursor != null) {
                cursor.close();
            }
        } else if (type.equalsIgnoreCase("profilecard")) {
            String selection = "sec_profile_card_data_id NOT NULL";
            Cursor cursor = contentResolver.query(contactUri, projection, selection, null, null);
            if (cursor != null) {
                try {
                    result = cursor.getCount();
                } catch (Throwable throwable) {
                    try {
                        cursor.close();
                    } catch (Throwable suppressed) {
                        throwable.addSuppressed(suppressed);
                    }
                    throw throwable;
                }
            }

            if (cursor != null) {
                cursor.close();
            }
        } else if (type.equalsIgnoreCase("favorite")) {
            // starred=1 counts contacts marked as favourites.
            String selection = "starred=1";
            Cursor cursor = contentResolver.query(contactUri, projection, selection, null, null);
            if (cursor != null) {
                try {
                    result = cursor.getCount();
                } catch (Throwable throwable) {
                    try {
                        cursor.close();
                    } catch (Throwable suppressed) {
                        throwable.addSuppressed(suppressed);
                    }
                    throw throwable;
                }
            }

            if (cursor != null) {
                cursor.close();
            }
        }

        // An unknown type skips every branch and returns 0, not -1 as the other counters do on
        // failure.
        return result;
    }

    /**
     * Counts distinct contacts that have at least one data row of mimeType. The subquery groups
     * the matching rows by contact_id and yields one _id per group, so the outer query keeps one
     * row per contact: a contact with three rows of that mimetype counts as 1. A null cursor gives
     * 0, and an exception is logged and gives -1.
     */
    public final int countContactsFromDataUri(final String mimeType) {
        String[] projection = new String[]{"_id"};
        Uri dataUri = ContactsContract.Data.CONTENT_URI;
        String selection = "_id IN (SELECT _id FROM view_data WHERE mimetype = ? GROUP BY contact_id)";
        String[] arguments = new String[]{mimeType};

        try {
            Cursor cursor = contentResolver.query(dataUri, projection, selection, arguments, null);
            int count;
            if (cursor != null) {
                try {
                    count = cursor.getCount();
                } catch (Throwable throwable) {
                    try {
                        cursor.close();
                    } catch (Throwable suppressed) {
                        throwable.addSuppressed(suppressed);
                    }
                    throw throwable;
                }
            } else {
                count = 0;
            }

            if (cursor != null) {
                cursor.close();
            }
            return count;
        } catch (Exception ex) {
            Logger2.error(ex, "UsageReportDataSource", "getContactsCountFromDataUri Exception:");
            return -1;
        }
    }

    /**
     * Returns the share of phone rows whose type column data2 equals kind, rounded to two
     * decimals. For 7 phone rows with 3 of that type: 3/7 = 0.4286, times 100 is 42.86, Math.round
     * gives 43, and divided by 100 that is 0.43. Both queries swallow exceptions. A failed first
     * query returns 0.0, and a failed second one leaves the typed count at 0, which also gives
     * 0.0.
     */
    public final float getPhoneNumberRatio(final int kind) {
        int typedNumbersCount = 0;
        int phoneNumbersCount = 0;

        try {
            Uri phoneUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
            String[] projection = new String[]{"_id"};
            Cursor cursor = contentResolver.query(phoneUri, projection, null, null, null);

            if (cursor != null) {
                try {
                    phoneNumbersCount = cursor.getCount();
                } catch (Throwable throwable) {
                    try {
                        cursor.close();
                    } catch (Throwable suppressed) {
                        throwable.addSuppressed(suppressed);
                    }
                    throw throwable;
                }
            } else {
                phoneNumbersCount = 0;
            }

            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Returning early avoids dividing by zero when there are no phone rows or when the total
        // query failed.
        if (phoneNumbersCount == 0) {
            return 0.0F;
        }

        try {
            Uri phoneUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
            String[] projection = new String[]{"_id"};
            String selection = "data2 is ?";
            String[] selectionArgs = new String[]{String.valueOf(kind)};
            // Same close handling as the total query; a null cursor leaves typedNumbersCount at 0.
            Cursor cursor = contentResolver.query(phoneUri, projection, selection, selectionArgs, null);

            if (cursor != null) {
                try {
                    typedNumbersCount = cursor.getCount();
                } catch (Throwable throwable) {
                    try {
                        cursor.close();
                    } catch (Throwable suppressed) {
                        throwable.addSuppressed(suppressed);
                    }
                    throw throwable;
                }
            }

            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Rounded to two decimal places
        return Math.round((float) typedNumbersCount / phoneNumbersCount * 100.0F) / 100.0F;
    }

    /*
     * The my-profile report setters (UsageReportModel.reportProfile...). The keys are the report's
     * numbered status keys: 9030..9040 hold the eleven profile field statuses in the order the
     * report writes them (phone number, company, nickname, birthday, ringtone, email, address,
     * relationship, messenger, note, phonetic name); 9023 the profile card state, 9020 the profile
     * photo id, "my profile status" the photo state and 9015 the contacts drawer filter.
     */
    public final void setNicknameStatus(int value) {
        // The int setters write through DebugLog.putIntPref, passing the wrapper fetched from
        // dataSource on that call together with the key and the value.
        DebugLog.putIntPref((PreferenceWrapper) dataSource.get(), "9032", value);
    }

    public final void setPhoneNumberStatus(int value) {
        DebugLog.putIntPref((PreferenceWrapper) dataSource.get(), "9030", value);
    }

    public final void setDrawerFilter(String value) {
        // String values go through edit2(), whose target is cast to SharedPreferences.Editor. An
        // editor only stages puts until it is applied or committed, so the applyEditor call that
        // follows is needed for the value to be stored.
        SearchTarget searchTarget = ((PreferenceWrapper) dataSource.get()).edit2();
        ((SharedPreferences.Editor) searchTarget.target).putString("9015", value);
        searchTarget.applyEditor();
    }

    /**
     * This key sits outside the numbered report keys, like the two search toggles and the profile
     * card type.
     */
    public final void setDefaultStorageLocation(String value) {
        SearchTarget searchTarget = ((PreferenceWrapper) dataSource.get()).edit2();
        ((SharedPreferences.Editor) searchTarget.target).putString("defaultStorageLocation", value);
        searchTarget.applyEditor();
    }

    public final void setCompanyStatus(int value) {
        DebugLog.putIntPref((PreferenceWrapper) dataSource.get(), "9031", value);
    }

    public final void setPhoneticNameStatus(int value) {
        DebugLog.putIntPref((PreferenceWrapper) dataSource.get(), "9040", value);
    }

    public final void setFrequentlySearches(boolean enabled) {
        // The flag is stored as the string "on" or "off", not as a boolean preference, so readers
        // must compare those strings.
        String state = enabled ? "on" : "off";
        SearchTarget searchTarget = ((PreferenceWrapper) dataSource.get()).edit2();
        ((SharedPreferences.Editor) searchTarget.target).putString("frequently_searches", state);
        searchTarget.applyEditor();
    }

    public final void setNoteStatus(int value) {
        DebugLog.putIntPref((PreferenceWrapper) dataSource.get(), "9039", value);
    }

    public final void setBirthdayStatus(int value) {
        DebugLog.putIntPref((PreferenceWrapper) dataSource.get(), "9033", value);
    }

    public final void setAddressStatus(int value) {
        DebugLog.putIntPref((PreferenceWrapper) dataSource.get(), "9036", value);
    }

    public final void setEmailStatus(int value) {
        DebugLog.putIntPref((PreferenceWrapper) dataSource.get(), "9035", value);
    }

    public final void setRingtoneStatus(int value) {
        DebugLog.putIntPref((PreferenceWrapper) dataSource.get(), "9034", value);
    }

    public final void setProfilePhotoState(int value) {
        DebugLog.putIntPref((PreferenceWrapper) dataSource.get(), "my profile status", value);
    }

    public final void setRelationshipStatus(int value) {
        DebugLog.putIntPref((PreferenceWrapper) dataSource.get(), "9037", value);
    }

    /**
     * Written through the same staged editor as setDrawerFilter, under a key of its own.
     */
    public final void setProfileCardType(String value) {
        SearchTarget searchTarget = ((PreferenceWrapper) dataSource.get()).edit2();
        ((SharedPreferences.Editor) searchTarget.target).putString("profile card type_my profile", value);
        searchTarget.applyEditor();
    }

    public final void setProfilePhotoId(long value) {
        // The long id is written with putLongPref on the editor wrapper itself, which takes the
        // value before the key. putIntPref instead takes the wrapper, then the key, then the
        // value.
        SearchTarget searchTarget = ((PreferenceWrapper) dataSource.get()).edit2();
        searchTarget.putLongPref(value, "9020");
        searchTarget.applyEditor();
    }

    public final void setProfileCardState(int value) {
        DebugLog.putIntPref((PreferenceWrapper) dataSource.get(), "9023", value);
    }

    public final void setRecentSearches(boolean enabled) {
        // Same "on"/"off" string encoding as setFrequentlySearches.
        String state = enabled ? "on" : "off";
        SearchTarget searchTarget = ((PreferenceWrapper) dataSource.get()).edit2();
        ((SharedPreferences.Editor) searchTarget.target).putString("recent_searches", state);
        searchTarget.applyEditor();
    }

    public final void setMessengerStatus(int value) {
        DebugLog.putIntPref((PreferenceWrapper) dataSource.get(), "9038", value);
    }
}
