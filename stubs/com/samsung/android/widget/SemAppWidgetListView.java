package com.samsung.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.RemotableViewMethod;
import android.widget.ListView;
import android.widget.RemoteViews;

/**
 * Stands in for the vendor framework's android.widget.ListView in an app widget: the cover screen recents widget's
 * list (layout recents_widget_layout_main, id widget_call_log_list_view) is set up through RemoteViews calls to the
 * vendor ListView's methods (go-to-top button, scroll-bar paddings, focus on the first row, the fading edges), which
 * the platform's ListView lacks, so applying those RemoteViews fails on it. Only the methods the widget helper calls
 * are here: the fading edges map to the platform's View methods; the go-to-top button, the scroll-bar paddings and
 * the first-row focus are vendor list features that a platform list does not have, so their values are only kept.
 */
@RemoteViews.RemoteView
public class SemAppWidgetListView extends ListView {
    private boolean goToTopEnabled;
    private int goToTopOffset;
    private int scrollBarTopPadding;
    private int scrollBarBottomPadding;
    private boolean selectZeroOnLastFocusTab;
    private float topFadingEdgeStrength = 1.0f;
    private float bottomFadingEdgeStrength = 1.0f;

    public SemAppWidgetListView(Context context) {
        super(context);
    }

    public SemAppWidgetListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SemAppWidgetListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the vendor's go-to-top button while the list is scrolled. */
    @RemotableViewMethod
    public void semSetGoToTopEnabledForAppWidget(boolean enabled) {
        goToTopEnabled = enabled;
    }

    /** The go-to-top button's distance from the list's bottom, in pixels. */
    @RemotableViewMethod
    public void semSetGoToTopOffsetForAppWidget(int offset) {
        goToTopOffset = offset;
    }

    @RemotableViewMethod
    public void semSetScrollBarTopPadding(int padding) {
        scrollBarTopPadding = padding;
    }

    @RemotableViewMethod
    public void semSetScrollBarBottomPadding(int padding) {
        scrollBarBottomPadding = padding;
    }

    /** Moving focus into the list with the last tab selects its first row. */
    @RemotableViewMethod
    public void semEnableSelectZeroOnLastFocusTab(boolean enabled) {
        selectZeroOnLastFocusTab = enabled;
    }

    @RemotableViewMethod
    public void hidden_semSetVerticalFadingEdgeEnabled(boolean enabled) {
        setVerticalFadingEdgeEnabled(enabled);
    }

    @RemotableViewMethod
    public void hidden_setFadingEdgeLength(int length) {
        setFadingEdgeLength(length);
    }

    @RemotableViewMethod
    public void hidden_semSetBottomFadingEdgeStrength(float strength) {
        bottomFadingEdgeStrength = strength;
        invalidate();
    }

    @RemotableViewMethod
    public void hidden_semSetTopFadingEdgeStrength(float strength) {
        topFadingEdgeStrength = strength;
        invalidate();
    }

    @Override
    protected float getTopFadingEdgeStrength() {
        return super.getTopFadingEdgeStrength() * topFadingEdgeStrength;
    }

    @Override
    protected float getBottomFadingEdgeStrength() {
        return super.getBottomFadingEdgeStrength() * bottomFadingEdgeStrength;
    }
}
