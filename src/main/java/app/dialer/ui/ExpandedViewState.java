/*
 * Expanded member of the dialpad view-state set: invalidate makes the header, content and footer
 * all visible. hide and show only set or clear selected and keep this object. setMode moves to
 * CollapsedViewState, copying the views, both flags and stateValue, then nulls its own views so
 * this object's invalidate no longer touches them.
 */
package app.dialer.ui;

import android.view.View;

import app.dialpad.listener.DialpadView;

public final class ExpandedViewState implements DialpadView {
    public View headerView;
    public View contentView;
    public View footerView;
    public boolean selected;
    public boolean expanded;
    public int stateValue;

    public ExpandedViewState(View view, View view2, View view3) {
        this.headerView = view;
        this.contentView = view2;
        this.footerView = view3;
        // Starts at -1; CollapsedViewState and ContentOnlyViewState overwrite it after
        // construction.
        this.stateValue = -1;
    }

    @Override
    public final DialpadView hide() {
        this.selected = true;
        return this;
    }

    @Override
    public final int getType() {
        return 3;
    }

    @Override
    public final void invalidate() {
        View view = this.headerView;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        View headerView = this.contentView;
        if (headerView != null) {
            headerView.setVisibility(View.VISIBLE);
        }
        View headerView2 = this.footerView;
        if (headerView2 != null) {
            headerView2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final boolean isVisible() {
        // Reports selected, which hide sets and show clears; setVisible writes expanded instead,
        // and only setMode carries that flag forward.
        return selected;
    }

    @Override
    public final void setVisible(boolean bl) {
        this.expanded = bl;
    }

    // The mode argument is not used; the current state value is carried over.
    @Override
    public final DialpadView setMode(int mode) {
        boolean morphToExpanded = this.expanded;
        CollapsedViewState collapsedViewState = morphToExpanded ? new CollapsedViewState(this.headerView, this.contentView, this.footerView) : new CollapsedViewState(this.headerView, this.contentView, this.footerView);
        collapsedViewState.selected = this.selected;
        collapsedViewState.expanded = morphToExpanded;
        // For example, a stateValue of 3 set through ContentOnlyViewState.setMode(3) survives into
        // the collapsed state.
        collapsedViewState.stateValue = this.stateValue;
        this.headerView = null;
        this.contentView = null;
        this.footerView = null;
        return collapsedViewState;
    }

    @Override
    public final DialpadView show() {
        this.selected = false;
        return this;
    }
}
