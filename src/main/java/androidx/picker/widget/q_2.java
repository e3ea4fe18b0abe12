/*
 * Listens to the three number pickers of the date spinner layout: day t, month u and year v. b
 * applies a change from an old value to a new one on a copy of the current date p, passes the
 * result to the layout's c and refreshes with l when the month or year moved. It then forwards the
 * date to the owning SeslDatePicker through listener F. a(z) calls the layout's d(z). When z is
 * false and differs from a, it turns off edit-text mode on every picker whose delegate has j0 set.
 */
package androidx.picker.widget;

import java.util.Calendar;

public final class q_2 implements w, y, u_2 {
    public final SeslDatePickerSpinnerLayout a;

    public q_2(SeslDatePickerSpinnerLayout seslDatePickerSpinnerLayout) {
        this.a = seslDatePickerSpinnerLayout;
    }

    @Override
    public void b(SeslNumberPicker seslNumberPicker, int i, int i2) {
        boolean yearChanged;
        boolean monthChanged;
        SeslDatePickerSpinnerLayout seslDatePickerSpinnerLayout = this.a;
        // Changes are worked out on the scratch calendar c, starting from a copy of p.
        seslDatePickerSpinnerLayout.c.setTimeInMillis(seslDatePickerSpinnerLayout.p.getTimeInMillis());
        if (seslNumberPicker.equals(seslDatePickerSpinnerLayout.t)) {
            int actualMaximum = seslDatePickerSpinnerLayout.c.getActualMaximum(5);
            // Wrapping around the end of the month keeps the month unchanged
            if ((i == actualMaximum && i2 == 1) || (i == 1 && i2 == actualMaximum)) {
                seslDatePickerSpinnerLayout.c.set(5, i2);
            } else {
                // A normal day change adds the difference. For example, moving from 5 to 8 adds 3.
                seslDatePickerSpinnerLayout.c.add(5, i2 - i);
            }
            yearChanged = false;
            monthChanged = false;
        } else if (seslNumberPicker.equals(seslDatePickerSpinnerLayout.u)) {
            // Wrapping around the end of the year keeps the year unchanged
            if ((i == 11 && i2 == 0) || (i == 0 && i2 == 11)) {
                seslDatePickerSpinnerLayout.c.set(2, i2);
            } else {
                // Calendar.add on the month also clamps the day. For example, 31 January plus one
                // month becomes the last day of February.
                seslDatePickerSpinnerLayout.c.add(2, i2 - i);
            }
            monthChanged = true;
            yearChanged = false;
        } else if (seslNumberPicker.equals(seslDatePickerSpinnerLayout.v)) {
            seslDatePickerSpinnerLayout.c.add(1, i2 - i);
            yearChanged = true;
            monthChanged = true;
        } else {
            // Only the layout's own three pickers are valid sources.
            throw new IllegalArgumentException();
        }
        seslDatePickerSpinnerLayout.c(seslDatePickerSpinnerLayout.c.get(1), seslDatePickerSpinnerLayout.c.get(2), seslDatePickerSpinnerLayout.c.get(5));
        // A day change alone skips the l refresh.
        if (yearChanged || monthChanged) {
            seslDatePickerSpinnerLayout.l(false, false, yearChanged, monthChanged);
        }
        f_2 dateChangeListener = seslDatePickerSpinnerLayout.F;
        if (dateChangeListener != null) {
            int i6 = seslDatePickerSpinnerLayout.p.get(1);
            int i7 = seslDatePickerSpinnerLayout.p.get(2);
            int i8 = seslDatePickerSpinnerLayout.p.get(5);
            SeslDatePicker seslDatePicker = (SeslDatePicker) dateChangeListener.a;
            Calendar calendar = seslDatePicker.v;
            Calendar calendar2 = seslDatePicker.x;
            Calendar calendar3 = seslDatePicker.w;
            calendar.set(1, i6);
            calendar.set(2, i7);
            calendar.set(5, i8);
            // In mode V = 1, w takes the new date, and x also takes it when w equals x or the new
            // date is after x. In mode 2, x takes the date, and w also takes it when the date is
            // before w. In every other mode both take it.
            int i9 = seslDatePicker.V;
            if (i9 == 1) {
                if (calendar3.compareTo(calendar2) == 0 || calendar.compareTo(calendar2) > 0) {
                    SeslDatePicker.g(calendar2, i6, i7, i8);
                }
                SeslDatePicker.g(calendar3, i6, i7, i8);
            } else if (i9 != 2) {
                SeslDatePicker.g(calendar3, i6, i7, i8);
                SeslDatePicker.g(calendar2, i6, i7, i8);
            } else {
                if (calendar.compareTo(calendar3) < 0) {
                    SeslDatePicker.g(calendar3, i6, i7, i8);
                }
                SeslDatePicker.g(calendar2, i6, i7, i8);
            }
            calendar3.after(calendar2);
            // After w and x are updated, p(false) is called. In mode 3 with t set, q then receives
            // b(picker) and the date.
            seslDatePicker.p(false);
            if (seslDatePicker.V == 3 && seslDatePicker.t) {
                seslDatePicker.q(SeslDatePicker.b(seslDatePicker), i6, i7, i8);
            }
        }
    }

    @Override
    public void a(boolean z) {
        SeslDatePickerSpinnerLayout seslDatePickerSpinnerLayout = this.a;
        seslDatePickerSpinnerLayout.d(z);
        SeslNumberPicker seslNumberPicker = seslDatePickerSpinnerLayout.v;
        SeslNumberPicker seslNumberPicker2 = seslDatePickerSpinnerLayout.u;
        SeslNumberPicker seslNumberPicker3 = seslDatePickerSpinnerLayout.t;
        // The editing flags of the pickers are reset only when z is false and a differs from z.
        if (seslDatePickerSpinnerLayout.a == z || z) {
            return;
        }
        k0_2 numberPickerDelegate = seslNumberPicker3.a;
        if (numberPickerDelegate.j0) {
            seslNumberPicker3.setEditTextMode(false);
        }
        k0_2 numberPickerDelegate2 = seslNumberPicker2.a;
        if (numberPickerDelegate2.j0) {
            seslNumberPicker2.setEditTextMode(false);
        }
        k0_2 numberPickerDelegate3 = seslNumberPicker.a;
        if (numberPickerDelegate3.j0) {
            seslNumberPicker.setEditTextMode(false);
        }
    }
}
