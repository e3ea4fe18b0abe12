/*
 * Dispatches handler messages to one of two targets chosen by type: a contact photo loader or a
 * voice call manager. For the loader, message 0 reports that loading started. Message 1 runs a
 * full pass: it rebuilds the loader's request sets from the data source's view requests,
 * re-decodes released bitmaps, asks the data source's handler to refresh when visible photos
 * changed, loads pending ids, reads or fetches URI photos into the shared cache, and schedules the
 * next load. For the call manager, the message delivers a one-shot yes/no result.
 */
package app.drawable.badge;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import app.Logger2;

import app.callhistory.CardActionListener;

import app.contact.load.ContactDataSource;

import dialer.contacts.MultiCallback;

import callback.ResultCallback;

import voicecall.VoiceCallManager;

import java.lang.ref.Reference;
import java.util.Collection;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;

public final class LoaderMessageHandler implements Handler.Callback {
    public final Object target;
    public final int type;

    public LoaderMessageHandler(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        // Only the call-manager branch uses this, as the result given to the callback.
        boolean z = false;
        switch (this.type) {
            case 0: {
                ContactPhotoLoader loader = (ContactPhotoLoader) this.target;
                int what = msg.what;
                // Any what other than 0 or 1 is ignored but still reported as handled.
                if (what != 0) {
                    if (what == 1) {
                        // The four sets are cleared before the loop so each pass rebuilds them
                        // only from the current view requests.
                        loader.pendingIds.clear();
                        loader.displayPhotoIds.clear();
                        loader.lookupKeys.clear();
                        loader.failedIds.clear();
                        // Acts as a 0/1 flag that is set when any visible photo needs redrawing.
                        int refreshedVisibleCount = 0;
                        CardActionListener cardActionListener = loader.cacheHolder;

                        HashSet pendingIds = loader.pendingIds;
                        HashSet displayPhotoIds = loader.displayPhotoIds;
                        HashSet lookupKeys = loader.lookupKeys;
                        HashSet failedIds = loader.failedIds;
                        ContactDataSource contactDataSource = (ContactDataSource) cardActionListener.dataSource;

                        for (CacheKey request : (Collection<CacheKey>) ((ConcurrentHashMap) contactDataSource.viewRequests).values()) {
                            CacheEntry emptyEntry = BitmapCacheManager.EMPTY_ENTRY;
                            BitmapCacheManager photoCache = BitmapCacheHolder.cache;
                            CacheEntry entry = (CacheEntry) photoCache.cache.get(request.key());
                            if (entry != null && entry.data != null && entry.valid) {
                                Reference bitmapRef = entry.bitmapRef;
                                // The bytes are cached but the bitmap was released, so decode it again
                                if ((bitmapRef == null || bitmapRef.get() == null)
                                        && (!request.fullSize || entry.uri != null)) {
                                    CacheEntry cacheEntry = (CacheEntry) photoCache.cache.get(request.key());
                                    if (cacheEntry != null) {
                                        BitmapCacheManager.decodeBitmap(cacheEntry);
                                    }
                                    refreshedVisibleCount = 1;
                                }
                            }

                            CacheEntry entry2 = (CacheEntry) photoCache.cache.get(request.key());
                            // An entry counts as cached when it is present, valid and, for
                            // full-size requests, has a URI; an entry with null data still counts.
                            boolean cached2 = entry2 != null && entry2.valid && (!request.fullSize || entry2.uri != null);
                            // Requests without a URI are loaded by id: the id goes to pendingIds
                            // and, as a string, to lookupKeys, and full-size ones also go to
                            // displayPhotoIds.
                            if (!cached2 && request.uri == null) {
                                pendingIds.add(request.id);
                                lookupKeys.add(String.valueOf(request.id));
                                if (request.fullSize) {
                                    displayPhotoIds.add(request.id);
                                }
                            } else {
                                CacheEntry entry3 = (CacheEntry) photoCache.cache.get(request.key());
                                boolean cached3 = entry3 != null && entry3.valid && (!request.fullSize || entry3.uri != null);
                                // Requests with a URI that are not cached are kept whole in
                                // failedIds for the URI loop below.
                                if (!cached3 && request.uri != null) {
                                    failedIds.add(request);
                                }
                            }

                            CacheEntry entry4 = (CacheEntry) photoCache.cache.get(request.key());
                            Reference ref;
                            int i;
                            // A full-size request whose bitmap is still held also triggers a
                            // refresh.
                            if (request.fullSize && entry4 != null && (ref = entry4.bitmapRef) != null && ref.get() != null && entry4.uri != null) {
                                i = 1;
                            } else {
                                i = 0;
                            }
                            refreshedVisibleCount |= i;
                        }

                        // Message 2 goes to the data source's handler at most once per pass,
                        // however many requests set the flag.
                        if (refreshedVisibleCount != 0) {
                            ((Handler) contactDataSource.vibrationUri).sendEmptyMessage(2);
                        }

                        // Id-based photos are loaded before the URI loop.
                        loader.loadPendingPhotos(false);
                        for (CacheKey request : (HashSet<CacheKey>) loader.failedIds) {
                            Uri uri = request.uri;
                            byte[] bytes;
                            try {
                                Logger2.info("LoaderThread", "Loading " + uri);
                                String scheme = uri.getScheme();
                                // Only http or https URIs whose smart_call query flag is true go
                                // through fetchPhoto with the request's loader; all others are
                                // read with readPhoto.
                                if (uri.getBooleanQueryParameter("smart_call", false)
                                        && ("http".equals(scheme) || "https".equals(scheme))) {
                                    bytes = loader.fetchPhoto(request.loader, uri);
                                } else {
                                    bytes = loader.readPhoto(uri);
                                }
                            } catch (Exception exception) {
                                // A failed load is logged and treated as null bytes, so the put
                                // below still runs.
                                Logger2.logThrowable(exception, "LoaderThread", "Cannot load photo " + uri);
                                bytes = null;
                            }

                            CacheEntry emptyEntry = BitmapCacheManager.EMPTY_ENTRY;
                            // The result is cached under the URI, with no URI on the entry, and
                            // decoded at once. Example: null bytes store an entry with null data
                            // and imageSize -1, which a thumbnail request then treats as cached; a
                            // full-size request needs an entry URI, so it lands in failedIds again
                            // on the next pass.
                            BitmapCacheHolder.cache.put(uri, bytes, null, false);

                            // Only successful loads notify the result notifier's data source with
                            // message 2.
                            if (bytes != null) {
                                MultiCallback multiCallback = loader.resultNotifier;
                                if (multiCallback != null) {
                                    ((Handler) ((ContactDataSource) multiCallback.target).vibrationUri).sendEmptyMessage(2);
                                }
                            }
                        }

                        // Runs after every pass to queue the next load.
                        loader.scheduleLoad();
                    }
                } else {
                    loader.scheduler.onLoadStarted();
                }
                return true;
            }
            default: {
                VoiceCallManager phoneSirenHostController = (VoiceCallManager) this.target;
                // what 0 delivers true, and any other value delivers false.
                if (msg.what == 0) {
                    z = true;
                }
                ResultCallback callback = phoneSirenHostController.pendingCallback;
                if (callback != null) {
                    callback.onResult(z);
                    // The callback is cleared after use so it fires once; later messages that find
                    // no callback are dropped.
                    phoneSirenHostController.pendingCallback = null;
                }
                return true;
            }
        }
    }
}
