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
}
