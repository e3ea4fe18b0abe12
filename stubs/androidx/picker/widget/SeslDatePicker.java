package androidx.picker.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Stands in for androidx.picker.widget.SeslDatePicker of the vendor's SESL picker library (not
 * served by any registry): a date picker that pages through month grids (m0_2). Only the members
 * this tree uses (the page listener g_2, the page runnable o0_2, the weekday label row j_2, the
 * month adapter h_2), written from those callers. The date range defaults to 1900-01 .. 2100-12.
 */
public class SeslDatePicker extends LinearLayout {
    /** Handler of the picker's own messages (1000: page changed, obj = whether the year changed; 1001: refresh). */
    public final Handler z0;
    /** The selected date. */
    public final Calendar v;
    /** The date kept on the month of the shown page. */
    public final Calendar y;
    /** Start of the selected range. */
    public final Calendar w;
    /** End of the selected range. */
    public final Calendar x;
    /** The month pager. */
    public final ViewPager c0;
    /** The month pages built so far. */
    public final MonthPages b0;
    /** Formats the weekday names of the label row. */
    public final SimpleDateFormat m0;
    /** Whether the layout runs right to left (the label columns start at the right edge). */
    public boolean r;
    /** Cleared when a page is selected in a right-to-left layout. */
    public boolean o;
    /** Position of the selected page. */
    public int T;
    /** Number of pages (months from the minimum to the maximum month), as the adapter last counted. */
    public int U;
    /** Number of weekday columns. */
    public int G = 7;
    /** Weekday (Calendar.DAY_OF_WEEK) of the first column. */
    public int H;
    /** Left offset of the weekday labels in pixels. */
    public int K;
    /** Height of the weekday label row in pixels. */
    public int Q;
    /** Which end of the range a picked date sets: 1 the start (w), 2 the end (x), any other value both. */
    public int V;
    /** Weekday colour pattern of the label row ('B' Saturday colour, 'R' Sunday colour), or null. */
    public String a0;

    private final Calendar minDate;
    private final Calendar maxDate;

    /** The month pages by position. */
    public static final class MonthPages {
        /** Month grid of each built page, by page position. */
        public final SparseArray<m0_2> c = new SparseArray<>();
    }

    public SeslDatePicker(Context context) {
        super(context);
        this.z0 = new Handler(Looper.getMainLooper());
        this.v = Calendar.getInstance();
        this.y = Calendar.getInstance();
        this.w = Calendar.getInstance();
        this.x = Calendar.getInstance();
        this.minDate = Calendar.getInstance();
        this.minDate.clear();
        this.minDate.set(1900, Calendar.JANUARY, 1);
        this.maxDate = Calendar.getInstance();
        this.maxDate.clear();
        this.maxDate.set(2100, Calendar.DECEMBER, 31);
        this.c0 = new ViewPager(context);
        this.b0 = new MonthPages();
        this.m0 = new SimpleDateFormat("EEE", Locale.getDefault());
        this.H = this.v.getFirstDayOfWeek();
        this.r = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
        addView(this.c0);
    }

    /** Sets the calendar to the date. */
    public static void g(Calendar calendar, int year, int month, int day) {
        calendar.set(year, month, day);
    }

    public int getMinYear() {
        return minDate.get(Calendar.YEAR);
    }

    public int getMinMonth() {
        return minDate.get(Calendar.MONTH);
    }

    public int getMaxYear() {
        return maxDate.get(Calendar.YEAR);
    }

    public int getMaxMonth() {
        return maxDate.get(Calendar.MONTH);
    }
}
