/*
 * One of three dialpad view states, with ContentOnlyViewState and ExpandedViewState, that pass a
 * header, content and footer view between them. Each transition away (hide to content-only,
 * setMode to expanded) builds the next state object and copies the views and values into it. It
 * then nulls its own views, so the old object's invalidate turns into a no-op. In this state
 * invalidate shows only the header, and show clears selected and keeps this object.
 */
package app.dialer.ui;

import android.view.View;

import app.dialpad.listener.DialpadView;

public final class CollapsedViewState implements DialpadView {
    public View headerView;
    public View contentView;
    public View footerView;
    public boolean selected;
    public boolean expanded;
    /**
     * Starts at -1 and is copied forward by both transitions.
     */
    public int stateValue;

    public CollapsedViewState(View view, View view2, View view3) {
        this.headerView = view;
        this.contentView = view2;
        this.footerView = view3;
        this.stateValue = -1;
    }

    @Override
    public final DialpadView hide() {
        ContentOnlyViewState contentOnlyViewState = new ContentOnlyViewState();
        contentOnlyViewState.headerView = headerView;
        contentOnlyViewState.contentView = contentView;
        contentOnlyViewState.footerView = footerView;
        // The selected and expanded flags are not carried into the content-only state; only the
        // views and stateValue are.
        contentOnlyViewState.stateValue = stateValue;
        this.headerView = null;
        this.contentView = null;
        this.footerView = null;
        return contentOnlyViewState;
    }

    @Override
    public final int getType() {
        return 1;
    }

    @Override
    public final void invalidate() {
        View view = this.headerView;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        View headerView = this.contentView;
        if (headerView != null) {
            headerView.setVisibility(View.GONE);
        }
        View headerView2 = this.footerView;
        if (headerView2 != null) {
            headerView2.setVisibility(View.GONE);
        }
    }

    @Override
    public final boolean isVisible() {
        // isVisible reads selected while setVisible writes expanded, so setVisible(true) does not
        // change what isVisible returns.
        return selected;
    }

    @Override
    public final void setVisible(boolean bl) {
        this.expanded = bl;
    }

    // The mode argument is not used; the current state value is carried over.
    @Override
    public final DialpadView setMode(int mode) {
        ExpandedViewState expandedViewState = new ExpandedViewState(headerView, contentView, footerView);
        expandedViewState.selected = this.selected;
        expandedViewState.expanded = this.expanded;
        expandedViewState.stateValue = this.stateValue;
        this.headerView = null;
        this.contentView = null;
        this.footerView = null;
        return expandedViewState;
    }

    @Override
    public final DialpadView show() {
        selected = false;
        return this;
    }
}
