package app.calendar;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.asynclayoutinflater.view.AsyncLayoutInflater;

import analytics.tracker.NetworkHelper;
import app.Logger2;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The end of one pre-inflation that AsyncInflateRunnable queued (the AsyncLayoutInflateManager's step): unless the
 * manager was destroyed meanwhile, the inflated view joins the manager's list for its layout (where getView hands it
 * out, oldest first), and the caller's callback is told the layout id.
 */
public final class InflateFinishedListener implements AsyncLayoutInflater.OnInflateFinishedListener {
    public final NetworkHelper manager;
    public final InflateCallback callback;

    public InflateFinishedListener(NetworkHelper manager, InflateCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onInflateFinished(@NonNull View view, int resid, @Nullable ViewGroup parent) {
        NetworkHelper manager = this.manager;
        // destroy() sets flag and clears the lists: a late view is dropped and nobody is told.
        if (manager.flag) {
            Logger2.debug("AsyncLayoutInflateManager", "inflate finished after destroy : " + resid);
            return;
        }
        ConcurrentHashMap<Integer, Object> lists = (ConcurrentHashMap<Integer, Object>) manager.primary;
        SynchronizedViewList views = (SynchronizedViewList) lists.get(resid);
        if (views == null) {
            views = new SynchronizedViewList();
            lists.put(resid, views);
        }
        views.add(view);
        this.callback.onInflated(resid);
    }
}
