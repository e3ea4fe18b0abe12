package com.samsung.android.sem;

import android.app.Dialog;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.Selection;
import android.text.Spannable;
import android.util.Pair;
import android.view.Gravity;
import android.view.SemBlurInfo;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.dialer.R;

import java.util.Arrays;
import java.util.Objects;

// Stands in for the vendor framework's own members of android.view.View, TextView,
// WindowManager.LayoutParams and android.app.Dialog (semSetRoundedCorners, semSetHoverPopupType,
// semSetButtonShapeEnabled, semRequestAccessibilityFocus, semSetAnchor, ...), done with the
// platform's API.
// Java calls them as SemViewCompat.semSetRoundedCorners(view, 15), Kotlin as members
// (view.semSetRoundedCorners(15), the extension functions of SemViewCompat.kt, which call these).
// The hover popup, button shape and accessibility focus calls take a missing (null) view as
// nothing to do.
public final class SemViewCompat {

    /** Corner bits of semSetRoundedCorners: top left, top right, bottom left, bottom right. */
    public static final int ROUNDED_CORNER_TOP_LEFT = 1;
    public static final int ROUNDED_CORNER_TOP_RIGHT = 2;
    public static final int ROUNDED_CORNER_BOTTOM_LEFT = 4;
    public static final int ROUNDED_CORNER_BOTTOM_RIGHT = 8;
    public static final int ROUNDED_CORNER_ALL = 15;

    /** Hover popup types of semSetHoverPopupType: none, and a tooltip of the content description. */
    public static final int HOVER_POPUP_TYPE_NONE = 0;
    public static final int HOVER_POPUP_TYPE_TOOLTIP = 1;

    /** Anchor types of semSetAnchor: beside the anchor view (above or below), or below a toolbar. */
    public static final int ANCHOR_TYPE_DEFAULT = 0;
    public static final int ANCHOR_TYPE_TOOLBAR = 1;

    private SemViewCompat() {
    }

    /**
     * Rounds the corners named by corners (bits of ROUNDED_CORNER_*; 0 for none) by clipping the
     * view to a rounded outline of the vendor's rounded corner radius. Whatever lies behind the
     * view shows in the cut corners.
     */
    public static void semSetRoundedCorners(@NonNull View view, int corners) {
        Objects.requireNonNull(view);
        setRoundedCorners(view, corners, 0, 0);
    }

    /**
     * As semSetRoundedCorners(view, corners), with the rounded area inset from the view's start
     * and end edges by insets (first: start, second: end, in pixels), such as a list's side
     * paddings.
     */
    public static void semSetRoundedCorners(@NonNull View view, int corners, @Nullable Pair<Integer, Integer> insets) {
        Objects.requireNonNull(view);
        int startInset = insets != null && insets.first != null ? insets.first : 0;
        int endInset = insets != null && insets.second != null ? insets.second : 0;
        setRoundedCorners(view, corners, startInset, endInset);
    }

    private static void setRoundedCorners(View view, int corners, int startInset, int endInset) {
        int mask = corners & ROUNDED_CORNER_ALL;
        if (mask == 0) {
            view.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
            view.setClipToOutline(false);
        } else {
            float radius = view.getResources().getDimension(R.dimen.sesl_rounded_corner_radius);
            view.setOutlineProvider(new RoundedCornerOutline(mask, radius, startInset, endInset));
            view.setClipToOutline(true);
        }
        view.invalidateOutline();
    }

    /**
     * The vendor paints its rounded corners in this colour, the colour behind the view. Here the
     * corners are clipped (semSetRoundedCorners), so the real colour behind shows through and no
     * fill is drawn.
     */
    public static void semSetRoundedCornerColor(@NonNull View view, int corners, int color) {
        Objects.requireNonNull(view);
    }

    /**
     * The outline of a view whose mask corners are rounded by radius, inset from the start and
     * end edges by startInset and endInset.
     */
    private static final class RoundedCornerOutline extends ViewOutlineProvider {
        private final int mask;
        private final float radius;
        private final int startInset;
        private final int endInset;

        RoundedCornerOutline(int mask, float radius, int startInset, int endInset) {
            this.mask = mask;
            this.radius = radius;
            this.startInset = startInset;
            this.endInset = endInset;
        }

        @Override
        public void getOutline(@NonNull View view, @NonNull Outline outline) {
            boolean rtl = view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            int l = rtl ? endInset : startInset;
            int w = view.getWidth() - (rtl ? startInset : endInset);
            int h = view.getHeight();
            int r = (int) radius;
            if (mask == ROUNDED_CORNER_ALL) {
                outline.setRoundRect(l, 0, w, h, radius);
            // Two corners of one side: the rounded rectangle reaches past the opposite side, so
            // the corners there fall outside the view and stay square.
            } else if (mask == (ROUNDED_CORNER_TOP_LEFT | ROUNDED_CORNER_TOP_RIGHT)) {
                outline.setRoundRect(l, 0, w, h + r, radius);
            } else if (mask == (ROUNDED_CORNER_BOTTOM_LEFT | ROUNDED_CORNER_BOTTOM_RIGHT)) {
                outline.setRoundRect(l, -r, w, h, radius);
            } else if (mask == (ROUNDED_CORNER_TOP_LEFT | ROUNDED_CORNER_BOTTOM_LEFT)) {
                outline.setRoundRect(l, 0, w + r, h, radius);
            } else if (mask == (ROUNDED_CORNER_TOP_RIGHT | ROUNDED_CORNER_BOTTOM_RIGHT)) {
                outline.setRoundRect(l - r, 0, w, h, radius);
            } else {
                float[] radii = new float[8];
                if ((mask & ROUNDED_CORNER_TOP_LEFT) != 0) Arrays.fill(radii, 0, 2, radius);
                if ((mask & ROUNDED_CORNER_TOP_RIGHT) != 0) Arrays.fill(radii, 2, 4, radius);
                if ((mask & ROUNDED_CORNER_BOTTOM_RIGHT) != 0) Arrays.fill(radii, 4, 6, radius);
                if ((mask & ROUNDED_CORNER_BOTTOM_LEFT) != 0) Arrays.fill(radii, 6, 8, radius);
                Path path = new Path();
                path.addRoundRect(new RectF((float) l, 0f, (float) w, (float) h), radii, Path.Direction.CW);
                outline.setPath(path);
            }
        }
    }

    /**
     * The vendor's hover popup shows a view's content description when a pen or mouse hovers
     * over it; the platform's counterpart is the view's tooltip. Type HOVER_POPUP_TYPE_TOOLTIP
     * gives the view the tooltip of its content description, HOVER_POPUP_TYPE_NONE removes it;
     * other types (the vendor's custom popups) leave the tooltip as it is.
     */
    public static void semSetHoverPopupType(@Nullable View view, int type) {
        if (view == null) {
            return;
        }
        if (type == HOVER_POPUP_TYPE_NONE) {
            view.setTooltipText(null);
        } else if (type == HOVER_POPUP_TYPE_TOOLTIP) {
            view.setTooltipText(view.getContentDescription());
        }
    }

    /**
     * The vendor draws a shape behind text buttons while its "show button shapes" accessibility
     * setting is on. The platform has no such setting, so the call changes nothing.
     */
    public static void semSetButtonShapeEnabled(@Nullable View view, boolean enabled) {
    }

    /** As semSetButtonShapeEnabled(view, enabled), with the colour of the shape: nothing on the platform. */
    public static void semSetButtonShapeEnabled(@Nullable View view, boolean enabled, int color) {
    }

    /** Moves the accessibility focus (the screen reader's cursor) to the view. */
    public static boolean semRequestAccessibilityFocus(@Nullable View view) {
        return view != null && view.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
    }

    /**
     * The vendor blurs what lies behind the view's own area. The platform blurs only behind whole
     * windows (Window.setBackgroundBlurRadius), so the view keeps its own background, with the
     * blur's corner radius given to its outline.
     */
    public static void semSetBlurInfo(@NonNull View view, @Nullable SemBlurInfo info) {
        Objects.requireNonNull(view);
        float radius = info != null ? info.getBackgroundCornerRadius() : 0f;
        if (radius > 0f) {
            view.setOutlineProvider(new RoundedCornerOutline(ROUNDED_CORNER_ALL, radius, 0, 0));
            view.invalidateOutline();
        }
    }

    /**
     * The vendor scrolls a list while a pen hovers near its top or bottom edge. The platform has
     * no hover scrolling, so there is nothing to turn on or off.
     */
    public static void semSetHoverScrollMode(@NonNull View view, boolean enabled) {
        Objects.requireNonNull(view);
    }

    /**
     * Hides the selection handles and the text action mode by collapsing the selection to its
     * end.
     */
    public static void semHideCursorControllers(@NonNull TextView textView) {
        Objects.requireNonNull(textView);
        CharSequence text = textView.getText();
        if (text instanceof Spannable && textView.getSelectionStart() != textView.getSelectionEnd()) {
            Selection.setSelection((Spannable) text, textView.getSelectionEnd());
        }
    }

    /**
     * The vendor's text action mode has its own items (clipboard history, dictionary, ...) turned
     * on and off by these bits. The platform's text action mode has none of them, so the call
     * changes nothing.
     */
    public static void semSetActionModeMenuItemEnabled(@NonNull TextView textView, int item, boolean enabled) {
        Objects.requireNonNull(textView);
    }

    /** Adds flags to the window's private flags. */
    public static void semAddPrivateFlags(@NonNull WindowManager.LayoutParams params, int flags) {
        params.privateFlags = params.privateFlags | flags;
    }

    /**
     * The vendor's extension flags of a window (such as its handling of the cut-out in a small
     * multi-window) have no counterpart among the platform's window flags, so nothing changes.
     */
    public static void semAddExtensionFlags(@NonNull WindowManager.LayoutParams params, int flags) {
        Objects.requireNonNull(params);
    }

    /** Clears the vendor's extension flags: nothing on the platform (see semAddExtensionFlags). */
    public static void semClearExtensionFlags(@NonNull WindowManager.LayoutParams params, int flags) {
        Objects.requireNonNull(params);
    }

    /** As semSetAnchor(dialog, anchor, ANCHOR_TYPE_DEFAULT). */
    public static void semSetAnchor(@NonNull Dialog dialog, @Nullable View anchor) {
        semSetAnchor(dialog, anchor, ANCHOR_TYPE_DEFAULT);
    }

    /**
     * Shows the dialog next to anchor instead of in the middle of the screen: centred on the
     * anchor's horizontal middle, below it when it lies in the upper half of the screen (and
     * always below a toolbar, type ANCHOR_TYPE_TOOLBAR), above it otherwise. An anchor reaching
     * past the screen's middle is overlapped so the dialog keeps its half of the screen inside the
     * window. Without an anchor the dialog stays where it is.
     */
    public static void semSetAnchor(@NonNull Dialog dialog, @Nullable View anchor, int type) {
        Objects.requireNonNull(dialog);
        if (anchor == null) {
            return;
        }
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int x = location[0] + anchor.getWidth() / 2;
        int screenHeight = anchor.getResources().getDisplayMetrics().heightPixels;
        boolean below = type == ANCHOR_TYPE_TOOLBAR || location[1] + anchor.getHeight() / 2 < screenHeight / 2;
        int y = below ? Math.min(location[1] + anchor.getHeight(), screenHeight / 2) : Math.max(location[1], screenHeight / 2);
        placeAt(dialog, x, y, below,
                anchor.getResources().getDisplayMetrics().widthPixels, screenHeight);
    }

    /**
     * Shows the dialog at the screen point (x, y): centred on x, below the point when it lies in
     * the upper half of the screen and above it otherwise.
     */
    public static void semSetAnchor(@NonNull Dialog dialog, int x, int y) {
        Objects.requireNonNull(dialog);
        android.util.DisplayMetrics metrics = dialog.getContext().getResources().getDisplayMetrics();
        placeAt(dialog, x, y, y < metrics.heightPixels / 2, metrics.widthPixels, metrics.heightPixels);
    }

    private static void placeAt(Dialog dialog, int x, int y, boolean below, int screenWidth, int screenHeight) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER_HORIZONTAL | (below ? Gravity.TOP : Gravity.BOTTOM);
        // With CENTER_HORIZONTAL, x is the offset of the dialog's middle from the screen's middle;
        // with BOTTOM, y is the distance from the bottom edge.
        attributes.x = x - screenWidth / 2;
        attributes.y = below ? y : screenHeight - y;
        window.setAttributes(attributes);
    }
}
