/*
 * Deletes raw contacts in two phases, first the preload ids and then the remaining contact ids,
 * and sends a running count to a Flowable emitter. The owner supplies both the contact store and
 * the search data source. Ids leave the search index only while that source is not indexing. A
 * filter list whose first item parses to 0 adds selection arguments to every delete. Cancelling
 * stops further chunks, but onComplete is still sent.
 */
package contact;


import android.text.TextUtils;


import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.rxjava3.core.FlowableEmitter;
import io.reactivex.rxjava3.core.FlowableOnSubscribe;

import app.contactdata.ContactModelHolder;

import app.contacts.data.ContactSource;

import app.contacts.data.ContactDataSource;

import welnetix.search.WelnetixSearchDataSource;

import app.Logger2;


/**
 * Serves two jobs: the first constructor feeds the Single path and the second feeds the Flowable
 * (progress) path. Each subscribe casts the fields for its own path, so pairing a constructor with
 * the other subscribe fails on the casts.
 */
public final class DeleteContactsJob implements FlowableOnSubscribe {
    public final Object eventsJson;
    public final Serializable feed;
    public final Object maxId;
    public final Object owner;

    // The Single path (its constructor and subscribe) is constructed by nothing here: DeleteContactsJobLegacyMembers.java.

    @Override // io.reactivex.rxjava3.core.FlowableOnSubscribe
    public final void subscribe(FlowableEmitter callLogType) {
        // The emitter reports progress (the handled count) and is cancelled when the delete is.
        FlowableEmitter requestDisposable = callLogType;
        ContactModelHolder contactModelHolder = (ContactModelHolder) this.owner;
        ArrayList preloadIds = (ArrayList) this.eventsJson;
        ArrayList contactIds = (ArrayList) this.maxId;
        ArrayList filterArgs = (ArrayList) this.feed;
        ContactSource contactSource = contactModelHolder.dataStore;
        WelnetixSearchDataSource welnetixSearchDataSource = contactModelHolder.settings;
        // This runs before either list is checked, so it happens even when both are empty.
        welnetixSearchDataSource.deleteCallLogs(Collections.singletonList(-1L));
        // contactIndex is used only by the second phase. handledCount carries the preload total
        // into that phase so progress stays cumulative.
        int contactIndex = 0;
        int handledCount = 0;
        if (preloadIds != null && preloadIds.size() > 0) {
            // Removes the preload ids from the caller's contactIds list itself, so no id is
            // deleted in both phases.
            contactIds.removeAll(preloadIds);
            if (!welnetixSearchDataSource.isIndexing()) {
                welnetixSearchDataSource.deleteSearchContacts(preloadIds);
            }
            ArrayList preloadArgs = new ArrayList();
            // Integer.parseInt throws NumberFormatException when the first item is not a number.
            // When it is 0, items 1 and 2 must exist.
            if (filterArgs != null && Integer.parseInt((String) filterArgs.get(0)) == 0) {
                Logger2.debug("DeleteContactModel", "Add query parameter to deleteContacts filtered preload contacts only");
                preloadArgs.add((String) filterArgs.get(1));
                preloadArgs.add((String) filterArgs.get(2));
                preloadArgs.add("preload");
            }
            // Deletes in chunks of a tenth of the list (1 to 500 items), reporting progress after each.
            int preloadSize = preloadIds.size();
            // For example, 25 ids give step 2, so 13 chunks with the last holding 1. 7 ids give 0,
            // which is raised to 1, and 20,000 ids give 2,000, which is capped at 500.
            int preloadStep = Math.max(1, Math.min(500, preloadSize / 10));
            int preloadIndex = 0;
            while (preloadIndex < preloadSize && !requestDisposable.isCancelled()) {
                // Clamps the final chunk to the ids left, so subList never reads past the end.
                int preloadChunk = Math.min(preloadStep, preloadSize - preloadIndex);
                List preloadChunkIds = preloadIds.subList(preloadIndex, preloadIndex + preloadChunk);
                handledCount += preloadChunk;
                ContactDataSource contactDataSource = (ContactDataSource) contactSource;
                contactDataSource.deleteRawContacts(preloadChunkIds, preloadArgs, "22");
                callLogType.onNext(handledCount);
                preloadIndex += preloadStep;
            }
        }
        if (contactIds.size() > 0) {
            if (!welnetixSearchDataSource.isIndexing()) {
                welnetixSearchDataSource.deleteSearchContacts(contactIds);
            }
            ArrayList contactArgs = new ArrayList();
            if (filterArgs != null && Integer.parseInt((String) filterArgs.get(0)) == 0) {
                Logger2.debug("DeleteContactModel", "Add query parameter to deleteContacts filtered contacts only");
                contactArgs.add((String) filterArgs.get(1));
                contactArgs.add((String) filterArgs.get(2));
                // The fourth filter item is optional here and is skipped when absent or empty. The
                // preload phase adds the constant "preload" in its place.
                if (filterArgs.size() > 3 && !TextUtils.isEmpty((CharSequence) filterArgs.get(3))) {
                    contactArgs.add((String) filterArgs.get(3));
                }
            }
            int contactSize = contactIds.size();
            int contactStep = Math.max(1, Math.min(500, contactSize / 10));
            int contactHandled = 0;
            while (true) {
                if (!(contactIndex < contactSize) || requestDisposable.isCancelled()) {
                    break;
                }
                int contactChunk = Math.min(contactStep, contactSize - contactIndex);
                List contactChunkIds = contactIds.subList(contactIndex, contactIndex + contactChunk);
                contactHandled += contactChunk;
                ContactDataSource contactDataSource = (ContactDataSource) contactSource;
                contactDataSource.deleteRawContacts(contactChunkIds, contactArgs, "22");
                // Adding the preload total keeps the emitted values rising across both phases:
                // after 30 preload ids, a 10-id chunk emits 40.
                callLogType.onNext(handledCount + contactHandled);
                contactIndex += contactStep;
            }
            handledCount += contactHandled;
        }
        Logger2.debug("DeleteContactModel", "totalHandledCount - " + handledCount);
        // Also reached on cancellation, after the last finished chunk.
        callLogType.onComplete();
    }

    /**
     * The lists are stored as given. contactIds must be non-null, because it is read even when
     * there are no preload ids.
     */
    public DeleteContactsJob(ContactModelHolder contactModelHolder, ArrayList preloadIds, ArrayList contactIds, ArrayList filterArgs) {
        this.owner = contactModelHolder;
        this.eventsJson = preloadIds;
        this.maxId = contactIds;
        this.feed = filterArgs;
    }
}
