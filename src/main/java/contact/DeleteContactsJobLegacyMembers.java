/*
 * Runs a deferred action once the call history service is ready and reports its outcome to a
 * Single's emitter. The constructor keeps the context, two callbacks and a string as they are.
 * subscribe wraps them with the emitter in a DeferredActionRunner (mode 3). Under the service's
 * lock it either finds the service ready, or queues the runner and, when no load is running,
 * claims the next request number. After leaving the lock, a ready service runs the runner at once
 * with TRUE, and a claimed number starts loading.
 */
package contact;

import app.calllog.DeferredActionRunner;

import kotlin.jvm.functions.Function1;

import java.io.Serializable;

import io.reactivex.rxjava3.core.SingleEmitter;

import mivilor.CallHistoryServiceImpl;

// DeleteContactsJob's Single path (the first constructor and its subscribe) is constructed by nothing here; moved
// aside unchanged. The live Flowable path stays in DeleteContactsJob.
final class DeleteContactsJobLegacyMembers {
    public final Object eventsJson;
    public final Serializable feed;
    public final Object maxId;
    public final Object owner;

    DeleteContactsJobLegacyMembers(DeleteContactsContext deleteContactsContext, Function1 callback, String argument, Function1 completionCallback) {
        this.owner = deleteContactsContext;
        this.eventsJson = callback;
        this.feed = argument;
        this.maxId = completionCallback;
    }

    public final void subscribe(SingleEmitter resultEmitter) {
        DeleteContactsContext deleteContactsContext = (DeleteContactsContext) this.owner;
        Function1 valueCallback = (Function1) this.eventsJson;
        DeferredActionRunner runner = new DeferredActionRunner(valueCallback, resultEmitter, (String) this.feed, (Function1) this.maxId, 3);
        CallHistoryServiceImpl service = (CallHistoryServiceImpl) deleteContactsContext.queue;
        boolean ready;
        Long requestId = null;
        // ready, the pending queue, loading and requestCount are read and changed only inside this
        // block; running the runner and starting the load both happen after the lock is released.
        synchronized (service.lock) {
            ready = service.ready;
            if (!ready) {
                // Queue the callback and start loading once if not already started.
                service.pendingCallbacks.add(runner);
                if (!service.loading) {
                    service.loading = true;
                    // Pre-increment: with requestCount at 4, this load gets id 5 and the counter
                    // stays at 5.
                    requestId = ++service.requestCount;
                }
            }
        }
        if (ready) {
            runner.invoke(Boolean.TRUE);
            return;
        }
        // Only the call that set loading starts a load; a later subscribe during that load finds
        // loading true, only queues its runner and leaves requestId null.
        if (requestId != null) {
            service.startLoading(requestId.longValue());
        }
    }

}
