/*
 * Wraps a downstream StreamSubscriber so signals from several threads reach it one at a time and
 * nothing follows a terminal signal. The emitting flag and queue are guarded by this object's
 * lock: the thread that sets emitting delivers outside the lock, and threads arriving meanwhile
 * append to the queue for that emitter to drain. done is volatile so late calls return without
 * locking. request and cancel go straight to the upstream set in onSubscribe, so onSubscribe must
 * run first.
 */
package rx.subscriber;

import buffers.ChunkedArrayList;
import flow.FlowSubscription;
import notifications.EmitUtils;
import notifications.ErrorNotification;
import streams.StreamSubscriber;
import io.reactivex.rxjava3.internal.subscriptions.SubscriptionHelper;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

public final class SerializingSubscriber implements StreamSubscriber, FlowSubscription {
    public boolean emitting;
    public final StreamSubscriber downstream;
    public volatile boolean done;
    public FlowSubscription upstream;
    public ChunkedArrayList queue;

    public SerializingSubscriber(StreamSubscriber streamSubscriber) {
        this.downstream = streamSubscriber;
    }

    @Override
    public final void cancel() {
        this.upstream.cancel();
    }

    @Override
    public final void onNext(Object t) {
        if (this.done) {
            return;
        }
        // A null value cancels upstream and is turned into an error instead of being passed on.
        if (t == null) {
            this.upstream.cancel();
            onError(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
            return;
        }
        synchronized (this) {
            if (this.done) {
                return;
            }
            // Another thread is delivering: queue the value for it to drain and return.
            if (this.emitting) {
                ChunkedArrayList objectArrayList = this.queue;
                ChunkedArrayList objectArrayList2 = objectArrayList;
                if (objectArrayList == null) {
                    objectArrayList2 = new ChunkedArrayList(1);
                    this.queue = objectArrayList2;
                }
                objectArrayList2.add(t);
                return;
            }
            // Taking the emitter role inside the lock lets the downstream call run outside it.
            this.emitting = true;
        }
        this.downstream.onNext(t);
        // Drain whatever other threads queued while this one was emitting
        while (true) {
            ChunkedArrayList objectArrayList3;
            synchronized (this) {
                objectArrayList3 = this.queue;
                // Releasing emitting only while holding the lock and seeing an empty queue means
                // no value queued by another thread is left undelivered.
                if (objectArrayList3 == null) {
                    this.emitting = false;
                    return;
                }
                this.queue = null;
            }
            StreamSubscriber t2 = this.downstream;
            // Each chunk holds up to four items in slots 0 to 3 and links the next chunk in slot
            // 4; a null item ends the chunk.
            for (Object[] objArr = objectArrayList3.head; objArr != null; objArr = (Object[]) objArr[4]) {
                for (int i = 0; i < 4; i++) {
                    Object obj = objArr[i];
                    if (obj == null) {
                        break;
                    }
                    // A true result ends delivery and leaves emitting set, so signals arriving
                    // later only go into the queue.
                    if (EmitUtils.accept(obj, t2)) {
                        return;
                    }
                }
            }
        }
    }

    @Override
    public final void request(long j) {
        this.upstream.request(j);
    }

    @Override
    public final void onComplete() {
        if (this.done) {
            return;
        }
        synchronized (this) {
            if (this.done) {
                return;
            }
            // Completion while another thread emits is queued after the pending values instead of
            // passed on at once.
            if (this.emitting) {
                ChunkedArrayList objectArrayList = this.queue;
                ChunkedArrayList objectArrayList2 = objectArrayList;
                if (objectArrayList == null) {
                    objectArrayList2 = new ChunkedArrayList(1);
                    this.queue = objectArrayList2;
                }
                objectArrayList2.add(EmitUtils.COMPLETE);
                return;
            }
            this.done = true;
            this.emitting = true;
        }
        this.downstream.onComplete();
    }

    @Override
    public final void onError(Throwable th) {
        boolean z;
        if (this.done) {
            RxJavaPlugins.onError(th);
            return;
        }
        synchronized (this) {
            if (this.done) {
                z = true;
            } else {
                z = false;
                // done is set at once so later values are dropped; the error goes into slot 0 of
                // the head chunk so the drain meets it before anything else queued.
                if (this.emitting) {
                    this.done = true;
                    ChunkedArrayList objectArrayList2 = this.queue;
                    ChunkedArrayList objectArrayList3 = objectArrayList2;
                    if (objectArrayList2 == null) {
                        objectArrayList3 = new ChunkedArrayList(1);
                        this.queue = objectArrayList3;
                    }
                    objectArrayList3.head[0] = new ErrorNotification(th);
                    return;
                }
                this.done = true;
                this.emitting = true;
            }
        }
        // An error after termination goes to the global handler
        if (z) {
            RxJavaPlugins.onError(th);
        } else {
            this.downstream.onError(th);
        }
    }

    @Override
    public final void onSubscribe(FlowSubscription subscription) {
        // validate lets only the first non-null subscription through; downstream receives this
        // wrapper, so its request and cancel reach upstream.
        if (SubscriptionHelper.validate(this.upstream, subscription)) {
            this.upstream = subscription;
            this.downstream.onSubscribe(this);
        }
    }
}
