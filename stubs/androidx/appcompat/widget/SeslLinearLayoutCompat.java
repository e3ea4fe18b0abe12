package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stands in for the vendor fork's androidx.appcompat.widget.SeslLinearLayoutCompat (a
 * LinearLayoutCompat that can round its corners in the vendor's list style): the served
 * LinearLayoutCompat.
 */
public class SeslLinearLayoutCompat extends LinearLayoutCompat {
    public SeslLinearLayoutCompat(Context context) {
        super(context);
    }

    public SeslLinearLayoutCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeslLinearLayoutCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
