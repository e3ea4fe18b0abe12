/*
 * Runnable that does one of two unrelated jobs, chosen by kind. Kind 0 comes from the first
 * constructor and clicks a call-history row once the list has stopped scrolling. Kind 1 comes from
 * the second constructor and queues an asynchronous layout inflation for an owner. The three
 * Object fields hold different types for each kind and are cast back in run, so the constructor
 * decides which branch can read them. The task does its work when it is run and keeps no state
 * between runs.
 */
package app.callhistory;

import android.os.Handler;
import android.os.Trace;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.Logger2;
import app.calllog.sync.MultiTypeHandler;
import app.inflate.AsyncInflater;
import app.inflate.InflateQueue;
import app.inflate.InflateRequest;
import app.ui2.IndexListener;
import app.ui2.InflateOwner;
import app.ui2.WeakContainerView;

public final class InflateTask implements Runnable {
    public final int kind;
    /**
     * Holds the ScrollListener for kind 0, and the WeakContainerView used as the inflate parent
     * for kind 1.
     */
    public final Object parent;
    /**
     * For kind 0 this is a row offset added to the controller's item count; for kind 1 it is a
     * layout resource id.
     */
    public final int position;
    public final Object target;
    /**
     * Holds a LinearLayoutManager for kind 0, and for kind 1 an IndexListener that is handed to
     * the inflate callback.
     */
    public final Object layoutManager;

    public InflateTask(CallHistoryFragment callHistoryFragment, ScrollListener scrollListener, int i, LinearLayoutManager linearLayoutManager) {
        this.kind = 0;
        this.target = callHistoryFragment;
        this.parent = scrollListener;
        this.position = i;
        this.layoutManager = linearLayoutManager;
    }

    public InflateTask(InflateOwner inflateOwner, int i, WeakContainerView weakContainerView, IndexListener indexListener) {
        this.kind = 1;
        this.target = inflateOwner;
        this.position = i;
        this.parent = weakContainerView;
        this.layoutManager = indexListener;
    }

    @Override
    public final void run() {
        InflateRequest inflateRequest;
        switch (this.kind) {
            case 0: {
                CallHistoryFragment fragment = (CallHistoryFragment) this.target;
                ScrollListener scrollListener = (ScrollListener) this.parent;
                LinearLayoutManager manager = (LinearLayoutManager) this.layoutManager;
                RecyclerView recyclerView = fragment.recyclerView;
                // only act once scrolling has settled
                if (recyclerView != null && recyclerView.getScrollState() == 0) {
                    RecyclerView currentRecyclerView = fragment.recyclerView;
                    if (currentRecyclerView != null) {
                        // Detaches the ScrollListener, so its own idle-state handler does not also
                        // act on this row.
                        currentRecyclerView.removeOnScrollListener(scrollListener);
                    }
                    CallHistorySelectController controller = fragment.listController;
                    if (controller != null) {
                        // The offset is added to the controller's item count; for example, 3 items
                        // and position 2 give adapter position 5.
                        int itemPosition = controller.getItemCount() + this.position;
                        View itemView;
                        if (manager != null) {
                            itemView = manager.findViewByPosition(itemPosition);
                        } else {
                            itemView = null;
                        }
                        // A row that is off screen has no view, so nothing is clicked.
                        if (itemView != null) {
                            itemView.performClick();
                        }
                    }
                }
                return;
            }
            // Kind 1 does nothing when the owner has no handler.
            default: {
                InflateOwner owner = (InflateOwner) this.target;
                ViewGroup parent2 = (ViewGroup) this.parent;
                IndexListener listener = (IndexListener) this.layoutManager;
                MultiTypeHandler handler = owner.handler;
                if (handler != null) {
                    androidx.work.multiprocess.i callback = new androidx.work.multiprocess.i(2, owner, listener);
                    AsyncInflater inflater = (AsyncInflater) handler.primary;
                    InflateQueue mQueue = (InflateQueue) handler.tertiary;
                    // Reuses a pooled request when one is available and allocates a new one
                    // otherwise; the fields set below replace any values left from an earlier use.
                    inflateRequest = (InflateRequest) mQueue.pool.acquire();
                    if (inflateRequest == null) {
                        inflateRequest = new InflateRequest();
                    }
                    inflateRequest.inflater = inflater;
                    inflateRequest.handler = (Handler) handler.secondary;
                    inflateRequest.resid = this.position;
                    inflateRequest.parent = parent2;
                    inflateRequest.callback = callback;
                    try {
                        // An interrupt while waiting to enqueue is rethrown unchecked, so run
                        // never returns as if the request had been queued.
                        mQueue.queue.put(inflateRequest);
                    } catch (InterruptedException e) {
                        throw new RuntimeException("Failed to enqueue async inflate request", e);
                    }
                    Logger2.debug("AsyncLayoutInflateManager", "run inflate");
                    Trace.beginSection("doAsyncInflate.mInflater.inflate");
                    Trace.endSection();
                }
                return;
            }
        }
    }
}
