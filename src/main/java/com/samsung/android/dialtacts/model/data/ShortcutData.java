package com.samsung.android.dialtacts.model.data;

import android.net.Uri;

/**
 * One home-screen shortcut's contact: the contact row read by ShortcutDataSource (uri, name,
 * lookup key, ids, photo) and what the shortcut does (number, its type, the action and its
 * code, the data id and MIME type). The photo bytes are kept once: photoData is what the loader
 * fills, and getPhoto() is the name the shortcut builder reads.
 */
public final class ShortcutData {
    public Uri uri;
    public String displayName;
    public String lookupKey;
    public long contactId;
    /** The photo's data row id (data14 holds its bytes); 0 when the contact has no photo. */
    public long photoId;
    public String photoUri;
    public byte[] photoData;
    public String primaryNameInitial;
    public String phoneNumber;
    /** The number's Phone.TYPE value. */
    public int phoneType;
    public String shortcutAction;
    public int actionCode;
    public long id;
    public String mimeType;
    /** The contact's alternative display name (display_name_alt), for the alternative name order. */
    public String displayNameAlternative;
    /** The e-mail address of a SENDTO (e-mail) shortcut. */
    public String address;
    /** The name the shortcut shows, in the display order the settings choose (ShortcutModel). */
    public String displayLabel;

    public byte[] getPhoto() {
        return this.photoData;
    }
}
