/*
 * Handles page changes in the date picker's month pager. When a page is selected, the page index
 * is turned into a year and month counted from the picker's minimum month. The picker's calendar y
 * is moved there, keeping the day of month from v but clamped to the new month's length. Two
 * messages, 1000 and 1001, are then posted to the picker's handler z0. The current month view is
 * made important for accessibility and its neighbours are not; scroll callbacks do nothing.
 */
package androidx.picker.widget;

import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import java.util.Calendar;

public final class g_2 implements androidx.viewpager.widget.ViewPager.OnPageChangeListener {
    public final SeslDatePicker a;

    public g_2(SeslDatePicker seslDatePicker) {
        this.a = seslDatePicker;
    }

    @Override // pager.PageChangeListener
    public final void onPageSelected(int position) {
        Handler handler;
        Handler handler2;
        SeslDatePicker seslDatePicker = this.a;
        handler = seslDatePicker.z0;
        Calendar calendar = seslDatePicker.y;
        boolean z = seslDatePicker.r;
        boolean sendAccessibilityEvent = false;
        if (z) {
            seslDatePicker.o = false;
        }
        seslDatePicker.T = position;
        // The position counts months from the minimum month, using 0-based months. With a minimum
        // month of 10 (November) and position 3, minMonth is 13, which gives the minimum year plus
        // one and month 1 (February).
        int minMonth = seslDatePicker.getMinMonth() + position;
        int minYear = (minMonth / 12) + seslDatePicker.getMinYear();
        int i2 = minMonth % 12;
        // Field 5 is DAY_OF_MONTH, so the day being kept comes from v rather than from y.
        int i3 = seslDatePicker.v.get(5);
        // The flag is true only when the new page lies in a different year from the calendar's
        // current year; message 1000 carries it.
        if (minYear != calendar.get(1)) {
            sendAccessibilityEvent = true;
        }
        calendar.set(1, minYear);
        calendar.set(2, i2);
        // Setting day 1 before reading the month length keeps a day such as 31 from rolling the
        // calendar into the following month while it moves to a shorter month.
        calendar.set(5, 1);
        // Keep the selected day, clamped to the length of the new month
        if (i3 > calendar.getActualMaximum(5)) {
            i3 = calendar.getActualMaximum(5);
        }
        calendar.set(5, i3);
        // Message 1000 carries the year-change flag as its obj. Message 1001 carries no payload.
        Message obtainMessage = handler.obtainMessage();
        obtainMessage.what = 1000;
        obtainMessage.obj = Boolean.valueOf(sendAccessibilityEvent);
        handler.sendMessage(obtainMessage);
        handler2 = seslDatePicker.z0;
        Message obtainMessage2 = handler2.obtainMessage();
        obtainMessage2.what = 1001;
        handler2.sendMessage(obtainMessage2);
        // Only the current page stays important for accessibility, its neighbours are hidden
        SparseArray sparseArray = seslDatePicker.b0.c;
        if (sparseArray.get(position) != null) {
            ((m0_2) sparseArray.get(position)).a();
            ((m0_2) sparseArray.get(position)).setImportantForAccessibility(1);
        }
        // Page 0 has no previous page to hide.
        if (position != 0) {
            if (sparseArray.get(position - 1) != null) {
                ((m0_2) sparseArray.get(position - 1)).a();
                ((m0_2) sparseArray.get(position - 1)).setImportantForAccessibility(2);
            }
        }
        // U is the page count that h_2.getCount stores, so the last page has no next page to hide.
        if (position != seslDatePicker.U - 1) {
            if (sparseArray.get(position + 1) != null) {
                ((m0_2) sparseArray.get(position + 1)).a();
                ((m0_2) sparseArray.get(position + 1)).setImportantForAccessibility(2);
            }
        }
    }

    @Override // pager.PageChangeListener
    public final void onPageScrollStateChanged(int state) {
    }

    @Override // pager.PageChangeListener
    public final void onPageScrolled(int position, float f, int positionOffsetPixels) {
    }
}
