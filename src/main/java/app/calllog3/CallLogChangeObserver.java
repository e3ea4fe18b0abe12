/*
 * Turns content-provider change callbacks into a bare change signal: each callback runs the base
 * ContentObserver handling and then pushes Boolean.TRUE into the observer given at construction.
 * Downstream code learns only that something changed, not which URI or rows. The Handler passed to
 * the base class decides which thread ContentObserver delivers onChange on.
 */
package app.calllog3;

import android.database.ContentObserver;
import android.os.Handler;

import app.Logger2;
import io.reactivex.rxjava3.core.Observer;

/**
 * Every type emits TRUE on each change (into a BufferChannel or a PublishSubject; both are
 * observers, and BufferChannel's onNext is its emit). Only type 3 logs first, so the types differ
 * only in that log line.
 */
public final class CallLogChangeObserver extends ContentObserver {
    /**
     * Picks a switch branch; values outside 0 to 9 fall to the default branch, which acts like the
     * numbered ones without logging.
     */
    public final int type;
    /**
     * Gets one TRUE per callback; this class never calls onComplete or onError on it.
     */
    public final Observer<Object> em;

    @Override
    public final void onChange(boolean selfChange) {
        switch (this.type) {
            case 0:
                super.onChange(selfChange);
                // selfChange goes only to the base class, so a change made by this app and one
                // made elsewhere give the same TRUE.
                this.em.onNext(Boolean.TRUE);
                return;
            case 1:
                super.onChange(selfChange);
                this.em.onNext(Boolean.TRUE);
                return;
            case 2:
                super.onChange(selfChange);
                this.em.onNext(Boolean.TRUE);
                return;
            case 3:
                Logger2.debug("ContactListFilterModel", "onChange");
                // In this branch the log line is written before the base call and the emit.
                super.onChange(selfChange);
                this.em.onNext(Boolean.TRUE);
                return;
            case 4:
                super.onChange(selfChange);
                this.em.onNext(Boolean.TRUE);
                return;
            case 5:
                super.onChange(selfChange);
                this.em.onNext(Boolean.TRUE);
                return;
            case 6:
                super.onChange(selfChange);
                this.em.onNext(Boolean.TRUE);
                return;
            case 7:
                super.onChange(selfChange);
                this.em.onNext(Boolean.TRUE);
                return;
            case 8:
                super.onChange(selfChange);
                this.em.onNext(Boolean.TRUE);
                return;
            case 9:
                super.onChange(selfChange);
                this.em.onNext(Boolean.TRUE);
                return;
            default:
                super.onChange(selfChange);
                this.em.onNext(Boolean.TRUE);
        }
    }

    public CallLogChangeObserver(Handler handler, Observer<Object> em, int i) {
        super(handler);
        this.type = i;
        this.em = em;
    }

    /**
     * Same fields as the other constructor, with the first two arguments in the other order.
     */
    public CallLogChangeObserver(Observer<Object> em, Handler handler, int i) {
        super(handler);
        this.type = i;
        this.em = em;
    }
}
