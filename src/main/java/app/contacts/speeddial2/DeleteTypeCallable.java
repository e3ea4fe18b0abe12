/*
 * Background task over the holder's recent-search data source. Kind 0 deletes every row of type n,
 * notifies observers and returns the count; any other kind returns getRecentSearches(n).
 */
package app.contacts.speeddial2;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.concurrent.Callable;

import contract.RecentSearchUri;
import recentsearch2.RecentSearchDataSource;
import app.parcel4.StringFormatter;

public final class DeleteTypeCallable implements Callable {
        public final int kind;
        public final ContactsTaskHandler holder;
        public final int n;

        public DeleteTypeCallable(ContactsTaskHandler holder, int n, int kind) {
    this.kind = kind;
            this.holder = holder;
            this.n = n;
}

        @Override
public final Object call() {
    switch (this.kind) {
        case 0:
            RecentSearchDataSource recentSearchDataSource = this.holder.helper;
            // There is no _id term here, unlike ContactDataCallable, so every row of that type
            // matches.
            String m = "type = " + StringFormatter.typeName(this.n);
            ContentResolver contentResolver = recentSearchDataSource.contentResolver;
            Uri uri = RecentSearchUri.CONTENT_URI;
            int delete = contentResolver.delete(uri, m, null);
            // The notify runs after the delete, so observers of the URI reload the reduced data.
            contentResolver.notifyChange(uri, null);
            return delete;
        default:
            return this.holder.helper.getRecentSearches(this.n);
    }
}
}
