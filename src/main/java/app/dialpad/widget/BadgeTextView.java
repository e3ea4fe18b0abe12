/*
 * A text view that shows a numeric badge: it hides itself for a zero count, caps large counts, and
 * pins itself to the top-end corner of a FrameLayout parent.
 */
package app.dialpad.widget;

import android.view.Gravity;
import android.view.ViewGroup;
import app.phone.PhoneUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class BadgeTextView extends TextView {
    public View anchorView;
    public Context context;

    public BadgeTextView(Context context, AttributeSet attributeSet, int i10) {
        super(context, attributeSet, i10);
    }

    /**
     * Counts above 999 show as the localized 999 plus a trailing '+', e.g. 1500 gives "999+". The
     * '+' is added after localizeDigits because that method shifts every character except a colon.
     * Layout params are rebuilt on each call.
     */
    public void setBadgeCount(int i10) {
        setText(i10 == 0 ? null : i10 > 999 ? PhoneUtils.localizeDigits(String.valueOf(999)) + "+" : PhoneUtils.localizeDigits(String.valueOf(i10)));
        setVisibility(i10 == 0 ? View.GONE : View.VISIBLE);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.TOP | Gravity.END;
        layoutParams.setMargins(0, 0, 0, 0);
        setLayoutParams(layoutParams);
    }
}
