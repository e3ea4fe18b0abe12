/*
 * Computes anchor views and insets for the background behind a floating toolbar, per PanelState
 * ordinal. Ordinal 0 uses the navigation button, 1 the custom view and 2 the action menu. When
 * layout.K0 is true, views come from the layout's ActionBarContextView; otherwise they come from
 * its Toolbar. Pixel paddings are loaded in the constructor and reloaded only on a density change.
 * getInsets and createAnchorView both use getNavigationAnchor and getActionMenuView, which return
 * null for an absent view, so a missing view yields empty insets or a null anchor.
 */
package app.blur2;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.ActionBarContextView;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

import app.dialer.support.DelegatingAdapter;
import app.parcel4.ToolbarChildParams;

import com.google.android.material.oneui.floatingactioncontainer.FloatingToolbarLayout;
import com.samsung.android.dialer.R;

public final class FloatingToolbarProjection extends DelegatingAdapter {
    public final Context context;
    /**
     * Baseline configuration whose densityDpi is compared in onConfigurationChanged.
     */
    public Configuration configuration;
    public final FloatingToolbarLayout layout;
    /**
     * Height of one toolbar component. Insets center this height inside the anchor view.
     */
    public int toolbarComponentHeight;
    public int navUpStartPadding;
    public int menuEndPadding;
    public int textMenuStartPadding;
    public int iconMenuStartPadding;
    public int moreIconStartPadding;
    public int moreIconEndPadding;
    /**
     * Extra padding added to both sides of a single custom menu icon.
     */
    public int singleCustomMenuIconDelta;

    public FloatingToolbarProjection(final FloatingToolbarLayout floatingToolbarLayout) {
        super((Object) null);
        this.layout = floatingToolbarLayout;
        Context context = this.layout.getContext();
        this.context = context;
        this.textMenuStartPadding = context.getResources().getDimensionPixelSize(R.dimen.sesl_projection_bg_text_menu_start_padding_inset);
        this.iconMenuStartPadding = this.context.getResources().getDimensionPixelSize(R.dimen.sesl_projection_bg_icon_menu_start_padding_inset);
        this.menuEndPadding = this.context.getResources().getDimensionPixelSize(R.dimen.sesl_projection_bg_menu_end_padding_inset);
        this.context.getResources().getDimensionPixelSize(R.dimen.sesl_projection_bg_text_menu_end_padding_inset);
        this.moreIconStartPadding = this.context.getResources().getDimensionPixelSize(R.dimen.sesl_projection_bg_menu_more_icon_start_padding_inset);
        this.moreIconEndPadding = this.context.getResources().getDimensionPixelSize(R.dimen.sesl_projection_bg_menu_more_icon_end_padding_inset);
        this.navUpStartPadding = this.context.getResources().getDimensionPixelSize(R.dimen.sesl_projection_bg_navup_start_padding);
        this.toolbarComponentHeight = this.context.getResources().getDimensionPixelSize(R.dimen.sesl_projection_bg_toolbar_component_height);
        this.singleCustomMenuIconDelta = this.context.getResources().getDimensionPixelSize(R.dimen.sesl_projection_bg_single_custom_menu_icon_item_delta);
        // The snapshot taken here is the first baseline for density comparisons.
        this.configuration = this.context.getResources().getConfiguration();
    }

    @Override
    public void onConfigurationChanged(final Configuration configuration) {
        // Only a density change reloads the sizes, because pixel sizes of dimensions depend on
        // density. A null configuration is ignored. The stored configuration is replaced only when
        // sizes reload, so other changes keep the old baseline.
        if (configuration != null && this.configuration.densityDpi != configuration.densityDpi) {
            this.textMenuStartPadding = this.context.getResources().getDimensionPixelSize(R.dimen.sesl_projection_bg_text_menu_start_padding_inset);
            this.iconMenuStartPadding = this.context.getResources().getDimensionPixelSize(R.dimen.sesl_projection_bg_icon_menu_start_padding_inset);
            this.menuEndPadding = this.context.getResources().getDimensionPixelSize(R.dimen.sesl_projection_bg_menu_end_padding_inset);
            this.context.getResources().getDimensionPixelSize(R.dimen.sesl_projection_bg_text_menu_end_padding_inset);
            this.moreIconStartPadding = this.context.getResources().getDimensionPixelSize(R.dimen.sesl_projection_bg_menu_more_icon_start_padding_inset);
            this.moreIconEndPadding = this.context.getResources().getDimensionPixelSize(R.dimen.sesl_projection_bg_menu_more_icon_end_padding_inset);
            this.navUpStartPadding = this.context.getResources().getDimensionPixelSize(R.dimen.sesl_projection_bg_navup_start_padding);
            this.toolbarComponentHeight = this.context.getResources().getDimensionPixelSize(R.dimen.sesl_projection_bg_toolbar_component_height);
            this.singleCustomMenuIconDelta = this.context.getResources().getDimensionPixelSize(R.dimen.sesl_projection_bg_single_custom_menu_icon_item_delta);
            this.configuration = configuration;
        }
    }

    @Override
    public Rect getInsets(final PanelState panelState) {
        final Rect rect = new Rect();
        Rect rect3 = null;

        // Ordinals 0 to 2 are handled; any other ordinal throws.
        switch (panelState.ordinal()) {
            case 0:
                final View navigationAnchor = this.getNavigationAnchor();
                if (navigationAnchor != null) {
                    // The vertical inset centers the component in the anchor. Example: anchor
                    // height 56 and component height 40 give 8 at top and bottom. Integer division
                    // floors odd gaps, and the inset turns negative if the anchor is shorter than
                    // the component.
                    final int n = (navigationAnchor.getHeight() - this.toolbarComponentHeight) / 2;
                    return new Rect(this.navUpStartPadding, n, 0, n);
                }
                // Without a navigation anchor, the result is the empty Rect.
                break;

            case 1:
                // Ordinal 1 always gets zero insets.
                return rect;

            case 2:
                final ActionMenuView actionMenuView = this.getActionMenuView();
                if (actionMenuView != null) {
                    int n2;
                    int n3;
                    if (actionMenuView.getChildCount() > 0) {
                        View childAt;
                        // The first and last children count only when they are ActionMenuItemView;
                        // any other type leaves its flag false.
                        ActionMenuItemView actionMenuItemView = (childAt = actionMenuView.getChildAt(0)) instanceof ActionMenuItemView ? ((ActionMenuItemView) childAt) : null;
                        View childAt2;
                        ActionMenuItemView actionMenuItemView2 = (childAt2 = actionMenuView.getChildAt(actionMenuView.getChildCount() - 1)) instanceof ActionMenuItemView ? (ActionMenuItemView) childAt2 : null;
                        boolean b;
                        if (actionMenuItemView != null) {
                            b = actionMenuItemView.i();
                        }
                        else {
                            b = false;
                        }
                        boolean b2;
                        if (actionMenuItemView2 != null) {
                            b2 = actionMenuItemView2.i();
                        }
                        else {
                            b2 = false;
                        }
                        final int n = (actionMenuView.getHeight() - this.toolbarComponentHeight) / 2;
                        // Start padding priority: a lone child while u() is true gets
                        // moreIconStartPadding. Otherwise, if the first item's i() is true, it
                        // gets textMenuStartPadding, and if not, iconMenuStartPadding.
                        if (actionMenuView.getChildCount() == 1 && actionMenuView.u()) {
                            n2 = this.moreIconStartPadding;
                        }
                        else if (b) {
                            n2 = this.textMenuStartPadding;
                        }
                        else {
                            n2 = this.iconMenuStartPadding;
                        }
                        final int menuEndPadding = this.menuEndPadding;
                        // End padding is moreIconEndPadding when u() is true; otherwise it is
                        // menuEndPadding whatever b2 is.
                        if (actionMenuView.u()) {
                            n3 = this.moreIconEndPadding;
                        }
                        else if (b2) {
                            n3 = menuEndPadding;
                        }
                        else {
                            n3 = menuEndPadding;
                        }
                        // A lone child that is not an item, with width equal to
                        // toolbarComponentHeight, widens both sides. Example: start 12, end 10 and
                        // delta 4 give 16 and 14.
                        if (actionMenuView.getChildCount() == 1 && !actionMenuView.u() && actionMenuView.getChildAt(0).getWidth() == this.toolbarComponentHeight && !(actionMenuView.getChildAt(0) instanceof ActionMenuItemView)) {
                            n2 += this.singleCustomMenuIconDelta;
                            n3 += this.singleCustomMenuIconDelta;
                        }
                        rect3 = new Rect(n2, n, n3, n);
                    }
                    // If no Rect was built, the fresh empty Rect is returned.
                    if (rect3 != null) {
                        return rect3;
                    }
                    return rect;
                }
                break;

            default:
                throw new androidx.room.c_2(9);
        }
        return rect;
    }

    /**
     * The custom view is chosen first, then the anchor is picked by ordinal.
     */
    @Override
    public View createAnchorView(final PanelState panelState) {
        final View navigationAnchor = this.getNavigationAnchor();
        View customView = null;
        // In context mode, the custom view is the ActionBarContextView's field v; otherwise the
        // toolbar's children are scanned.
        if (this.layout.K0) {
            final ActionBarContextView actionBarContextView = FloatingToolbarLayout.J(this.layout);
            if (actionBarContextView != null) {
                customView = actionBarContextView.v;
            }
            else {
                customView = null;
            }
        }
        else {
            final ViewGroup toolbar = this.layout.getToolbar$material_release();
            if (toolbar != null) {
                // First child that is not a system view of the toolbar
                for (int i = 0; i < toolbar.getChildCount(); ++i) {
                    final View childAt = toolbar.getChildAt(i);
                    // Takes the first child whose ToolbarChildParams has viewType 0; later
                    // children are ignored. The cast requires every child's layout params to be
                    // ToolbarChildParams.
                    if (((ToolbarChildParams) childAt.getLayoutParams()).viewType == 0) {
                        customView = childAt;
                        break;
                    }
                }
            }
            else {
                customView = null;
            }
        }
        final ActionMenuView actionMenuView = this.getActionMenuView();
        switch (panelState.ordinal()) {
            case 0:
                // Ordinal 0 prefers the navigation anchor and falls back to the custom view.
                if (navigationAnchor != null) {
                    return navigationAnchor;
                }
                return customView;

            case 1:
                // Ordinal 1 returns the custom view only when a navigation anchor also exists.
                // Without one, ordinal 0 already returns the custom view, so it is never anchored
                // twice.
                if (navigationAnchor != null && customView != null) {
                    return customView;
                }
                return null;

            case 2:
                // May be null when there is no menu or it is empty.
                return actionMenuView;

            default:
                return null;
        }
    }

    /**
     * Returns the menu only when it has at least one child. An empty menu counts as absent, so
     * both getInsets and createAnchorView skip it.
     */
    public final ActionMenuView getActionMenuView() {
        ActionMenuView actionMenuView;
        if (this.layout.K0) {
            final ActionBarContextView actionBarContextView = FloatingToolbarLayout.J(this.layout);
            if (actionBarContextView != null) {
                actionMenuView = actionBarContextView.c;
            }
            else {
                actionMenuView = null;
            }
        }
        else {
            final Toolbar toolbar = this.layout.getToolbar$material_release();
            if (toolbar != null) {
                actionMenuView = toolbar.a;
            }
            else {
                actionMenuView = null;
            }
        }
        if (actionMenuView == null || actionMenuView.getChildCount() == 0) {
            return null;
        }
        return actionMenuView;
    }

    public final View getNavigationAnchor() {
        View view;
        // The context-mode view must be VISIBLE (0) and attached. The toolbar's nav button only
        // needs a parent; its visibility is not checked.
        if (this.layout.K0) {
            final ActionBarContextView actionBarContextView = FloatingToolbarLayout.J(this.layout);
            if (actionBarContextView != null) {
                view = actionBarContextView.u;
            }
            else {
                view = null;
            }
            if (view != null && view.getVisibility() == 0 && view.getParent() != null) {
                return view;
            }
            return null;
        }
        final Toolbar toolbar = this.layout.getToolbar$material_release();
        if (toolbar != null) {
            view = toolbar.getNavButtonView();
        }
        else {
            view = null;
        }
        if (view != null && view.getParent() != null) {
            return view;
        }
        return null;
    }
}
