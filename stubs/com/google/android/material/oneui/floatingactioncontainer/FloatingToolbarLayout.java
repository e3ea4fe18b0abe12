package com.google.android.material.oneui.floatingactioncontainer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Stands in for the vendor Material fork's oneui FloatingToolbarLayout: the floating toolbar at
 * the top of a screen, a FloatingGroupLayout that holds the Toolbar or, in action mode, the
 * action mode bar. J(layout) gives the parts of the action mode bar (u the close button, v the
 * custom view, c the menu view) while it is shown, K0 tells whether it is, K sets the toolbar's
 * alpha; N(appBarLayout, animate) ties the toolbar to its app bar, r() tells whether the toolbar
 * floats (shown), n() lays it out again.
 */
public class FloatingToolbarLayout extends FloatingGroupLayout {
    /** The parts of the action mode bar. */
    public static final class ActionModeBar {
        /** The close (navigation) button. */
        public final View u;
        /** The custom view, if any. */
        public final View v;
        /** The menu view. */
        public final ViewGroup c;

        ActionModeBar(View u, View v, ViewGroup c) {
            this.u = u;
            this.v = v;
            this.c = c;
        }
    }

    /** Whether the action mode bar is shown. */
    public boolean K0;
    private final AppBarLayout.OnOffsetChangedListener offsetListener = (bar, offset) -> onAppBarOffset(bar, offset);

    public FloatingToolbarLayout(Context context) {
        super(context);
    }

    public FloatingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatingToolbarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The parts of the shown action mode bar, or null when none is shown. */
    public static ActionModeBar J(FloatingToolbarLayout layout) {
        View bar = layout.findActionModeBar();
        layout.K0 = bar != null;
        if (bar == null) {
            return null;
        }
        View close = bar.findViewById(androidx.appcompat.R.id.action_mode_close_button);
        ActionMenuView menu = findChild(bar, ActionMenuView.class);
        View custom = null;
        if (bar instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) bar;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child != close && child != menu && child.getId() != androidx.appcompat.R.id.action_bar_title
                        && child.getId() != androidx.appcompat.R.id.action_bar_subtitle
                        && !(child instanceof ActionMenuView) && close != null && !isAncestor(child, close)) {
                    custom = child;
                    break;
                }
            }
        }
        return new ActionModeBar(close, custom, menu);
    }

    /** Sets the alpha of the toolbar (and the action mode bar). */
    public static void K(FloatingToolbarLayout layout, float alpha) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            layout.getChildAt(i).setAlpha(alpha);
        }
    }

    /** The toolbar inside this layout, or null. */
    public Toolbar getToolbar() {
        return findChild(this, Toolbar.class);
    }

    public Toolbar getToolbar$material_release() {
        return getToolbar();
    }

    /**
     * Ties the toolbar to its app bar: the toolbar follows the app bar's collapse, shown while
     * the app bar is collapsed and scrolling and shown again when it expands.
     */
    public void N(AppBarLayout bar, boolean animate) {
        if (appBarLayout != bar) {
            if (appBarLayout != null) {
                appBarLayout.removeOnOffsetChangedListener(offsetListener);
            }
            appBarLayout = bar;
            if (bar != null) {
                bar.addOnOffsetChangedListener(offsetListener);
            }
        }
        if (bar != null && bar.getTop() >= 0) {
            y(true, animate, false);
        }
        p();
    }

    private void onAppBarOffset(AppBarLayout bar, int offset) {
        // Fully expanded: the toolbar belongs to the app bar again and is shown.
        if (offset == 0 && getVisibleState() == FloatingBottomState.STATE_HIDE) {
            y(true, true, false);
        }
    }

    /** Whether the toolbar floats: visible and shown. */
    public boolean r() {
        return getVisibility() == VISIBLE && getVisibleState() == FloatingBottomState.STATE_SHOW;
    }

    @Override
    public void n() {
        K0 = findActionModeBar() != null;
        super.n();
    }

    private View findActionModeBar() {
        View close = findViewById(androidx.appcompat.R.id.action_mode_close_button);
        if (close == null) {
            return null;
        }
        View bar = (View) close.getParent();
        while (bar != null && bar.getParent() != this && bar.getParent() instanceof View) {
            bar = (View) bar.getParent();
        }
        return bar != null && bar.getVisibility() == VISIBLE ? bar : null;
    }

    private static boolean isAncestor(View candidate, View view) {
        Object parent = view.getParent();
        while (parent instanceof View) {
            if (parent == candidate) {
                return true;
            }
            parent = ((View) parent).getParent();
        }
        return false;
    }

    static <T extends View> T findChild(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = findChild(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
