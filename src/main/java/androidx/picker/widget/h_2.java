/*
 * Pager adapter with one page per month from the picker's minimum month to its maximum month,
 * inclusive. Month views are kept by position in c, which the page listener in g_2 reads. The page
 * count is also written back to the picker's U.
 */
package androidx.picker.widget;

import android.util.SparseArray;

import java.util.Calendar;

public final class h_2 extends androidx.viewpager.widget.PagerAdapter {
    public Calendar e;
    public final SparseArray c = new SparseArray<>();
    public final SeslDatePicker f;
    public Calendar d;

    public h_2(SeslDatePicker seslDatePicker) {
        this.f = seslDatePicker;
        this.d = null;
        this.e = null;
    }

    @Override // pager.PagerAdapter
    public final int getCount() {
        SeslDatePicker seslDatePicker = this.f;
        int maxYear = seslDatePicker.getMaxYear() - seslDatePicker.getMinYear();
        int maxMonth = seslDatePicker.getMaxMonth() - seslDatePicker.getMinMonth();
        // With a minimum of 2020 month 0 and a maximum of 2021 month 2, the count is 1*12 + 1 + 2
        // = 15 pages. The +1 makes the range inclusive.
        int i = (maxYear * 12) + 1 + maxMonth;
        seslDatePicker.U = i;
        return i;
    }

    /** A page's object is its month view itself. */
    @Override // androidx.viewpager.widget.PagerAdapter
    public final boolean isViewFromObject(android.view.View view, Object object) {
        return view == object;
    }
}
