/*
 * Pane state of type 4 whose invalidate shows the list view and hides both the empty view and the
 * progress view, all three fixed at construction.
 */
package app.dialer.ui;

import android.view.View;

import app.dialer.provider.PaneState;

public final class CallHistoryStateView implements PaneState {
    public final View listView;
    public final View emptyView;
    public final View progressView;

    /**
     * Arguments map in order to the list, empty and progress views.
     */
    public CallHistoryStateView(View view, View view2, View view3) {
        this.listView = view;
        this.emptyView = view2;
        this.progressView = view3;
    }

    @Override
    public final int getType() {
        return 4;
    }

    @Override
    public final void invalidate() {
        this.listView.setVisibility(View.VISIBLE);
        this.emptyView.setVisibility(View.GONE);
        this.progressView.setVisibility(View.GONE);
    }
}
