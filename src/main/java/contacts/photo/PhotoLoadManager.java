/*
 * Tracks pending photo requests and drives a background loader thread through two message codes
 * handled on the constructing thread's looper. Code 1 clears the scheduling flag, starts the
 * PhotoLoaderThread if none exists, and posts code 1 to that thread so it loads every pending
 * request. Code 2 takes the pending entries whose cached photo reports isFresh, hands them to an
 * ActionConsumer, clears the bitmap references in the BitmapCacheManager's cache snapshot, and
 * posts code 1 again if requests remain. The pendingRequests map is shared with the loader thread,
 * which reads it from its own thread.
 */
package contacts.photo;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.Logger2;
import app.callhistory.ActionConsumer;
import app.data.ContactLoadHandler;
import app.delegate.ActionHelperCommon;
import app.drawable.badge.BitmapCacheManager;
import app.drawable.badge.CacheEntry;
import app.photo2.PhotoRequest;
import search.photo.SearchPhotoHandler;

public final class PhotoLoadManager implements Handler.Callback {
    /**
     * Created with no Looper argument, so it binds to the looper of the thread that builds the
     * manager; that thread needs a looper, and both messages are handled there.
     */
    public final Handler handler;
    public final ActionHelperCommon contactSource;
    public final SearchPhotoHandler cache;
    public final ContactLoadHandler factory;
    /**
     * Read by the loader thread while this thread may change it, which is why it is a
     * ConcurrentHashMap; its values are PhotoRequest objects.
     */
    public final ConcurrentHashMap pendingRequests;
    /**
     * Stops a second code 1 from being queued before the first runs; set when code 1 is posted and
     * cleared when it is handled.
     */
    public boolean loadScheduled;
    /**
     * Starts out null, is created and started on the first code 1, and is reused by every later
     * code 1.
     */
    public PhotoLoaderThread loaderThread;

    public PhotoLoadManager(final ActionHelperCommon contactSource, final SearchPhotoHandler cache, final ContactLoadHandler factory) {
        this.handler = new Handler(this);
        this.contactSource = contactSource;
        this.cache = cache;
        this.factory = factory;
        this.pendingRequests = new ConcurrentHashMap();
    }

    @Override
    public boolean handleMessage(final Message msg) {
        switch (msg.what) {
            default: {
                return false;
            }
            case 1: {
                this.loadScheduled = false;
                if (this.loaderThread == null) {
                    this.loaderThread = new PhotoLoaderThread(this);
                    this.loaderThread.start();
                }
                final PhotoLoaderThread thread = this.loaderThread;
                // The thread's handler is built lazily on the loader's looper;
                // HandlerThread.getLooper waits until a started thread has prepared its looper.
                if (thread.handler == null) {
                    final Looper looper = thread.getLooper();
                    if (looper != null) {
                        thread.handler = new Handler(looper, thread);
                    }
                }
                // Drops any queued code 0 and queues code 1, the only code the loader thread acts
                // on.
                thread.handler.removeMessages(0);
                thread.handler.sendEmptyMessage(1);
                return true;
            }
            case 2: {
                // Matching entries go into a separate list first, so the scan over the map
                // finishes before the consumer handles them.
                final ArrayList<Map.Entry> list = new ArrayList<Map.Entry>();
                for (final Object item : this.pendingRequests.entrySet()) {
                    final Map.Entry entry = (Map.Entry) item;
                    if (this.cache.loadCachedPhoto((PhotoRequest) entry.getValue()).isFresh) {
                        list.add(entry);
                    }
                }
                list.forEach(new ActionConsumer(16, this));
                // Release the bitmaps held by the cached entries
                for (final Iterator values = ((BitmapCacheManager) this.cache.target).cache.snapshot().values().iterator(); values.hasNext(); ) {
                    ((CacheEntry) values.next()).bitmap = null;
                }
                // Requests still pending after this pass cause one more background load; if the
                // flag is already set, code 1 is already queued and nothing is posted.
                if (!this.pendingRequests.isEmpty()) {
                    Logger2.debug("PhotoLoader", "requestLoading");
                    if (!this.loadScheduled) {
                        this.loadScheduled = true;
                        this.handler.sendEmptyMessage(1);
                    }
                }
                return true;
            }
        }
    }
}
