/*
 * Packs a deferred RxJava Action as an int type plus two untyped slots, target and argument, which
 * run casts to whatever the chosen case needs. The handled cases cancel a search's
 * CancellationSignal, send a "block_event" call with a Bundle to a content provider, unregister a
 * content observer from one of three data sources, or reset the category of recorded media rows.
 * Whoever builds it must pair each type with matching target and argument classes, since a
 * mismatch fails with ClassCastException only when run executes.
 */
package app.contacts.list2;

import app.Logger2;
import app.calllog3.CallLogChangeObserver;
import collectionutil.CollectionUtils;
import app.contacts.speeddial.SpeedDialDataSource;
import app.contacts.status.ProviderStatusDataSource;
import app.factory.ChangeObserver;
import io.reactivex.rxjava3.functions.Action;
import logging.LogFormatter;
import callerinfo.RallaTorContract;
import app.braravio.RallaTorProviderDataSource;
import app.valdavo.ShipMasker;
import app.tag2.TagDataSource;


import android.content.ContentValues;
import android.os.Bundle;
import android.os.CancellationSignal;


import java.util.ArrayList;

import media.MediaStoreAudioDataSource;

public final class DispatchRunnable implements Action {
    public final int type;
    public final Object target;
    public final Object argument;

    public DispatchRunnable(int type, Object target, Object argument) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        int type = this.type;
        Object argument = this.argument;
        Object target = this.target;
        switch (type) {
            // Cases 0, 3, 4, 7 to 13 and 15 to 18 are constructed by nothing here: DispatchRunnableLegacyKinds.java.
            case 1:
                String keyword = (String) target;
                CancellationSignal cancellationSignal = (CancellationSignal) argument;
                // The search keyword passes through maskIfShip before it reaches the log.
                Logger2.d("AiCallRecordingSearchModel", "search keyword : " + ShipMasker.INSTANCE.maskIfShip(keyword) + " canceled");
                cancellationSignal.cancel();
                return;
            case 2:
                RallaTorProviderDataSource rallaTorProviderDataSource = (RallaTorProviderDataSource) target;
                Bundle bundle = (Bundle) argument;
                // The Bundle travels as the call's extras, with no string argument.
                rallaTorProviderDataSource.resolver.call(RallaTorContract.ROOT_URI, "block_event", null, bundle);
                return;
            case 5:
                ProviderStatusDataSource providerStatusDataSource = (ProviderStatusDataSource) target;
                ChangeObserver changeObserver = (ChangeObserver) argument;
                // Unregisters the observer from the resolver held by the data source, ending its
                // change notifications.
                providerStatusDataSource.resolver.unregisterContentObserver(changeObserver);
                return;
            case 6:
                SpeedDialDataSource speedDialDataSource = (SpeedDialDataSource) target;
                CallLogChangeObserver speedDialObserver = (CallLogChangeObserver) argument;
                speedDialDataSource.resolver.unregisterContentObserver(speedDialObserver);
                return;
            case 14:
                TagDataSource tagDataSource = (TagDataSource) target;
                CallLogChangeObserver tagObserver = (CallLogChangeObserver) argument;
                tagDataSource.getResolver().unregisterContentObserver(tagObserver);
                Logger2.i("TagDataSource", "listenChange end");
                return;
            // Reached by every type without its own case; such a type must carry an ArrayList of
            // media ids as target and a MediaStoreAudioDataSource as argument.
            default:
                ArrayList mediaIds = (ArrayList) target;
                MediaStoreAudioDataSource mediaStoreAudioDataSource = (MediaStoreAudioDataSource) argument;
                // An empty list skips the update, which would otherwise build the selection
                // "media_id IN ()".
                if (!mediaIds.isEmpty()) {
                    try {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("category", (Integer) 0);
                        // The ids are joined as text; for example, ids [4, 7] give "media_id IN
                        // (4,7)".
                        String selection = "media_id IN (" + CollectionUtils.joinToString(mediaIds, ",", null, null, null, 62) + ")";
                        // update returns the number of rows changed, which is logged together with
                        // the ids.
                        Logger2.v("MediaStoreProviderDataSource", "clearRecordingFileScamInfo: updated " + mediaStoreAudioDataSource.resolver.update(MediaStoreAudioDataSource.Companion.getSEARCH_URI(), contentValues, selection, null) + " rows for ids " + mediaIds);
                        return;
                    } catch (Exception e) {
                        LogFormatter.logError("clearRecordingFileScamInfo: error ", e.getMessage(), "MediaStoreProviderDataSource");
                        return;
                    }
                }
                return;
        }
    }
}
