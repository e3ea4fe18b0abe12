/*
 * Exposes a month grid view to accessibility as up to 42 virtual cells, six rows of seven. A cell
 * id minus the view's c() offset gives the day of the month. Results of 0 or below fall in the
 * previous month, and results above P fall in the next. In week mode (K == 3) a whole row is one
 * virtual view, identified by its last cell. Cells whose day falls before Q or after R are dropped
 * when the o0 or p0 flags are set. Clicks pick a day or step into the adjacent month, and focus
 * events record the focused day in q0.
 */
package androidx.picker.widget;

import android.graphics.Rect;
import android.text.format.DateUtils;
import android.view.SoundEffectConstants;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.samsung.android.dialer.R;

import java.util.ArrayList;
import java.util.Calendar;

public final class l0_2 extends androidx.customview.widget.ExploreByTouchHelper {
    public final Calendar r;
    public final m0_2 s;
    public final Rect q = new Rect();

    public l0_2(m0_2 monthView, m0_2 monthView2) {
        super(monthView2);
        this.s = monthView;
        this.r = Calendar.getInstance();
    }

    /**
     * Builds the spoken text for day i of month r in year s. The calendar is lenient, so i of 0 or
     * below, or past the month's end, rolls into the adjacent month.
     */
    public final String B(int i) {
        m0_2 monthView = this.s;
        this.r.set(monthView.s, monthView.r, i);
        // Flags 22 are FORMAT_SHOW_DATE, FORMAT_SHOW_YEAR and FORMAT_SHOW_WEEKDAY (16 + 4 + 2).
        String formatDateTime = DateUtils.formatDateTime(monthView.o, this.r.getTimeInMillis(), 22);
        Calendar calendar = this.r;
        // When k accepts the date, the resource string for today is put in front of the formatted
        // date.
        if (monthView.k(calendar.get(1), calendar.get(2), calendar.get(5))) {
            return monthView.getResources().getString(R.string.sesl_date_picker_today_content_description) + ", " + formatDateTime;
        }
        return formatDateTime;
    }

    @Override // explore.TouchExplorationHelper
    public final int getVirtualViewAt(float f, float f2) {
        m0_2 monthView = this.s;
        int d = monthView.d(f, f2);
        // Integer.MIN_VALUE is the helper's id for no virtual view.
        if (d == Integer.MIN_VALUE) {
            return Integer.MIN_VALUE;
        }
        boolean z = monthView.o0;
        if ((z && d < monthView.Q) || (monthView.p0 && d > monthView.R)) {
            return Integer.MIN_VALUE;
        }
        int c = monthView.c();
        // In week mode, cell 10 gives (16) - (16 % 7) = 14, and cell 14 gives 20 - 6 = 14, so
        // every cell in the second row reports as 14.
        int i = d + c;
        // In week mode the whole week maps to the id of its last cell
        return monthView.K == 3 ? (i + 6) - ((i + 6) % 7) : i;
    }

    @Override // explore.TouchExplorationHelper
    public final void getVisibleVirtualViews(java.util.List<Integer> arrayList) {
        m0_2 monthView = this.s;
        int c = monthView.c();
        // Cells are numbered 1 to 42. In week mode only multiples of 7, the row ends, are listed,
        // which matches the ids that getVirtualViewAt returns.
        for (int i = 1; i <= 42; i++) {
            if ((monthView.K != 3 || i % 7 == 0) && (!monthView.o0 || i - c >= monthView.Q) && (!monthView.p0 || i - c <= monthView.R)) {
                arrayList.add(Integer.valueOf(i));
            }
        }
    }

    @Override // explore.TouchExplorationHelper
    public final boolean onPerformActionForVirtualView(int i, int i2, android.os.Bundle bundle) {
        // Only action 16, ACTION_CLICK, is handled. Any other action returns false.
        if (i2 == 16) {
            m0_2 monthView = this.s;
            int c = i - monthView.c();
            // Clicks on days outside the Q..R limits are consumed with no effect.
            if (monthView.o0 && c < monthView.Q) {
                return true;
            }
            if (monthView.p0 && c > monthView.R) {
                return true;
            }
            // The cell lies before day 1. The calendar starts at day 1 and adds c-1, so c = 0
            // gives the last day of the previous month and c = -2 gives three days before day 1.
            if (c <= 0) {
                Calendar calendar = Calendar.getInstance();
                calendar.clear();
                calendar.set(monthView.s, monthView.r, 1);
                calendar.add(5, c - 1);
                monthView.l(calendar.get(1), calendar.get(2), calendar.get(5), true);
                return true;
            }
            // P is the month's last day. Adding c-P to it gives the day in the next month, so c =
            // P+1 becomes the 1st of the next month.
            if (c > monthView.P) {
                Calendar calendar2 = Calendar.getInstance();
                calendar2.clear();
                calendar2.set(monthView.s, monthView.r, monthView.P);
                calendar2.add(5, c - monthView.P);
                monthView.l(calendar2.get(1), calendar2.get(2), calendar2.get(5), false);
                return true;
            }
            int i3 = monthView.s;
            int i4 = monthView.r;
            // Within the month the click goes to listener l0 with the year, month and day. The
            // click sound plays only when there is a listener.
            if (monthView.l0 != null) {
                monthView.playSoundEffect(SoundEffectConstants.CLICK);
                monthView.l0.l(monthView, i3, i4, c);
            }
            // Event type 1 is TYPE_VIEW_CLICKED, sent for the same virtual id that was clicked.
            monthView.k0.sendEventForVirtualView(monthView.c() + c, 1);
            return true;
        }
        return false;
    }

    @Override // explore.TouchExplorationHelper
    public final void onPopulateEventForVirtualView(int i, AccessibilityEvent accessibilityEvent) {
        m0_2 monthView = this.s;
        int c = i - monthView.c();
        // 32768 is TYPE_VIEW_ACCESSIBILITY_FOCUSED and 65536 is
        // TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED. q0 keeps the focused day, and -1 means none is
        // focused.
        if (accessibilityEvent.getEventType() == 32768) {
            monthView.q0 = c;
            monthView.r0 = false;
        }
        if (accessibilityEvent.getEventType() == 65536) {
            monthView.q0 = -1;
            monthView.r0 = true;
        }
        if (monthView.K == 3) {
            // Week mode: describe the first and the last day of the week
            int i2 = (((monthView.L - (monthView.O - 1)) - 1) + c) % 7;
            // i2 is the day's position from 1 to 7 within its row. A remainder of 0 means the day
            // is in the last column.
            if (i2 == 0) {
                i2 = 7;
            }
            // The week runs from c-i2+1 to c+7-i2. For example, c = 10 with i2 = 3 gives days 8 to
            // 14.
            int i3 = c - i2;
            String string = monthView.getResources().getString(R.string.sesl_date_picker_week_select_content_description);
            String describeDay = B(i3 + 1);
            int i4 = 7 - i2;
            Object[] objArr = {describeDay, B(i4 + c)};
            accessibilityEvent.setContentDescription(String.format(string, objArr));
            return;
        }
        accessibilityEvent.setContentDescription(B(c));
    }

    @Override // explore.TouchExplorationHelper
    public final void onPopulateNodeForVirtualView(int i, androidx.core.view.accessibility.AccessibilityNodeInfoCompat accessibilityNodeInfoCompat) {
        AccessibilityNodeInfo accessibilityNodeInfo = accessibilityNodeInfoCompat.unwrap();
        m0_2 monthView = this.s;
        int c = i - monthView.c();
        int i2 = monthView.M;
        // i3 is minus one density-independent pixel in pixels, and it nudges each row's top edge
        // up.
        int i3 = (int) (monthView.o.getResources().getDisplayMetrics().density * (-1.0f));
        int i4 = monthView.t;
        int i5 = monthView.u / 7;
        // The cell's zero-based grid index is split into a row and a column. For example, c() = 3
        // and c = 5 give index 7, which is row 1 and column 0.
        int c2 = (monthView.c() + (c - 1)) / 7;
        int c3 = (monthView.c() + (c - 1)) % 7;
        int i6 = (c2 * i4) + i3;
        int i7 = monthView.K;
        Rect rect = this.q;
        // In week mode the bounds span the view's full width u. Otherwise a cell is one seventh of
        // u wide, shifted right by M.
        if (i7 == 3) {
            rect.set(0, i6, monthView.u, i4 + i6);
        } else {
            int i8 = (c3 * i5) + i2;
            rect.set(i8, i6, i5 + i8, i4 + i6);
        }
        if (monthView.K == 3) {
            int i9 = (((monthView.L - (monthView.O - 1)) - 1) + c) % 7;
            if (i9 == 0) {
                i9 = 7;
            }
            int i10 = c - i9;
            String string = monthView.getResources().getString(R.string.sesl_date_picker_week_select_content_description);
            String describeDay = B(i10 + 1);
            int i11 = 7 - i9;
            Object[] objArr = {describeDay, B(i11 + c)};
            accessibilityNodeInfoCompat.setContentDescription(String.format(string, objArr));
        } else {
            accessibilityNodeInfoCompat.setContentDescription(B(c));
        }
        accessibilityNodeInfoCompat.setBoundsInParent(rect);
        // Action 16 is ACTION_CLICK, handled in onPerformActionForVirtualView.
        accessibilityNodeInfoCompat.addAction(16);
        accessibilityNodeInfo.setFocusable(true);
        accessibilityNodeInfo.setFocused(monthView.q0 == c);
        // The selected day N gets ACTION_SELECT (4) and is reported as selected and checked. A
        // value of -1 means no day is selected.
        if (monthView.N != -1 && c == monthView.N) {
            accessibilityNodeInfoCompat.addAction(4);
            accessibilityNodeInfoCompat.setSelected(true);
            accessibilityNodeInfo.setCheckable(true);
            accessibilityNodeInfo.setChecked(true);
        }
    }
}
