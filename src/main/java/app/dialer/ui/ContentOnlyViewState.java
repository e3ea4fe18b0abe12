/*
 * Content-only member of the dialpad view-state set: invalidate shows only the content view,
 * isVisible always reports true and hide keeps this object. show moves to CollapsedViewState and
 * setMode to ExpandedViewState, each handing over the views and nulling its own.
 */
package app.dialer.ui;

import android.view.View;

import app.dialpad.listener.DialpadView;

public final class ContentOnlyViewState implements DialpadView {
    public View headerView;
    public View contentView;
    public View footerView;
    /**
     * Holds 0 unless the creator sets it, as CollapsedViewState.hide does when it copies its value
     * in.
     */
    public int stateValue;

    @Override
    public final DialpadView hide() {
        return this;
    }

    @Override
    public final DialpadView show() {
        CollapsedViewState collapsedViewState = new CollapsedViewState(this.headerView, this.contentView, this.footerView);
        collapsedViewState.selected = false;
        collapsedViewState.stateValue = this.stateValue;
        this.headerView = null;
        this.contentView = null;
        this.footerView = null;
        return collapsedViewState;
    }

    @Override
    public final int getType() {
        return 2;
    }

    @Override
    public final void invalidate() {
        View view = this.headerView;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        View headerView = this.contentView;
        if (headerView != null) {
            headerView.setVisibility(View.VISIBLE);
        }
        View headerView2 = this.footerView;
        if (headerView2 != null) {
            headerView2.setVisibility(View.GONE);
        }
    }

    @Override
    public final boolean isVisible() {
        return true;
    }

    @Override
    public final void setVisible(boolean bl) {
    }

    @Override
    public final DialpadView setMode(int stateValue) {
        // Unlike the other states' setMode, this one stores its argument as the new stateValue and
        // marks the expanded state selected.
        ExpandedViewState expandedViewState = new ExpandedViewState(this.headerView, this.contentView, this.footerView);
        expandedViewState.selected = true;
        expandedViewState.stateValue = stateValue;
        this.headerView = null;
        this.contentView = null;
        this.footerView = null;
        return expandedViewState;
    }
}
