/*
 * Queues one layout inflation on a background worker. run wraps the stored callback in a
 * CallbackDispatcher and takes a request from the worker's pool, or makes a new one when the pool
 * returns null. It then fills the request with the helper, the layout id, the parent and the
 * dispatcher, and puts it on the worker's queue. The constructor only stores its four arguments,
 * and all of run's state comes from them.
 */
package app.calendar;

import analytics.tracker.NetworkHelper;
import app.dialer.dispatch.CallbackDispatcher;
import calllog.ui.ServiceHelper;
import inflate.InflateRequest;
import inflate.InflateWorker;

/**
 * The inlined AsyncLayoutInflater steps of AsyncInflateRunnable.run (worker, pooled request, queue), moved unchanged:
 * AsyncInflateRunnable now queues on androidx's AsyncLayoutInflater itself. Out of the build.
 */
final class AsyncInflateRunnableLibraryCopy {
    final NetworkHelper inflateHolder;
    final InflateCallback callback;
    final android.view.ViewGroup parent;
    final int resId;

    AsyncInflateRunnableLibraryCopy(NetworkHelper inflateHolder, int resId, android.view.ViewGroup parent, InflateCallback callback) {
        this.inflateHolder = inflateHolder;
        this.resId = resId;
        this.parent = parent;
        this.callback = callback;
    }

    void run() {
        NetworkHelper inflateHolder = this.inflateHolder;
        ServiceHelper serviceHelper = (ServiceHelper) inflateHolder.source;
        InflateCallback inflateCallback = this.callback;
        // The request carries the dispatcher rather than the raw callback, so the worker's result
        // reaches the callback through it.
        CallbackDispatcher dispatcher = new CallbackDispatcher(inflateHolder, 16, inflateCallback);

        InflateWorker worker = (InflateWorker) serviceHelper.extra;
        // A pooled request avoids one allocation per inflation. All four fields set below are
        // overwritten, so those fields keep nothing from an earlier use.
        InflateRequest inflateRequest = (InflateRequest) worker.pool.acquire();

        InflateRequest request;
        if (inflateRequest != null) {
            request = inflateRequest;
        } else {
            request = new InflateRequest();
        }
        request.helper = serviceHelper;
        request.resId = this.resId;
        request.parent = this.parent;
        request.callback = dispatcher;

        try {
            worker.queue.put(request);
        } catch (InterruptedException e) {
            // put may wait for room. If the thread is interrupted during that wait, the checked
            // InterruptedException is rethrown unchecked, with the cause kept.
            throw new RuntimeException("Failed to enqueue async inflate request", e);
        }
    }
}
