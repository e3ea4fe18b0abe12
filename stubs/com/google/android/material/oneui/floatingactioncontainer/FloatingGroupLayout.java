package com.google.android.material.oneui.floatingactioncontainer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Stands in for the vendor Material fork's oneui FloatingGroupLayout: the base of the floating
 * bars (the bottom bar, the floating toolbar) that float over a scrolling list. It slides itself
 * out of view while the list scrolls down and back in when it scrolls up or reaches an end, keeps
 * the window's bottom inset below itself, holds the slot provider that names the views its
 * background sits behind, and the elevation of that background. Members keep the fork's shrunk
 * names where the app calls them so: A/y/D show or hide the bar, l makes it visible or gone, p
 * and n lay it out again, F maps a view visibility to a visible state, c0/d0 and e0/f0 are the
 * handlers and runnables of the scroll-idle and fast-scroll checks, C the last visible rect of
 * each reference view.
 */
public class FloatingGroupLayout extends FrameLayout {
    /** Visible state: shown. */
    public static final int STATE_SHOW = 0;
    /** Visible state: slid out of view. */
    public static final int STATE_HIDE = 1;
    /** Visible state: gone. */
    public static final int STATE_GONE = 2;

    /** Duration of the show and hide slide, in milliseconds. */
    public static final long SLIDE_DURATION = 300L;

    /** The companion instance (the fork's static holder). */
    public static final Companion v0 = new Companion();

    /** The fork's static holder; the app only reads it. */
    public static final class Companion {
        private Companion() {
        }
    }

    /** Handler of the scroll-idle check (posts d0). */
    public final Handler c0 = new Handler(Looper.getMainLooper());
    /** Shows the bar again once the list stays idle. */
    public final Runnable d0 = () -> y(true, true, false);
    /** Handler of the fast-scroll check (posts f0). */
    public final Handler e0 = new Handler(Looper.getMainLooper());
    /** Shows the bar again after a fast scroll ends. */
    public final Runnable f0 = () -> y(true, true, true);

    /** Last visible rect of each reference view, in window coordinates. */
    public final LinkedHashMap<View, Rect> C = new LinkedHashMap<>();

    /** True while a visibility update comes from the scroll manager rather than the app. */
    public boolean D0;

    /** Lays the bar out again; posted after its anchor's layout changed. */
    public final Runnable E0 = this::p;

    /** The listeners told of each change of the visible state (functions taking the new state). */
    public final List<Object> d = new ArrayList<>();

    /** Whether the bar follows the list's scrolling (set with G). */
    public boolean w0 = true;

    /** True from the start of a fast scroll (index scroll) to its end. */
    public boolean J;
    /** Whether the list is at its end (checked by o()); the bar stays shown there. */
    public boolean H;
    /** Whether the list moved the bar since it was last shown. */
    public boolean I;

    /** The scale last applied to the group's scaled views by the scale animation (1.0 = full size). */
    public float q = 1.0f;

    /** The app bar above the list, if the layout is tied to one. */
    protected com.google.android.material.appbar.AppBarLayout appBarLayout;

    /** The app bar offset last applied with v (the app bar's vertical offset, 0 when expanded). */
    public int k0;

    private final FloatingScrollManager scrollManager = new FloatingScrollManager(this);
    private Object floatingSlotProvider;
    private Object floatingAware;
    private final List<View> blurTargets = new ArrayList<>();
    private RecyclerView recyclerView;
    private NestedScrollView nestedScrollView;
    private boolean skipAnimation;
    private int windowBottomInset;
    private int customGoToTopOffset;
    private float floatingBackgroundElevation;
    private int visibleState = STATE_SHOW;
    private boolean startBackgroundItemAnimationOnAnimEnd;
    private boolean syncReferenceViewAppearWithBackground = true;
    private boolean attachedToScreen = true;
    private boolean sliding;
    private final RecyclerView.OnScrollListener recyclerScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            onListScrolled(dy, view.canScrollVertically(1), view.canScrollVertically(-1));
        }

        @Override
        public void onScrollStateChanged(RecyclerView view, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                c0.removeCallbacks(d0);
                if (!view.canScrollVertically(1) || !view.canScrollVertically(-1)) {
                    c0.postDelayed(d0, 50L);
                }
            }
        }
    };

    public FloatingGroupLayout(Context context) {
        this(context, null, 0);
    }

    public FloatingGroupLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingGroupLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The prefix of this layout's log lines. */
    public String getPrefix() {
        return "";
    }

    /** The library version named in log lines. */
    public String getVersion() {
        return "";
    }

    /** The view whose content the floating background blurs, if any. */
    public View getBlurTargetView() {
        return blurTargets.isEmpty() ? null : blurTargets.get(0);
    }

    /** Whether the view is laid out and shown on screen (its rect is worth recording). */
    public static boolean t(View view) {
        return view != null && view.isAttachedToWindow() && view.isShown()
                && view.getWidth() > 0 && view.getHeight() > 0;
    }

    /**
     * Shows or hides the bar (the fork's defaulted form): shown, skip animation, force, at the
     * end of the list; the mask names the defaulted arguments and is not needed here.
     */
    public static void D(FloatingGroupLayout layout, boolean shown, boolean noAnimation, boolean force,
            boolean atEnd, int mask) {
        layout.y(shown || atEnd, !noAnimation, force);
    }

    /** Shows or hides the bar by sliding it, animated or not. */
    public void A(boolean shown, boolean animate) {
        y(shown, animate, false);
    }

    /** Same as A, kept under the fork's other name. */
    public void E(boolean shown, boolean animate) {
        y(shown, animate, false);
    }

    /**
     * Slides the bar into view or out below the bottom edge. Without force, nothing happens while
     * the bar is gone or already in the asked state.
     */
    public void y(boolean shown, boolean animate, boolean force) {
        int target = shown ? STATE_SHOW : STATE_HIDE;
        if (!force && (visibleState == STATE_GONE || visibleState == target)) {
            return;
        }
        visibleState = target;
        if (shown) {
            I = false;
        }
        notifyVisibleState(target);
        float toY = shown ? 0f : hiddenOffset();
        animate().cancel();
        if (animate && !skipAnimation && isAttachedToWindow()) {
            sliding = true;
            animate().translationY(toY).setDuration(SLIDE_DURATION).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    onSlideEnd();
                }
            }).start();
        } else {
            setTranslationY(toY);
            onSlideEnd();
        }
    }

    /** Shows the bar (slides it in). */
    public void show() {
        A(true, true);
    }

    /** Hides the bar (slides it out). */
    public void hide() {
        A(false, true);
    }

    /** Whether the bar follows the list's scrolling: hides while it scrolls down, shows when it scrolls up. */
    public void G(boolean follow) {
        w0 = follow;
        if (!follow) {
            c0.removeCallbacks(d0);
            e0.removeCallbacks(f0);
        }
    }

    /**
     * Told of the app bar's offset: a fully expanded app bar (offset 0) brings the bar back in,
     * one that collapsed completely lets it follow the list again.
     */
    public void v(com.google.android.material.appbar.AppBarLayout appBarLayout, int offset) {
        k0 = offset;
        if (offset == 0) {
            y(true, true, false);
        }
    }

    public com.google.android.material.appbar.AppBarLayout getAppBarLayout$material_release() {
        return appBarLayout;
    }

    public com.google.android.material.appbar.AppBarLayout getAppBarLayout() {
        return appBarLayout;
    }

    /** Re-checks the scrollable view: H tells whether it can scroll no further down. */
    public void o() {
        View view = recyclerView != null ? recyclerView : nestedScrollView;
        H = view == null || !view.canScrollVertically(1);
    }

    /** Applies a scroll of dy pixels: down hides the bar, up shows it; at the list's end it stays shown. */
    public void j(int dy) {
        View view = recyclerView != null ? recyclerView : nestedScrollView;
        boolean canDown = view != null && view.canScrollVertically(1);
        boolean canUp = view != null && view.canScrollVertically(-1);
        onListScrolled(dy, canDown, canUp);
    }

    /** Attaches the bar to the screen of the context: follows its list again and lays out. */
    public void h(Context context) {
        attachedToScreen = true;
        p();
    }

    /** Detaches the bar from the screen of the context: pending checks are dropped. */
    public void a(Context context) {
        attachedToScreen = false;
        c0.removeCallbacks(d0);
        e0.removeCallbacks(f0);
        removeCallbacks(E0);
    }

    /** The bar's content: its first child, or null. */
    public View getContentChild() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    /** Whether the reference views appear together with the floating background. */
    public boolean getSyncReferenceViewAppearWithBackground() {
        return syncReferenceViewAppearWithBackground;
    }

    public void setSyncReferenceViewAppearWithBackground(boolean sync) {
        syncReferenceViewAppearWithBackground = sync;
    }

    @SuppressWarnings("unchecked")
    private void notifyVisibleState(int state) {
        for (Object listener : new ArrayList<>(d)) {
            if (listener instanceof kotlin.jvm.functions.Function1) {
                ((kotlin.jvm.functions.Function1<Object, Object>) listener).invoke(state);
            } else if (listener instanceof Runnable) {
                ((Runnable) listener).run();
            }
        }
    }

    private void onSlideEnd() {
        sliding = false;
        if (startBackgroundItemAnimationOnAnimEnd) {
            startBackgroundItemAnimationOnAnimEnd = false;
            invalidate();
        }
    }

    /** How far down the bar moves to leave the screen: its height, its bottom margin and the inset. */
    private float hiddenOffset() {
        int margin = 0;
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp instanceof MarginLayoutParams) {
            margin = ((MarginLayoutParams) lp).bottomMargin;
        }
        return getHeight() + margin + windowBottomInset;
    }

    /** Makes the bar visible (and shown) or gone, fading when animate is set. */
    public void l(boolean visible, boolean animate) {
        animate().cancel();
        if (visible) {
            visibleState = STATE_SHOW;
            notifyVisibleState(STATE_SHOW);
            setTranslationY(0f);
            if (animate && !skipAnimation && getVisibility() != VISIBLE && isAttachedToWindow()) {
                setAlpha(0f);
                setVisibility(VISIBLE);
                animate().alpha(1f).setDuration(SLIDE_DURATION).setListener(null).start();
            } else {
                setAlpha(1f);
                setVisibility(VISIBLE);
            }
        } else {
            visibleState = STATE_GONE;
            notifyVisibleState(STATE_GONE);
            if (animate && !skipAnimation && getVisibility() == VISIBLE && isAttachedToWindow()) {
                animate().alpha(0f).setDuration(SLIDE_DURATION).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        setVisibility(GONE);
                        setAlpha(1f);
                    }
                }).start();
            } else {
                setVisibility(GONE);
            }
        }
    }

    /** The visible state that matches a view visibility. */
    public int F(int visibility) {
        if (visibility != VISIBLE) {
            return STATE_GONE;
        }
        return getTranslationY() > 0f ? STATE_HIDE : STATE_SHOW;
    }

    /** Whether the bar is shown, slid out, gone, or sliding in or out. */
    public FloatingBottomState getVisibleState() {
        if (getVisibility() == VISIBLE && sliding) {
            return visibleState == STATE_SHOW ? FloatingBottomState.STATE_ANIMATING_TO_SHOW
                    : FloatingBottomState.STATE_ANIMATING_TO_HIDE;
        }
        return FloatingBottomState.of(getVisibility() != VISIBLE ? STATE_GONE : visibleState);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (!D0) {
            if (visibility != VISIBLE) {
                visibleState = STATE_GONE;
            } else if (visibleState == STATE_GONE) {
                visibleState = getTranslationY() > 0f ? STATE_HIDE : STATE_SHOW;
            }
        }
    }

    /** Records the new visible rects of the reference views and lays the bar out again. */
    public void p() {
        k();
        requestLayout();
        invalidate();
    }

    /** Lays the bar out again (after its content changed). */
    public void n() {
        p();
    }

    /** Re-reads the visible rects of the views recorded in C; a view no longer shown gets an empty rect. */
    public void k() {
        for (java.util.Map.Entry<View, Rect> entry : C.entrySet()) {
            Rect rect = new Rect();
            if (!t(entry.getKey()) || !entry.getKey().getGlobalVisibleRect(rect)) {
                rect.setEmpty();
            }
            entry.setValue(rect);
        }
    }

    /** Called by the list: hides the bar while it scrolls down, shows it when it scrolls up or at an end. */
    void onListScrolled(int dy, boolean canScrollDown, boolean canScrollUp) {
        if (D0 || !w0 || !attachedToScreen || visibleState == STATE_GONE) {
            return;
        }
        H = !canScrollDown;
        if (!canScrollDown || !canScrollUp) {
            y(true, true, false);
        } else if (dy > 0) {
            I = true;
            y(false, true, false);
        } else if (dy < 0) {
            y(true, true, false);
        }
    }

    public Object getFloatingSlotProvider() {
        return floatingSlotProvider;
    }

    /** Sets the provider of the background slots (null for none) and lays the bar out again. */
    public void setFloatingSlotProvider(Object provider) {
        floatingSlotProvider = provider;
        p();
    }

    public Object getFloatingAware() {
        return floatingAware;
    }

    /** Sets the object told of the bar's floating state. */
    public void setFloatingAware(Object aware) {
        floatingAware = aware;
    }

    /** The views whose content the background blurs. */
    public void b(List<? extends View> views) {
        blurTargets.clear();
        if (views != null) {
            blurTargets.addAll(views);
        }
        invalidate();
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /** Follows the list's scrolling (null to stop). */
    public void setRecyclerView(RecyclerView view) {
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(recyclerScrollListener);
        }
        recyclerView = view;
        scrollManager.setScrollableView(view);
        if (view != null) {
            view.addOnScrollListener(recyclerScrollListener);
        }
    }

    public NestedScrollView getNestedScrollView() {
        return nestedScrollView;
    }

    /** Follows the scroll view's scrolling (null to stop). */
    public void setNestedScrollView(NestedScrollView view) {
        if (nestedScrollView != null) {
            nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) null);
        }
        nestedScrollView = view;
        scrollManager.setScrollableView(view);
        if (view != null) {
            view.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, x, y, oldX, oldY) ->
                    onListScrolled(y - oldY, v.canScrollVertically(1), v.canScrollVertically(-1)));
        }
    }

    /** The manager that follows the scrollable view (the fork's internal accessor). */
    public FloatingScrollManager getFloatingScrollableManager$material_release() {
        return scrollManager;
    }

    public FloatingScrollManager getFloatingScrollableManager() {
        return scrollManager;
    }

    public boolean getSkipAnimation() {
        return skipAnimation;
    }

    /** While set, shows and hides happen at once. */
    public void setSkipAnimation(boolean skip) {
        skipAnimation = skip;
    }

    public int getWindowBottomInset() {
        return windowBottomInset;
    }

    /** The window's bottom inset (navigation bar, keyboard), kept below the bar. */
    public void setWindowBottomInset(int inset) {
        if (windowBottomInset == inset) {
            return;
        }
        windowBottomInset = inset;
        if (visibleState == STATE_HIDE) {
            setTranslationY(hiddenOffset());
        }
        requestLayout();
    }

    public int getCustomGoToTopOffset() {
        return customGoToTopOffset;
    }

    /** How far above the bar the list's go-to-top button sits. */
    public void setCustomGoToTopOffset(int offset) {
        customGoToTopOffset = offset;
    }

    public float getElevationForFloatingBackground() {
        return floatingBackgroundElevation;
    }

    /** The elevation of the floating background (null for none). */
    public void setElevationForFloatingBackground(Float elevation) {
        floatingBackgroundElevation = elevation == null ? 0f : elevation;
        setElevation(floatingBackgroundElevation);
    }

    public boolean getStartBackgroundItemAnimationOnAnimEnd$material_release() {
        return startBackgroundItemAnimationOnAnimEnd;
    }

    public void setStartBackgroundItemAnimationOnAnimEnd$material_release(boolean start) {
        startBackgroundItemAnimationOnAnimEnd = start;
    }

    @Override
    protected void onDetachedFromWindow() {
        c0.removeCallbacks(d0);
        e0.removeCallbacks(f0);
        super.onDetachedFromWindow();
    }

    /** The nearest ancestor of the given type, or null. */
    static <T> T findAncestor(View view, Class<T> type) {
        ViewParent parent = view.getParent();
        while (parent != null) {
            if (type.isInstance(parent)) {
                return type.cast(parent);
            }
            parent = parent.getParent();
        }
        return null;
    }
}
