package app.calendar;

import android.os.Trace;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import analytics.tracker.NetworkHelper;
import app.Logger2;
import app.dialer.dispatch.CallbackDispatcher;
import calllog.ui.ServiceHelper;
import inflate.InflateRequest;
import inflate.InflateWorker;

/**
 * Queues an inflate request for the worker; the callback is wrapped in a dispatcher created with
 * code 16.
 */
public final class AsyncInflateRunnable implements Runnable {
    public final NetworkHelper inflateHolder;
    public final InflateCallback callback;
    public final ViewGroup parent;
    public final int resId;

    public AsyncInflateRunnable(NetworkHelper inflateHolder, int resId, RecyclerView recyclerView, InflateCallback inflateCallback) {
        this.inflateHolder = inflateHolder;
        this.resId = resId;
        this.parent = (ViewGroup) recyclerView;
        this.callback = inflateCallback;
    }

    public final void run() {
        NetworkHelper inflateHolder = this.inflateHolder;
        inflateHolder.getClass();
        Logger2.debug("AsyncLayoutInflateManager", "run inflate");
        // The trace section covers request setup and enqueueing only, not the inflation itself.
        Trace.beginSection("doAsyncInflate.mInflater.inflate");
        ServiceHelper serviceHelper = (ServiceHelper) inflateHolder.source;
        InflateCallback inflateCallback = this.callback;
        CallbackDispatcher dispatcher = new CallbackDispatcher(inflateHolder, 16, inflateCallback);

        InflateWorker worker = (InflateWorker) serviceHelper.extra;
        // A pooled request is reused when available, else a new one is made; every field is
        // overwritten below.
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
            // An interrupt while enqueuing is rethrown as a RuntimeException, and no request is
            // queued then.
            worker.queue.put(request);
        } catch (InterruptedException e) {
            throw new RuntimeException("Failed to enqueue async inflate request", e);
        }
        Trace.endSection();
    }
}
