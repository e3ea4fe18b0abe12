/*
 * Turns a structured name held in ContentValues into a contacts-provider URI under the
 * complete_name path, with one query parameter per non-empty name column in the fixed
 * ContactsUris.displayNameColumns order.
 */
package contacts.query2;

import android.content.ContentValues;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import datasource.ContactsDataSource;

import provider.uris.ContactsUris;

public final class CompleteNameUri {
    public final ContactsDataSource source;

    public CompleteNameUri(ContactsDataSource source) {
        this.source = source;
    }

    public static Uri buildCompleteNameUri(ContentValues nameData, boolean givenNameFirst) {
        Uri.Builder builder = ContactsContract.AUTHORITY_URI.buildUpon();
        builder.appendPath("complete_name");
        for (String column : ContactsUris.displayNameColumns) {
            if (nameData.containsKey(column)) {
                String value = nameData.getAsString(column);
                // Null or empty values are skipped, so only filled name parts become parameters.
                if (TextUtils.isEmpty(value)) {
                    continue;
                }
                builder.appendQueryParameter(column, value);
            }
        }
        // The flag is added only when givenNameFirst is false; true leaves the URI without it.
        if (!givenNameFirst) {
            builder.appendQueryParameter("givenNameFirstFlag", "false");
        }
        return builder.build();
    }
}
