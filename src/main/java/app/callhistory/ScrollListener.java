/*
 * One-shot scroll listener. When the list reaches the idle state, it unregisters itself and, after
 * 200 ms, clicks the row at the fragment's select-controller item count plus the stored offset.
 * This lets a click wait until a scroll has finished placing the row.
 */
package app.callhistory;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


public final class ScrollListener extends RecyclerView.OnScrollListener {
    public final CallHistoryFragment adapter;
    public final int position;
    public final LinearLayoutManager layoutManager;

    public ScrollListener(CallHistoryFragment callHistoryFragment, int i, LinearLayoutManager linearLayoutManager) {
        this.adapter = callHistoryFragment;
        this.position = i;
        this.layoutManager = linearLayoutManager;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == 0) {
            // Removing itself first keeps later idle events from clicking again.
            recyclerView.removeOnScrollListener(this);
            CallHistorySelectController callHistorySelectController = this.adapter.selectController;
            if (callHistorySelectController != null) {
                View gotView = null;
                int holdPosition = this.position + callHistorySelectController.getItemCount();
                LinearLayoutManager linearLayoutManager = this.layoutManager;
                if (linearLayoutManager != null) {
                    gotView = linearLayoutManager.findViewByPosition(holdPosition);
                }
                // If the row is not laid out, for example because it is still off screen, no click
                // is scheduled.
                if (gotView != null) {
                    gotView.postDelayed(new ViewTask(gotView, 0), 200);
                }
            }
        }
    }
}
