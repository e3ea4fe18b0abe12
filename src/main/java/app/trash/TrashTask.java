/*
 * Runs one trash operation on a single raw contact as a Callable, with the branch chosen by the
 * kind given to the constructor. Kind 0 loads the discarded detail through TrashModel. Kind 1
 * deletes the raw contact through the content resolver, and any other value restores it. The
 * delete and restore branches return true only when exactly one row was affected.
 */
package app.trash;

import app.Logger2;
import app.contacts11.ContentResolverHolder;
import logging.LogBuilder;
import app.text.DebugLog;
import app.arrays.ArrayUtils;

import android.content.ContentValues;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class TrashTask implements Callable {
    /**
     * Selects the branch in call; every value other than 0 and 1 means restore.
     */
    public final int kind;
    public final TrashModel model;
    public final long rawContactId;

    public TrashTask(TrashModel trashModel, long j, int i) {
        this.kind = i;
        this.model = trashModel;
        this.rawContactId = j;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0:
                return TrashModel.loadDiscardedDetail(this.model, this.rawContactId);
            case 1:
                ContentResolverHolder contentResolverHolder = this.model.trashDataSource;
                int i = 0;
                LogBuilder.appendAndLog(new StringBuilder("deleteDiscardedRawContact : "), this.rawContactId, "TrashDataSource");
                // Adds the in_trash and deleteType query parameters to the raw contacts URI for
                // the provider to read.
                Uri build = ContactsContract.RawContacts.CONTENT_URI.buildUpon().appendQueryParameter("in_trash", "true").appendQueryParameter("deleteType", "12").build();
                try {
                    // A failing delete is logged and leaves i at 0, so the branch returns false
                    // instead of throwing.
                    i = contentResolverHolder.resolver.delete(build, "_id = ?", new String[]{String.valueOf(this.rawContactId)});
                } catch (Exception e) {
                    Logger2.warn("TrashDataSource", "deleteDiscardedRawContact.Exception : " + e.toString());
                }
                if (i == 1) {
                    return true;
                }
                return false;
            default:
                TrashModel trashModel = this.model;
                trashModel.getClass();
                Logger2.info("TrashModel", "restoreDiscardedRawContact");
                // Restore is built for a list of ids, but this branch only ever passes this one
                // id.
                ArrayList ids = kotlin.collections.CollectionsKt.arrayListOf(new Long[]{Long.valueOf(this.rawContactId)});
                ContentResolverHolder contentResolverHolder2 = trashModel.trashDataSource;
                contentResolverHolder2.getClass();
                Uri withAppendedPath = Uri.withAppendedPath(ContactsContract.RawContacts.CONTENT_URI, "restore_from_trash");
                // Builds the " ( id , id ) " list for the IN clause
                StringBuilder sb = new StringBuilder();
                // With ids [42], the loop yields " ( 42" and the closing step adds " ) ", so the
                // selection becomes "_id in  ( 42 ) ".
                for (int i2 = 0; i2 < ids.size(); i2++) {
                    if (i2 == 0) {
                        sb.append(" ( ");
                    } else {
                        sb.append(" , ");
                    }
                    sb.append(ids.get(i2));
                }
                // The closing parenthesis is added only when an id was written, so an empty list
                // gives an empty string.
                if (!ids.isEmpty()) {
                    sb.append(" ) ");
                }
                String sb2 = sb.toString();
                ContentValues contentValues = new ContentValues();
                // The values are empty because the restore_from_trash path segment names the
                // action; update returns the number of rows affected.
                int update = contentResolverHolder2.resolver.update(withAppendedPath, contentValues, "_id in " + sb2, (String[]) null);
                DebugLog.logValue(update, "restoreDiscardedRawContact : ", "TrashModel");
                // Zero rows, or more than one, both count as failure.
                if (update == 1) {
                    return true;
                }
                return false;
        }
    }
}
