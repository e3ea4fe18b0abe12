package app.calendar;

import android.os.Trace;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import analytics.tracker.NetworkHelper;
import app.Logger2;
import androidx.asynclayoutinflater.view.AsyncLayoutInflater;

/**
 * Queues an inflate request on the manager's inflater (androidx AsyncLayoutInflater, which the
 * inlined worker / request / pool steps stood for); InflateFinishedListener keeps the view and tells
 * the callback.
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
        // The manager's inflater is androidx's AsyncLayoutInflater (created on the manager's handler thread, so the
        // finished views come back there); its worker thread inflates, and the listener keeps the view for getView.
        AsyncLayoutInflater inflater = (AsyncLayoutInflater) inflateHolder.source;
        InflateCallback inflateCallback = this.callback;
        inflater.inflate(this.resId, this.parent, new InflateFinishedListener(inflateHolder, inflateCallback));
        Trace.endSection();
    }
}
