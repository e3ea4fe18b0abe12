/*
 * Handles messages for the photo loader thread held as target, and reports every message as
 * handled. what 0 only calls the thread listener's handleRequest. what 1 rebuilds the thread's
 * four id sets from every request key the list controller holds. It decodes cached bitmaps that
 * have lost their bitmap and sorts keys into ids to query and URIs to load. It then reads each
 * pending URI into the shared bitmap cache, and the list controller's handler gets message 2 when
 * a photo changed. Any other what does nothing.
 */
package app.loader2;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.Reference;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;

import app.Logger2;
import app.selection2.SelectionCallbacks;
import app.contacts.photo.BitmapCacheManager;
import app.contacts.photo.CacheEntry;
import app.contacts.photo.CacheHolder;
import app.contacts.photo.PhotoLoaderThread;
import app.contacts.photo.RequestKey;
import app.contacts.source.CallbackDispatcher;
import app.contactlist.ContactListController;

// PhotoLoaderHandler kind 1 (any kind but 0): built only by app.contacts.photo.PhotoLoaderThread, which nothing
// constructs here; moved from PhotoLoaderHandler.handleMessage unchanged. Stays out of the build.
final class PhotoLoaderHandlerLegacyKinds {
    final Object target;

    PhotoLoaderHandlerLegacyKinds(Object target) {
        this.target = target;
    }

    boolean handleMessage(final Message message) {
        int what;
                PhotoLoaderThread loaderThread = (PhotoLoaderThread) target;

                what = message.what;
                if (what != 0) {
                    if (what == 1) {
                        // Clearing first means each pass rebuilds the sets only from the keys in
                        // the map now. The local names below refer to these same sets.
                        loaderThread.requestedIds.clear();
                        loaderThread.displayPhotoIds.clear();
                        loaderThread.idsForQuery.clear();
                        loaderThread.pendingIds.clear();
                        SelectionCallbacks selectionCallbacks = loaderThread.cache;
                        HashSet requestedIds = loaderThread.requestedIds;
                        HashSet displayPhotoIds = loaderThread.displayPhotoIds;
                        HashSet idsForQuery = loaderThread.idsForQuery;
                        HashSet pendingIds = loaderThread.pendingIds;
                        // The request keys are the values of the holder map of the controller that
                        // the cache's callbacks point to.
                        ContactListController listController = (ContactListController) selectionCallbacks.target;

                        ConcurrentHashMap map = (ConcurrentHashMap) listController.holder;
                        boolean updated = false;
                        for (RequestKey requestKey : ((ConcurrentHashMap<?, RequestKey>) map).values()) {
                            CacheEntry emptyData = BitmapCacheManager.EMPTY_DATA;
                            BitmapCacheManager bitmapCache = CacheHolder.cacheManager;
                            // First check per key: a valid entry with data but no live bitmap (a
                            // null or cleared reference) is decoded again. Circle keys whose entry
                            // has no URI are skipped. Any decode marks the pass as updated.
                            CacheEntry entry = (CacheEntry) bitmapCache.dataCache.get(requestKey.getKey());
                            if (entry != null) {
                                boolean hasData = (entry.data != null);
                                boolean isValid = entry.valid;
                                if (hasData && isValid) {
                                    Reference bitmapRef = entry.bitmapRef;
                                    boolean hasBitmap = false;
                                    if (bitmapRef != null && bitmapRef.get() != null) {
                                        hasBitmap = true;
                                    }

                                    boolean needsBitmap = hasBitmap;
                                    if (!needsBitmap && (!requestKey.isCircle || entry.uri != null)) {
                                        // decodeBitmap receives the key's orientation and cache
                                        // flag; updated is set even when this second lookup finds
                                        // nothing.
                                        CacheEntry cacheEntry = (CacheEntry) bitmapCache.dataCache.get(requestKey.getKey());
                                        if (cacheEntry != null) {
                                            BitmapCacheManager.decodeBitmap(cacheEntry, requestKey.orientation, requestKey.useCache);
                                        }
                                        updated = true;
                                    }
                                }
                            }

                            // Second check: needsDisplayPhoto first says whether the cached entry
                            // is usable, meaning valid and, for a circle key, carrying a URI.
                            entry = (CacheEntry) bitmapCache.dataCache.get(requestKey.getKey());
                            boolean needsDisplayPhoto;
                            if (entry != null) {
                                needsDisplayPhoto = false;
                                if (entry.valid && (!requestKey.isCircle || entry.uri != null)) {
                                    needsDisplayPhoto = true;
                                }
                            } else {
                                needsDisplayPhoto = false;
                            }

                            // Entries without a URI are queried by id
                            if (!needsDisplayPhoto) {
                                // A key with no usable entry and no URI of its own stays marked
                                // for the id query. A key with a URI, or with a usable entry, goes
                                // to the else branch.
                                Uri uri = requestKey.uri;
                                if (uri == null) {
                                    needsDisplayPhoto = true;
                                } else {
                                    needsDisplayPhoto = false;
                                }
                            } else {
                                needsDisplayPhoto = false;
                            }

                            // For example, a circle key with id 42, no cache entry and a null uri
                            // adds 42 to requestedIds and displayPhotoIds, and "42" to
                            // idsForQuery.
                            if (needsDisplayPhoto) {
                                requestedIds.add(requestKey.id);
                                idsForQuery.add(String.valueOf(requestKey.id));
                                if (requestKey.isCircle) {
                                    displayPhotoIds.add(requestKey.id);
                                }
                            } else {
                                // Else branch: a key whose entry is not usable but which has its
                                // own URI is added to pendingIds for loading by URI. A key whose
                                // entry is usable is left out of every set.
                                CacheEntry pendingList = (CacheEntry) bitmapCache.dataCache.get(requestKey.getKey());
                                if (pendingList != null) {
                                    needsDisplayPhoto = false;
                                    if (pendingList.valid && (!requestKey.isCircle || pendingList.uri != null)) {
                                        needsDisplayPhoto = true;
                                    }
                                } else {
                                    needsDisplayPhoto = false;
                                }

                                if (!needsDisplayPhoto && requestKey.uri != null) {
                                    needsDisplayPhoto = true;
                                } else {
                                    needsDisplayPhoto = false;
                                }

                                if (needsDisplayPhoto) {
                                    pendingIds.add(requestKey);
                                }
                            }

                            // Third check: a circle key whose entry has a live bitmap and a URI
                            // also counts as an update.
                            boolean requiresUpdate = false;
                            CacheEntry cacheEntry = (CacheEntry) bitmapCache.dataCache.get(requestKey.getKey());
                            Reference<?> reference;

                            if (requestKey.isCircle && cacheEntry != null
                                    && (reference = cacheEntry.bitmapRef) != null
                                    && reference.get() != null
                                    && cacheEntry.uri != null) {
                                requiresUpdate = true;
                            }

                            updated |= requiresUpdate;
                        }
                        // Message 2 is sent at most once per pass, after all keys are checked.
                        if (updated) {
                            ((Handler) listController.host).sendEmptyMessage(2);
                        }
                        // loadPendingPhotos(false) runs before the URI loop below, which reads the
                        // URI of each key now in pendingIds.
                        loaderThread.loadPendingPhotos(false);
                        for (RequestKey requestKey : (HashSet<RequestKey>) loaderThread.pendingIds) {
                            byte[] data = null;
                            Uri voiceInfo = requestKey.uri;
                            try {
                                Logger2.debug("LoaderThread", "Loading " + voiceInfo);

                                // A URI whose smart_call parameter is true and whose scheme is
                                // http or https is fetched with the key's cache. For example, an
                                // https URI with smart_call=true is fetched, while the same URI
                                // without the parameter is read through readUriBytes.
                                String scheme = voiceInfo.getScheme();
                                boolean isCallingMedia = voiceInfo.getBooleanQueryParameter("smart_call", false);
                                boolean isHttpUrl = "http".equals(scheme) || "https".equals(scheme);

                                if (isCallingMedia && isHttpUrl) {
                                    data = loaderThread.fetchPhotoBytes(requestKey.cache, voiceInfo);
                                } else {
                                    data = loaderThread.readUriBytes(voiceInfo);
                                }
                            } catch (Exception exception) {
                                // A failure is logged and leaves data null, and the loop goes on
                                // to the next key.
                                Logger2.error(exception, "LoaderThread", "Cannot load photo " + voiceInfo);
                                data = null;
                            }
                            CacheEntry emptyData = BitmapCacheManager.EMPTY_DATA;
                            // put runs for null data as well, but only non-null data signals the
                            // controller.
                            CacheHolder.cacheManager.put(voiceInfo, data, null, false, requestKey.orientation, requestKey.useCache);

                            if (data != null) {
                                // One signal is sent per loaded photo, to the controller that
                                // callbackTarget points to. It is skipped when callbackTarget is
                                // null.
                                CallbackDispatcher dispatcher = loaderThread.callbackTarget;
                                if (dispatcher != null) {
                                    ((Handler) ((ContactListController) dispatcher.target).host).sendEmptyMessage(2);
                                }
                            }
                        }
                        // scheduleLoad runs only after every pending URI has been handled.
                        loaderThread.scheduleLoad();
                    }
                } else {
                    // what 0 skips all the set work above.
                    loaderThread.listener.handleRequest();
                }

                return true;
    }
}
