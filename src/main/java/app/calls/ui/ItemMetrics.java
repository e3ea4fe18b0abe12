package app.calls.ui;

import android.view.View;

/**
 * All fields are final; ratio has no getter and is read directly.
 */
public final class ItemMetrics {
    public final View view;
    public final int position;
    public final float ratio;

    public ItemMetrics(View view, int position, float ratio) {
        this.view = view;
        this.position = position;
        this.ratio = ratio;
    }

    public final View getView() {
        return this.view;
    }

    public final int getPosition() {
        return this.position;
    }

    /** The view a share dialog anchors on (the settled list's ViewState.targetView). */
    public final View getAnchorView() {
        return this.view;
    }

    /** The anchor type: 1 anchors below a toolbar/bar item, 0 on the view itself (ViewState.offset). */
    public final int getAnchorOffset() {
        return this.position;
    }
}
