/*
 * Holds the four collaborators passed to its constructor and maps a content URI to its hash_id
 * column. Only the resolver is used here: getHashIdByUri queries the resolver's contentResolver
 * for that one column and returns the value from the first row.
 */
package shortcut;

import app.contactdata.ContactListDataSource;

import app.Logger2;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;

import app.contacts7.ContactPhotoReader;

import app.feature.FeatureLifecycle;

import shortcut.photo.ShortcutDataSource;

public final class ShortcutModel {
    public final ContactPhotoReader resolver;
    public final FeatureLifecycle cache;
    public final ContactListDataSource config;
    public final ShortcutDataSource preferences;

    public ShortcutModel(ContactPhotoReader resolver, FeatureLifecycle cache, ContactListDataSource config, ShortcutDataSource preferences) {
        Logger2.log("ShortcutModel", "ShortcutModel Created");
        this.resolver = resolver;
        this.cache = cache;
        this.config = config;
        this.preferences = preferences;
    }

    public String getHashIdByUri(Uri uri) {
        ContactPhotoReader repository = this.resolver;
        String hashId = "";

        if (uri != null) {
            long parseId;
            try {
                // parseId reads the URI's last path segment as a number; a missing segment gives
                // -1 and a non-numeric one is mapped to -1, either of which skips the query.
                parseId = ContentUris.parseId(uri);
            } catch (NumberFormatException e) {
                parseId = -1L;
            }

            if (parseId != -1L) {
                try {
                    try (Cursor query = repository.contentResolver.query(uri, new String[]{"hash_id"}, null, null, null)) {
                        if (query != null) {
                            if (query.moveToFirst()) {
                                // Only the first row is read; no row, a null cursor, any exception
                                // or a null URI all leave the empty string as the result.
                                hashId = query.getString(0);
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger2.log("ShortcutDataSource", "getHashIdByDataUri error : " + e.getMessage());
                }
            }
        }

        return hashId;
    }
}
