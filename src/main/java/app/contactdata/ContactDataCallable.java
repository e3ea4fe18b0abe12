/*
 * Runs one of two loads in call(), chosen by the constructor used. Type 0 reads a contact's phone
 * and email rows and returns them as a Flowable. Type 1 counts call log entries for a filter and
 * returns an Integer. Both constructors store their arguments in the same shared fields, so in
 * type 1 contactId and directoryId hold the start and end of the time range.
 */
package app.contactdata;

import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.concurrent.Callable;

import app.Logger2;

import io.reactivex.rxjava3.functions.Supplier;

import app.data.ContactLoadHandler;

import mapper.CursorRowMapper;

import app.projection.ContactProjections;

import io.reactivex.rxjava3.core.Flowable;

public final class ContactDataCallable implements Callable {

    public final Object target;
    public final Object argument;
    public final long contactId;
    public final long directoryId;
    /**
     * Set by the constructor: 0 for the contact data load, 1 for the call log count. Any value
     * other than 0 takes the count path.
     */
    public final int type;

    public ContactDataCallable(ContactListDataSource target, long contactId, String argument, long directoryId) {
        type = 0;
        this.target = target;
        this.contactId = contactId;
        this.argument = argument;
        this.directoryId = directoryId;
    }

    @Override
    public final Object call() {
        int type = this.type;
        int count = 0;
        Object argument = this.argument;
        Object target = this.target;
        switch (type) {
            case 0:
                {
                    ContactListDataSource contactListDataSource = (ContactListDataSource) target;
                    String lookupKey = (String) argument;
                    long contactId = this.contactId;
                    // Invalid input yields an error Flowable instead of a throw, so the caller
                    // receives it through its error handler.
                    if (contactId == -1 || lookupKey == null) {
                        IllegalArgumentException illegalArgumentException = new IllegalArgumentException("contactId is -1 or lookupKey is null!");
                        int bufferSize = Flowable.bufferSize();
                        Supplier<IllegalArgumentException> errorSupplier = io.reactivex.rxjava3.internal.functions.Functions.justSupplier(illegalArgumentException);
                        return Flowable.error(errorSupplier);
                    }
                    app.contacts.data.ContactDataSource contactDataSource = (app.contacts.data.ContactDataSource) contactListDataSource.resolver;
                    contactDataSource.getClass();
                    Logger2.logInfo("ContactDataSource", "getSwipeActionData");
                    // If no lookup URI comes back, swipeActionData stays null and the method ends
                    // with an empty Flowable.
                    Uri lookupUri = ContactsContract.Contacts.getLookupUri(contactId, lookupKey);
                    com.samsung.android.dialtacts.model.data.CallLogCursor swipeActionData = null;
                    if (lookupUri != null) {
                        long directoryId = this.directoryId;
                        // Directory 0 and the local pseudo directories use the plain lookup URI.
                        Uri uri = Uri.withAppendedPath(directoryId != 0L && directoryId != -101L && directoryId != -105L
                                ? lookupUri.buildUpon().appendQueryParameter("directory", String.valueOf(directoryId))
                                .build() : lookupUri, "entities");
                        Cursor cursor = null;
                        try {
                            // Rows are limited to the phone and email mimetypes and sorted by
                            // times_used descending, so the most used entries come first.
                            cursor = contactDataSource.resolver.query(uri, ContactProjections.dataSuperPrimaryProjection, "mimetype in ( ?,? )",
                                    new String[]{"vnd.android.cursor.item/phone_v2",
                                    "vnd.android.cursor.item/email_v2"}, "times_used DESC");
                            if (cursor != null) {
                                CursorRowMapper rowMapper = new CursorRowMapper(12);
                                swipeActionData = new com.samsung.android.dialtacts.model.data.CallLogCursor(cursor, rowMapper);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                    }
                    if (swipeActionData != null) {
                        // doFinally closes the wrapped cursor when the stream completes, errors or
                        // is cancelled, so the cursor lives only as long as the subscription.
                        Flowable mapped = Flowable.just(swipeActionData).map(new ContactLoadHandler(23));
                        CursorCloseAction closeAction = new CursorCloseAction(swipeActionData, 0);
                        return mapped.doFinally(closeAction);
                    }
                    Logger2.logWarning("ContactListModel", "getSwipeActionData result is null!");
                    int bufferSize = Flowable.bufferSize();
                    return Flowable.empty();
                }
            default:
                {
                    calllog4.CallLogGroup filterType = (calllog4.CallLogGroup) target;
                    app.calllog7.CallLogGroupModel callLogModel = (app.calllog7.CallLogGroupModel) argument;
                    app.calllog3.CallLogDataSource callLogDataSource = callLogModel.callLogDataSource;
                    // Ordinal 0 counts every call log entry in the range through a CallLogsBundle,
                    // and ordinals 10, 11 and 12 each use their own counter. Any other ordinal
                    // logs a warning and returns 0, because count starts at 0; a filter with
                    // ordinal 5, for example, gives Integer 0.
                    int ordinal = filterType.ordinal();
                    long startTime = this.contactId;
                    long endTime = this.directoryId;
                    if (ordinal != 0) {
                        switch (ordinal) {
                            case 10:
                                count = callLogDataSource.countUnscreenedMissedCalls(startTime, endTime);
                                break;
                            case 11:
                                count = callLogDataSource.countSuspectedSpamCalls(startTime, endTime);
                                break;
                            case 12:
                                count = callLogDataSource.countSpamCalls(startTime, endTime);
                                break;
                            default:
                                Logger2.logWarning(callLogModel.tag, "getJalleRaCount not support filter type. " + filterType);
                                break;
                        }
                    } else {
                        count = callLogDataSource.countCallLogsInRange(startTime, endTime, new app.calllog3.CallLogsBundle(null, null, false, false, false, true));
                    }
                    Integer result = count;
                    Logger2.logInfo(callLogModel.tag, "getJalleRaCount " + filterType + ", " + count);
                    return result;
                }
        }
    }

    /**
     * The time range goes in the contactId and directoryId slots, start first and end second.
     */
    public ContactDataCallable(calllog4.CallLogGroup target, app.calllog7.CallLogGroupModel argument, long contactId, long directoryId) {
        type = 1;
        this.target = target;
        this.argument = argument;
        this.contactId = contactId;
        this.directoryId = directoryId;
    }
}
