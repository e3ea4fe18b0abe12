/*
 * Emits progress while clearing contacts out of one of two sets, chosen by mode: mode 0 handles
 * contacts in the data source's frequent set, and any other mode handles starred contacts. In both
 * modes the ids found in that set are moved out of the caller's contactIds list, which is
 * therefore mutated, and only those ids are processed. Mode 0 updates matching data rows through a
 * usage-feedback URI in comma-separated batches and emits one total. Other modes call setStarred
 * in slices and emit a running total after each slice. Both modes log the count and call
 * onComplete.
 */
package app.contacts.list;
import io.reactivex.rxjava3.core.FlowableEmitter;
import io.reactivex.rxjava3.core.FlowableOnSubscribe;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import app.Logger2;
import app.contacts.data.ContactDataSource;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class ContactDeleteTask implements FlowableOnSubscribe {
    public final int mode;
    public final ContactRepositories repositories;
    public final ArrayList contactIds;

    public ContactDeleteTask(ContactRepositories repositories, ArrayList contactIds, int mode) {
        this.mode = mode;
        this.repositories = repositories;
        this.contactIds = contactIds;
    }

    @Override
    public final void subscribe(FlowableEmitter emitter) {
        switch (mode) {
            case 0: {
                ContactDataSource dataSource = (ContactDataSource) repositories.contactStoreHolder;
                HashSet set = dataSource.getFrequentContactIds();
                ArrayList matched = new ArrayList();
                ArrayList remaining = contactIds;
                // Iterates over a copy so that removing from remaining does not disturb the loop.
                // remove(Object) is chosen because id is a Long, so the value is removed rather
                // than an index.
                for (Long id : new ArrayList<Long>(remaining)) {
                    // Throws NullPointerException on a null element, aborting before any update is
                    // sent.
                    id.getClass();
                    if (set.contains(id)) {
                        matched.add(id);
                        remaining.remove(id);
                    }
                }
                int size = matched.size();
                int handled = 0;
                // Nothing is sent and handled stays 0 when no id matched or the subscriber has
                // already cancelled. handled is the matched contact count, not the number of data
                // rows updated.
                if (size > 0 && !emitter.isCancelled()) {
                    handled = matched.size();
                    Uri uri = ContactsContract.Data.CONTENT_URI;
                    Uri deleteUri = Uri.withAppendedPath(uri, "usagefeedback_delete");
                    ContentValues values = new ContentValues();
                    // Every batch reuses these values, setting starred to false on the targeted
                    // rows.
                    values.put("starred", Boolean.FALSE);
                    StringBuilder builder = new StringBuilder();
                    String[] projection = new String[] {"_id", "contact_id"};
                    // Selects data rows whose usage entry has usage_point above 1.9. Column 0 is
                    // the data _id and column 1 is the owning contact_id.
                    Cursor cursor = dataSource.resolver.query(
                            uri,
                            projection,
                            " _id in (Select data_id from view_sec_data_usage_stat where usage_point>1.9 )",
                            null,
                            null);
                    ContentResolver resolver = dataSource.resolver;
                    if (cursor != null) {
                        // Sends the collected data ids in batches of 500.
                        batches:
                        while (true) {
                            // Counts the ids appended since the last flush; re-entering the outer
                            // loop after a flush resets it to 0.
                            int batchCount = 0;
                            try {
                                while (cursor.moveToNext()) {
                                    // Only rows owned by a matched contact contribute their data
                                    // id; for example, rows 17 and 42 build the text 17,42
                                    // followed by a trailing comma.
                                    if (matched.contains(cursor.getLong(1))) {
                                        builder.append(cursor.getLong(0));
                                        builder.append(',');
                                        batchCount++;
                                    }
                                    // At 500 ids the trailing comma is dropped and the ids are
                                    // sent as one path segment. The buffer is then cleared and
                                    // scanning resumes from the cursor's next row.
                                    if (batchCount == 500 && builder.length() > 0) {
                                        builder.deleteCharAt(builder.length() - 1);
                                        resolver.update(
                                                Uri.withAppendedPath(deleteUri, builder.toString()),
                                                values,
                                                null,
                                                null);
                                        builder.setLength(0);
                                        continue batches;
                                    }
                                }
                                // Reached when the cursor is exhausted with fewer than 500 ids
                                // still pending.
                                break;
                            } catch (Throwable e) {
                                try {
                                    cursor.close();
                                } catch (Throwable suppressed) {
                                    e.addSuppressed(suppressed);
                                }
                                throw e;
                            }
                        }
                    }
                    if (cursor != null) {
                        cursor.close();
                    }

                    // Flushes the last partial batch; for example, 1,203 ids go out as 500, then
                    // 500, then this final 203.
                    if (builder.length() > 0) {
                        builder.deleteCharAt(builder.length() - 1);
                        resolver.update(
                                Uri.withAppendedPath(deleteUri, builder.toString()), values, null, null);
                    }
                    // Emits a single value, the matched contact count, after all batches have been
                    // sent.
                    emitter.onNext(handled);
                }
                // Logs 0 when nothing matched or the subscriber had cancelled before the update
                // began.
                Logger2.info("DeleteContactModel", "totalHandledCount - " + handled);
                emitter.onComplete();
                return;
            }
            default: {
                ContactDataSource dataSource = (ContactDataSource) repositories.contactStoreHolder;
                HashSet set = dataSource.getStarredContactIds();
                ArrayList matched = new ArrayList();
                ArrayList remaining = contactIds;
                for (Long id : new ArrayList<Long>(remaining)) {
                    id.getClass();
                    if (set.contains(id)) {
                        matched.add(id);
                        remaining.remove(id);
                    }
                }
                int size = matched.size();
                int handled = 0;
                if (size > 0) {
                    int total = matched.size();
                    // Slices are a tenth of the total, clamped to between 1 and 500. For example,
                    // 25 ids give slices of 2 (13 calls, the last with 1 id), 8 ids give slices of
                    // 1, and 6,000 ids give slices of 500.
                    int batchSize = Math.max(1, Math.min(500, total / 10));
                    handled = 0;
                    // Cancellation is checked before each slice, so a cancelled subscriber stops
                    // further setStarred calls while slices already sent stay applied.
                    for (int offset = 0;
                            offset < total && !emitter.isCancelled();
                            offset += batchSize) {
                        int count = Math.min(batchSize, total - offset);
                        // subList is a view over matched, sized by count so the last slice never
                        // runs past total.
                        List batch = matched.subList(offset, offset + count);
                        handled += count;
                        dataSource.setStarred(0, batch);
                        // Emits the cumulative count, for example 2, 4, up to 24, then 25 for 25
                        // ids.
                        emitter.onNext(handled);
                    }
                }
                Logger2.info("DeleteContactModel", "totalHandledCount - " + handled);
                emitter.onComplete();
                return;
            }
        }
    }
}
