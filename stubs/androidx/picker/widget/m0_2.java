package androidx.picker.widget;

import android.content.Context;
import android.view.View;

import androidx.customview.widget.ExploreByTouchHelper;

import java.util.Calendar;

/**
 * Stands in for androidx.picker.widget.m0 of the vendor's SESL picker library (not served by any
 * registry): the month grid of the date picker, six rows of seven day cells. Only the members this
 * tree uses (the page listener g_2 and the grid's accessibility helper l0_2), written from those
 * callers. Cell ids run from 1 to 42; a day number plus c() gives its cell id.
 */
public class m0_2 extends View {
    /** The view's context. */
    public final Context o;
    /** Shown year. */
    public int s;
    /** Shown month (0-11). */
    public int r;
    /** Number of days in the shown month. */
    public int P;
    /** Weekday (Calendar.DAY_OF_WEEK) of day 1 of the shown month. */
    public int L;
    /** First weekday of a row (Calendar.DAY_OF_WEEK). */
    public int O;
    /** Selection mode; 3 selects whole weeks. */
    public int K;
    /** Left edge of the grid in pixels. */
    public int M;
    /** Row height in pixels. */
    public int t;
    /** Grid width in pixels (seven columns). */
    public int u;
    /** Selected day of the shown month, or -1. */
    public int N = -1;
    /** Whether days before Q are out of range. */
    public boolean o0;
    /** First day in range when o0 is set. */
    public int Q;
    /** Whether days after R are out of range. */
    public boolean p0;
    /** Last day in range when p0 is set. */
    public int R;
    /** Day that has accessibility focus, or -1. */
    public int q0 = -1;
    /** Set when accessibility focus has left the grid. */
    public boolean r0 = true;
    /** Told when a day is picked; may be null. */
    public OnDayClickListener l0;
    /** The accessibility helper that exposes the day cells; null until one is attached. */
    public ExploreByTouchHelper k0;

    /** Told when a day of a month grid is picked. */
    public interface OnDayClickListener {
        void l(m0_2 view, int year, int month, int day);
    }

    public m0_2(Context context) {
        super(context);
        this.o = context;
    }

    /** Number of cells before day 1 in the first row. */
    public int c() {
        return ((L - O) % 7 + 7) % 7;
    }

    /**
     * Day number under the point (below 1 or above P for the neighbouring months' cells), or
     * Integer.MIN_VALUE outside the grid.
     */
    public int d(float x, float y) {
        if (x < M || x >= M + u || y < 0 || t <= 0 || u <= 0) {
            return Integer.MIN_VALUE;
        }
        int row = (int) (y / t);
        if (row >= 6) {
            return Integer.MIN_VALUE;
        }
        int column = (int) ((x - M) * 7 / u);
        return row * 7 + column + 1 - c();
    }

    /** Whether the date is today. */
    public boolean k(int year, int month, int day) {
        Calendar today = Calendar.getInstance();
        return today.get(Calendar.YEAR) == year && today.get(Calendar.MONTH) == month
                && today.get(Calendar.DAY_OF_MONTH) == day;
    }

    /**
     * Picks a day of the neighbouring month (before this month when inPreviousMonth is set), as a
     * tap on one of its cells does; the listener moves the picker there.
     */
    public void l(int year, int month, int day, boolean inPreviousMonth) {
        if (l0 != null) {
            playSoundEffect(0);
            l0.l(this, year, month, day);
        }
    }

    /** Drops the accessibility focus from the grid (before the page is hidden from accessibility). */
    public void a() {
        q0 = -1;
        r0 = true;
        if (k0 != null) {
            k0.invalidateRoot();
        }
        invalidate();
    }
}
