/*
 * ContentObserver whose behavior is chosen by an int kind, turning content change notifications
 * into values sent on a channel: TRUE for a watched Uri, a setting key, the key matching a changed
 * Uri, the unread voicemail count, or a one-shot completion signal. Which objects source and owner
 * hold depends on kind, and the casts in both onChange methods require the matching pairing. Kinds
 * 0, 1, 3 and 4 act in the one-argument onChange and kinds 2, 5 and 6 in the Uri variant.
 */
package app.dialer.dispatch;

import kotlinx.coroutines.channels.ChannelsKt;
import kotlinx.coroutines.channels.SendChannel;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import java.util.ArrayList;
import java.util.NoSuchElementException;
import java.util.concurrent.atomic.AtomicBoolean;

import app.Logger2;

import app.calllog.history2.ViewUtils;

import app.vvm.VvmDataSource;


import channels.BufferChannel;
import app.observer.ContentObserverDataSource;

public final class DataChangeObserver extends ContentObserver {
    // Selects which observer variant this instance implements.
    public final int kind;
    /**
     * A BufferChannel for kinds 0, 1, 2, 5 and 6, a UriKey for kind 3 and a SendChannel for kind
     * 4.
     */
    public final Object owner;
    /**
     * A Uri for kinds 0 and 4, a UriKey for kind 1, a list of UriKey for kind 2, a SendChannel for
     * kind 3, the VvmDataSource for kind 5 and an AtomicBoolean flag for kind 6.
     */
    public final Object source;

    /**
     * General constructor for kinds whose objects the caller supplies; source and owner must match
     * what onChange casts them to for that kind, or the first change throws a ClassCastException.
     */
    public DataChangeObserver(Object source, Object owner, Handler handler, int kind) {
        super(handler);
        this.kind = kind;
        this.source = source;
        this.owner = owner;
    }

    @Override // android.database.ContentObserver
    public void onChange(boolean selfChange) {
        switch (this.kind) {
            case 0:
                Logger2.info("ContentObserverDataSource", "uri : " + ((Uri) this.source) + " onChange");
                super.onChange(selfChange);
                ((BufferChannel) this.owner).send(Boolean.TRUE);
                return;
            case 1: {
                String key = ((UriKey) this.source).key;
                Logger2.info("ContentObserverDataSource", "SettingListenerItem 1 : " + key + " onChange");
                super.onChange(selfChange);
                ((BufferChannel) this.owner).send(key);
                return;
            }
            case 3:
                super.onChange(selfChange);
                // trySendBlocking waits for channel space rather than dropping the key when the
                // channel is full.
                ChannelsKt.trySendBlocking((SendChannel) this.source, ((UriKey) this.owner).key);
                return;
            case 4:
                Logger2.info("ContentObserverDataSource", "uri : " + ((Uri) this.source) + " ... changed.");
                ChannelsKt.trySendBlocking((SendChannel) this.owner, Boolean.TRUE);
                return;
            default:
                super.onChange(selfChange);
                return;
        }
    }

    public DataChangeObserver(Handler handler, BufferChannel buffer) {
        super(handler);
        this.kind = 6;
        this.owner = buffer;
        // Starts true so the first change passes the one-shot check in onChange.
        this.source = new AtomicBoolean(true);
    }

    public DataChangeObserver(VvmDataSource vvmDataSource, Handler handler, BufferChannel buffer) {
        super(handler);
        this.kind = 5;
        this.source = vvmDataSource;
        this.owner = buffer;
    }

    public DataChangeObserver(Uri uri, SendChannel lifecycleScope) {
        // With no Handler, onChange runs directly on the thread that delivers the notification, so
        // the blocking send runs there.
        super(null);
        this.kind = 4;
        this.source = uri;
        this.owner = lifecycleScope;
    }

    public DataChangeObserver(ContentObserverDataSource contentObserverDataSource, ArrayList arrayList, BufferChannel buffer, Handler handler) {
        super(handler);
        this.kind = 2;
        this.source = arrayList;
        this.owner = buffer;
    }

    @Override // android.database.ContentObserver
    public void onChange(boolean selfChange, Uri uri) {
        // Kinds not handled here take the default branch, whose super call forwards to
        // onChange(boolean), where kinds 0, 1, 3 and 4 act.
        switch (this.kind) {
            case 2:
                for (UriKey uriKey : (ArrayList<UriKey>) this.source) {
                    Uri keyUri = uriKey.uri;
                    // A null uri never matches, so it, like any Uri absent from the list, ends in
                    // the NoSuchElementException below.
                    if (uri == null ? false : keyUri.equals(uri)) {
                        String key = uriKey.key;
                        Logger2.info("ContentObserverDataSource", "SettingListenerItem 2 : " + key + " onChange");
                        // Calls the one-argument onChange, which for kind 2 only reaches super,
                        // before sending the matched key.
                        onChange(selfChange);
                        ((BufferChannel) this.owner).send(key);
                        return;
                    }
                }
                throw new NoSuchElementException("Collection contains no element matching the predicate.");
            case 5: {
                super.onChange(selfChange, uri);
                ViewUtils.logUri(uri, "vvmObserver/onChange(): uri = ", "VisualVoiceMailDataSource");
                // The count is read synchronously on the observer's thread and sent boxed as an
                // Integer.
                int unreadVvmCount2 = ((VvmDataSource) this.source).getUnreadVvmCount();
                ((BufferChannel) this.owner).send(Integer.valueOf(unreadVvmCount2));
                return;
            }
            case 6: {
                BufferChannel buffer = (BufferChannel) this.owner;
                onChange(selfChange);
                Logger2.info("FetchingContentObserver", "onChange");
                Logger2.debug("FetchingContentObserver", "uri = " + uri);
                // Only the first change is delivered, then the channel completes.
                if (((AtomicBoolean) this.source).getAndSet(false)) {
                    buffer.send(Boolean.valueOf(selfChange));
                    buffer.onComplete();
                }
                return;
            }
            default:
                super.onChange(selfChange, uri);
                return;
        }
    }
}
