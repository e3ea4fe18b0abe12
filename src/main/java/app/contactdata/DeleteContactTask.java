package app.contactdata;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import app.contacts.data.ContactDataSource;
import app.Logger2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import io.reactivex.rxjava3.core.FlowableEmitter;
import io.reactivex.rxjava3.core.FlowableOnSubscribe;

/**
 * Removes the given contacts from the frequent list in mode 0, or unstars them in any other mode.
 * It passes the handled count to x.onNext and always ends with x.onComplete.
 */
public final class DeleteContactTask implements FlowableOnSubscribe {
    public final int mode;
    public final ContactModelHolder source;

    public final ArrayList<Long> contactIds;

    public DeleteContactTask(ContactModelHolder contactModel, ArrayList<Long> contactIds, int mode) {
        this.mode = mode;
        this.source = contactModel;
        this.contactIds = contactIds;
    }

    @Override
    public final void subscribe(FlowableEmitter x) {
        int totalHandledCount = 0;
        switch (mode) {
            case 0: {
                ContactDataSource contactDataSource = (ContactDataSource) source.dataStore;
                HashSet<Long> frequentIds = contactDataSource.getFrequentContactIds();
                ArrayList<Long> deleteFrequentContacts = new ArrayList<>();
                // Iterates over a copy because matched ids are removed from contactIds, the list
                // passed to the constructor, during the loop.
                for (Long id : new ArrayList<>(this.contactIds)) {
                    if (frequentIds.contains(id)) {
                        deleteFrequentContacts.add(id);
                        contactIds.remove(id);
                    }
                }

                // Nothing is reset when no id is frequent or when x.isCancelled() already returns true. In
                // those cases x.onNext is not called in this mode.
                if (deleteFrequentContacts.size() > 0 && !x.isCancelled()) {
                    // Counts contacts, not data rows, and one contact can match several rows.
                    totalHandledCount = deleteFrequentContacts.size();
                    Uri deleteUri = Uri.withAppendedPath(ContactsContract.Data.CONTENT_URI, "usagefeedback_delete");
                    ContentValues values = new ContentValues();
                    values.put("starred", Boolean.FALSE);
                    ContentResolver resolver = contactDataSource.resolver;
                    StringBuilder idBuilder = new StringBuilder();
                    Uri frequentUri = ContactsContract.Data.CONTENT_URI.buildUpon().appendQueryParameter("frequent_data_only", "true").build();
                    String[] projection = new String[]{"_id", "contact_id"};
                    Cursor cursor = resolver.query(frequentUri, projection, null, null);
                    if (cursor != null) {
                        // Reset usage feedback of the matching data rows in batches of 500 ids
                        int count = 0;
                        try {
                            while (cursor.moveToNext()) {
                                if (deleteFrequentContacts.contains(cursor.getLong(1))) {
                                    // Ids are joined as "12,13,14,". The trailing comma is dropped
                                    // before each update.
                                    idBuilder.append(cursor.getLong(0));
                                    idBuilder.append(',');
                                    count++;
                                }
                                // Checked after every row, so a batch goes out as soon as the
                                // 500th matching id is appended.
                                if (count == 500 && idBuilder.length() > 0) {
                                    idBuilder.deleteCharAt(idBuilder.length() - 1);
                                    resolver.update(Uri.withAppendedPath(deleteUri, idBuilder.toString()), values, null, null);
                                    idBuilder.setLength(0);
                                    count = 0;
                                }
                            }
                        } catch (Throwable th) {
                            try {
                                cursor.close();
                            } catch (Throwable th2) {
                                th.addSuppressed(th2);
                            }
                            throw th;
                        }
                        cursor.close();
                    }
                    // Sends the last partial batch. For example, 1,203 matches go out as 500, 500
                    // and 203.
                    if (idBuilder.length() > 0) {
                        idBuilder.deleteCharAt(idBuilder.length() - 1);
                        Uri answer = Uri.withAppendedPath(deleteUri, idBuilder.toString());
                        resolver.update(answer, values, null, null);
                    }

                    x.onNext(totalHandledCount);
                }
                break;
            }

            default: {
                ContactDataSource dataSource = (ContactDataSource) source.dataStore;
                HashSet<Long> starredIds = dataSource.getStarredContactIds();
                ArrayList<Long> deleteFavoriteContacts = new ArrayList<>();
                for (Long id : new ArrayList<>(this.contactIds)) {
                    if (starredIds.contains(id)) {
                        deleteFavoriteContacts.add(id);
                        contactIds.remove(id);
                    }
                }
                if (deleteFavoriteContacts.size() > 0) {
                    int total = deleteFavoriteContacts.size();
                    // Unstar in chunks of a tenth of the list, at least 1 and at most 500 at a time
                    int chunkSize = Math.max(1, Math.min(500, total / 10));
                    // x.isCancelled() is checked before each chunk, so the loop can stop early, and
                    // totalHandledCount then covers only the chunks already unstarred. For
                    // example, 25 ids give a chunkSize of 2 and 13 calls, the last with 1 id,
                    // while 10,000 ids give chunks of 500.
                    for (int start = 0; start < total && !x.isCancelled(); start += chunkSize) {
                        int count = Math.min(chunkSize, total - start);
                        // subList is a view of deleteFavoriteContacts, which is not modified while
                        // the view is in use.
                        List<Long> subContacts = deleteFavoriteContacts.subList(start, start + count);
                        totalHandledCount += count;
                        dataSource.setStarred(0, subContacts);
                        x.onNext(totalHandledCount);
                    }
                }
                break;
            }
        }

        // Runs in both modes, including when no id matched.
        Logger2.info("DeleteContactModel", "totalHandledCount - " + totalHandledCount);
        x.onComplete();
    }
}
