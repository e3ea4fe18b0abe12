/*
 * Shows or hides a target view and slides an indicator view whenever the observed view's height
 * changes. Below minHeight the target becomes INVISIBLE and the indicator goes back to zero
 * offset. Otherwise the indicator moves up by the presenter's rowHeight, scaled by how far the
 * height exceeds the target's own height, measured against four target heights.
 */
package app.animation2;

import android.view.View;

import com.google.protobuf.b2_2;

public final class LayoutHeightListener implements View.OnLayoutChangeListener {
    public final int minHeight;
    public final View target;
    public final SearchFilterHolder presenter;
    public final View indicator;

    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Example: the target is 100 px tall and the observed height is 300. The fraction is (300
        // - 100) / 400 = 0.5, so the indicator moves up by half a rowHeight.
        int visibleHeight = bottom - top;
        int minHeightPx = this.minHeight;
        View targetView = this.target;
        View indicatorView = this.indicator;
        if (visibleHeight < minHeightPx) {
            targetView.setVisibility(View.INVISIBLE);
            indicatorView.setTranslationY(0.0f);
            return;
        }
        targetView.setVisibility(View.VISIBLE);
        int viewHeight = targetView.getHeight();
        // Before the target is laid out its height can be 0, and raising it to 1 keeps the divisor
        // nonzero.
        if (viewHeight < 1) {
            viewHeight = 1;
        }
        int availableHeight = viewHeight * 4;
        if (availableHeight < 1) {
            availableHeight = 1;
        }
        // Fraction of the extra height, clamped to [0, 1], moves the indicator up by up to one row.
        float t = b2_2.i(((float) (visibleHeight - viewHeight)) / availableHeight, 0.0f, 1.0f);
        indicatorView.setTranslationY(-(this.presenter.rowHeight * t));
    }

    /**
     * The first view argument is the target that is shown or hidden, and the second is the
     * indicator that is translated.
     */
    public LayoutHeightListener(int minHeight, View view, View view2, SearchFilterHolder searchFilterHolder) {
        this.minHeight = minHeight;
        this.target = view;
        this.indicator = view2;
        this.presenter = searchFilterHolder;
    }
}
