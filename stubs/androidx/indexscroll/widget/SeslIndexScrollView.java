package androidx.indexscroll.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Stands in for the vendor fork's androidx.indexscroll SeslIndexScrollView: the fast-scroll index
 * bar (A..Z, or stroke counts) at the left or right edge of a list. It draws the index characters
 * in a column; touching the bar tells the listener which index was hit.
 */
public class SeslIndexScrollView extends FrameLayout {
    /** Told when the touched index changes, and when the bar is pressed and released. */
    public interface OnIndexBarEventListener {
        void onIndexChanged(int sectionIndex);

        void onPressed(float y);

        void onReleased(float y);
    }

    public static final int GRAVITY_INDEX_BAR_LEFT = 0;
    public static final int GRAVITY_INDEX_BAR_RIGHT = 1;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mGravity = GRAVITY_INDEX_BAR_RIGHT;
    private int mBarWidth;
    private String[] mIndexChars = new String[0];
    private OnIndexBarEventListener mListener;
    private int mCurrentIndex = -1;

    public SeslIndexScrollView(Context context) {
        this(context, null);
    }

    public SeslIndexScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        mBarWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                context.getResources().getDisplayMetrics());
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                context.getResources().getDisplayMetrics()));
        mTextPaint.setColor(0xff808080);
    }

    /** Puts the bar at the left (0) or right (1) edge. */
    public void setIndexBarGravity(int gravity) {
        mGravity = gravity;
        invalidate();
    }

    public int getIndexBarGravity() {
        return mGravity;
    }

    private boolean mTextMode;
    private androidx.recyclerview.widget.RecyclerView mRecyclerView;
    private final androidx.recyclerview.widget.RecyclerView.OnScrollListener mScrollListener =
            new androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(androidx.recyclerview.widget.RecyclerView recyclerView, int dx, int dy) {
                    invalidate();
                }
            };

    /** Text mode draws every index character (used for the CHN and HK/TW stroke indexes). */
    public void setIndexBarTextMode(boolean textMode) {
        mTextMode = textMode;
        invalidate();
    }

    public boolean isIndexBarTextMode() {
        return mTextMode;
    }

    /** Follows the scrolling of the list (the bar is redrawn as the list scrolls). */
    public void attachToRecyclerView(androidx.recyclerview.widget.RecyclerView recyclerView) {
        if (mRecyclerView == recyclerView) {
            return;
        }
        if (mRecyclerView != null) {
            mRecyclerView.removeOnScrollListener(mScrollListener);
        }
        mRecyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(mScrollListener);
        }
    }

    /** Uses a fixed list of index characters (such as stroke counts) on a bar of the given width. */
    public void b(int barWidth, String[] indexChars) {
        if (indexChars == null || indexChars.length == 0) {
            throw new IllegalStateException("no index characters");
        }
        mBarWidth = barWidth;
        mIndexChars = indexChars.clone();
        mCurrentIndex = -1;
        invalidate();
    }

    /** Shows the sections of the given indexer as the bar's index characters. */
    public void setIndexer(android.widget.SectionIndexer indexer) {
        Object[] sections = indexer != null ? indexer.getSections() : null;
        int n = sections != null ? sections.length : 0;
        String[] chars = new String[n];
        for (int i = 0; i < n; i++) {
            chars[i] = String.valueOf(sections[i]);
        }
        mIndexChars = chars;
        mCurrentIndex = -1;
        invalidate();
    }

    /**
     * The fork's internal index-scroll state (read as field z by callers): the list the bar follows
     * (attachToRecyclerView), the layout manager it last saw on that list, and the last position it
     * scrolled the list to (-1 for none). Callers reset the position when the list gets a new
     * layout manager.
     */
    public final class IndexScroll {
        public androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager;
        public int lastPosition = -1;

        public androidx.recyclerview.widget.RecyclerView getRecyclerView() {
            return mRecyclerView;
        }
    }

    public final IndexScroll z = new IndexScroll();

    public String[] getIndexChars() {
        return mIndexChars.clone();
    }

    public void setOnIndexBarEventListener(OnIndexBarEventListener listener) {
        mListener = listener;
    }

    private final Paint mEffectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mEffectBackgroundColor;
    private int mEffectTextColor;

    /**
     * The colour of the touch effect drawn behind the index character being touched (0, transparent,
     * draws no effect).
     */
    public void setEffectBackgroundColor(int color) {
        mEffectBackgroundColor = color;
        invalidate();
    }

    /** The colour the touched index character is drawn in (0 keeps the bar's normal text colour). */
    public void setEffectTextColor(int color) {
        mEffectTextColor = color;
        invalidate();
    }

    private float barLeft() {
        return mGravity == GRAVITY_INDEX_BAR_LEFT ? 0 : getWidth() - mBarWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = mIndexChars.length;
        if (n == 0) {
            return;
        }
        float cell = (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / n;
        float x = barLeft() + mBarWidth / 2f;
        for (int i = 0; i < n; i++) {
            float y = getPaddingTop() + cell * i + cell / 2f - (mTextPaint.ascent() + mTextPaint.descent()) / 2f;
            if (i == mCurrentIndex && mEffectBackgroundColor != 0) {
                mEffectPaint.setColor(mEffectBackgroundColor);
                canvas.drawCircle(x, getPaddingTop() + cell * i + cell / 2f, Math.min(cell, mBarWidth) / 2f, mEffectPaint);
            }
            if (i == mCurrentIndex && mEffectTextColor != 0) {
                int normal = mTextPaint.getColor();
                mTextPaint.setColor(mEffectTextColor);
                canvas.drawText(mIndexChars[i], x, y, mTextPaint);
                mTextPaint.setColor(normal);
                continue;
            }
            canvas.drawText(mIndexChars[i], x, y, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int n = mIndexChars.length;
        float left = barLeft();
        if (n == 0 || (event.getActionMasked() == MotionEvent.ACTION_DOWN
                && (event.getX() < left || event.getX() > left + mBarWidth))) {
            return super.onTouchEvent(event);
        }
        float cell = (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / n;
        int index = Math.max(0, Math.min(n - 1, (int) ((event.getY() - getPaddingTop()) / cell)));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mListener != null) {
                    mListener.onPressed(event.getY());
                }
                // fall through: the first touch also selects an index
            case MotionEvent.ACTION_MOVE:
                if (index != mCurrentIndex) {
                    mCurrentIndex = index;
                    invalidate();
                    if (mListener != null) {
                        mListener.onIndexChanged(index);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mCurrentIndex = -1;
                invalidate();
                if (mListener != null) {
                    mListener.onReleased(event.getY());
                }
                return true;
            default:
                return true;
        }
    }
}
