package androidx.recyclerview.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.MotionEvent;

/**
 * Stands in for the SESL RecyclerView fork's fast scroller (SeslRecyclerViewFastScroller), the object
 * seslGetFastScroller returns. It is the plain androidx FastScroller (package-level, so this class
 * sits in the same package) with the two SESL members the lists use: whether it is switched on
 * (j / isEnabled) and the threshold (V / setThreshold): the thumb shows and takes touches only when
 * the list's content is at least V times as tall as the list (0 = whenever the list can scroll).
 *
 * With the (Context, RecyclerView) constructor it is also the SESL index scroller's section indicator
 * that CallHistorySelectController (fast scroller role) drives: the section text measured into a
 * layout (sectionText/sectionLayout), the text shown (shownText/shownLayout, a longer one swapped in
 * after a delay by textSwapRunnable), the list range the scroller covers (rangeStart/End and their
 * offsets, hasRange), the hide animator, and View-like posting and invalidation, done on the list.
 * The shown section text is drawn over the list, next to the thumb's edge.
 * For the call log picker (CallLogSelectionWindow.onSizeChanged): find (seslGetFastScroller), the thumb's width
 * (getScrollWidth), the index tip view (getFragment, app.widget.SelectionTipLayout: its top margin) and
 * setScrollInfo (the width and side space the tip is placed in) place the section text.
 */
public class SeslRecyclerViewFastScroller extends FastScroller {

    /** SESL threshold, in list heights of content. */
    public float V;

    private boolean enabled = true;
    private final RecyclerView list;

    /** Section indicator state (index scroller role). */
    public String sectionText = "";
    public String previousText = "";
    public String shownText = "";
    public StaticLayout sectionLayout;
    public StaticLayout shownLayout;
    public final TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    public int rangeStart;
    public int rangeEnd;
    public int rangeStartOffset;
    public int rangeEndOffset;
    public boolean hasRange;
    public ValueAnimator animator;
    public final SectionIndicator indicator = new SectionIndicator();

    /** Swaps the longer section text's layout in once its delay has passed. */
    public final Runnable textSwapRunnable = new Runnable() {
        @Override
        public void run() {
            shownLayout = sectionLayout;
            refreshLayout();
            invalidate();
        }
    };

    /** The section bubble: animating while the hide animator runs. */
    public final class SectionIndicator {
        public boolean isAnimating() {
            return animator != null && animator.isRunning();
        }
    }

    /** A scroller with the default grey thumb, attached to [recyclerView]. */
    public SeslRecyclerViewFastScroller(Context context, RecyclerView recyclerView) {
        this(recyclerView, defaultThumb(context), new ColorDrawable(Color.TRANSPARENT), defaultThumb(context),
                new ColorDrawable(Color.TRANSPARENT), (int) (8 * context.getResources().getDisplayMetrics().density),
                (int) (50 * context.getResources().getDisplayMetrics().density), 0);
        textPaint.setTextSize(20 * context.getResources().getDisplayMetrics().scaledDensity);
        textPaint.setColor(Color.WHITE);
    }

    private static StateListDrawable defaultThumb(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        StateListDrawable thumb = new StateListDrawable();
        GradientDrawable normal = new GradientDrawable();
        normal.setColor(Color.argb(0x80, 0x80, 0x80, 0x80));
        normal.setCornerRadius(4 * density);
        thumb.addState(new int[0], normal);
        return thumb;
    }

    /** Ends a running hide animation and forgets it. */
    public void cancelAnimation() {
        ValueAnimator running = animator;
        // Forgotten first, so its end listener sees a cancelled hide and keeps the text.
        animator = null;
        if (running != null) {
            running.cancel();
        }
    }

    /** Lays the list's decorations out again (the range or the section text changed). */
    public void refreshLayout() {
        list.invalidateItemDecorations();
    }

    public void invalidate() {
        list.invalidate();
    }

    public boolean postDelayed(Runnable action, long delayMillis) {
        return list.postDelayed(action, delayMillis);
    }

    public boolean removeCallbacks(Runnable action) {
        return list.removeCallbacks(action);
    }

    SeslRecyclerViewFastScroller(RecyclerView recyclerView, StateListDrawable verticalThumbDrawable,
            Drawable verticalTrackDrawable, StateListDrawable horizontalThumbDrawable,
            Drawable horizontalTrackDrawable, int defaultWidth, int scrollbarMinimumRange, int margin) {
        super(recyclerView, verticalThumbDrawable, verticalTrackDrawable, horizontalThumbDrawable,
                horizontalTrackDrawable, defaultWidth, scrollbarMinimumRange, margin);
        list = recyclerView;
        thumbWidth = Math.max(defaultWidth, verticalThumbDrawable.getIntrinsicWidth());
    }

    /** SESL isEnabled: true from creation until the scroller is taken off its list. */
    public boolean j() {
        return enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setThreshold(float threshold) {
        V = threshold;
    }

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) {
        super.attachToRecyclerView(recyclerView);
        enabled = recyclerView != null;
    }

    private boolean isOverThreshold() {
        int height = list.getHeight();
        return height > 0 && list.computeVerticalScrollRange() >= V * height;
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (enabled && isOverThreshold()) {
            super.onDrawOver(canvas, parent, state);
        }
        if (shownLayout != null && shownText.length() > 0) {
            // The section text sits at the list's end edge, a third down the list.
            canvas.save();
            canvas.translate(tipRight(parent) - shownLayout.getWidth() - 48, tipTop(parent));
            shownLayout.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        if (!enabled || !isOverThreshold()) {
            return false;
        }
        return super.onInterceptTouchEvent(recyclerView, event);
    }

    /** The thumb's width, as FastScroller takes it (the default width or the thumb drawable's own, the larger). */
    private int thumbWidth;

    /** The index tip view (see SelectionTipLayout); made on first use. */
    private app.widget.SelectionTipLayout tipView;

    /** setScrollInfo's values; scrollInfoSet stays false until it is called. */
    private boolean scrollInfoSet;
    private int scrollInfoWidth;
    private int scrollInfoScrollWidth;
    private int scrollInfoLeft;
    private int scrollInfoRight;

    /** The scroller a list draws (seslGetFastScroller): the first of its decorations that is one, else null. */
    public static SeslRecyclerViewFastScroller find(RecyclerView recyclerView) {
        for (int i = 0; i < recyclerView.getItemDecorationCount(); i++) {
            RecyclerView.ItemDecoration decoration = recyclerView.getItemDecorationAt(i);
            if (decoration instanceof SeslRecyclerViewFastScroller) {
                return (SeslRecyclerViewFastScroller) decoration;
            }
        }
        return null;
    }

    /** The thumb's width in pixels. */
    public int getScrollWidth() {
        return thumbWidth;
    }

    /** The index tip view, whose indexTipMargin and paddings place the section text. */
    public app.widget.SelectionTipLayout getFragment() {
        if (tipView == null) {
            tipView = new app.widget.SelectionTipLayout(list.getContext());
        }
        return tipView;
    }

    /**
     * The geometry the tip is placed in: the list's measured width, the scroll bar's width, and the space taken
     * at the left and at the right (the list's padding plus the tip's). The section text ends at the right one.
     */
    public void setScrollInfo(int width, int scrollWidth, int left, int right) {
        scrollInfoSet = true;
        scrollInfoWidth = width;
        scrollInfoScrollWidth = scrollWidth;
        scrollInfoLeft = left;
        scrollInfoRight = right;
        invalidate();
    }

    /** Where the section text ends: as setScrollInfo gave it, else the list's padded right edge. */
    private float tipRight(RecyclerView parent) {
        if (scrollInfoSet) {
            return scrollInfoWidth - scrollInfoRight;
        }
        return parent.getWidth() - parent.getPaddingRight();
    }

    /** Where the section text starts: the tip's top margin when one is set, else a third down the list. */
    private float tipTop(RecyclerView parent) {
        if (tipView != null && tipView.getIndexTipMargin() >= 0) {
            return tipView.getIndexTipMargin();
        }
        return parent.getHeight() / 3f;
    }
}
