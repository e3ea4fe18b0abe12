/*
 * A switch preference whose row opens a fragment. The constructor only logs a warning when
 * android:fragment is missing, then swaps in a divider widget layout. onClick is emptied, so a row
 * click no longer flips the checked state through that path.
 */
package androidx.preference;
import com.samsung.android.dialer.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;

public class SeslwSwitchPreferenceScreen extends SwitchPreferenceCompat {

    public SeslwSwitchPreferenceScreen(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Preference,
                defStyleAttr, defStyleRes);
        String fragment = a.getString(R.styleable.Preference_android_fragment);
        // A null or empty attribute counts as missing; construction still goes on after the
        // warning.
        if (fragment == null || fragment.equals("")) {
            Log.w("SwitchPreferenceScreen",
                    "SwitchPreferenceScreen should getfragment property. Fragment property does "
                            + "not exsit in SwitchPreferenceScreen");
        }
        // Set after the superclass constructor so it replaces whatever widget layout the switch
        // style gave.
        setWidgetLayoutResource(R.layout.seslw_switch_preference_screen_widget_divider);
        a.recycle();
    }

    public SeslwSwitchPreferenceScreen(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public SeslwSwitchPreferenceScreen(Context context, AttributeSet attrs) {
        // The two-argument form takes the switch preference style as the default attribute.
        this(context, attrs, R.attr.switchPreferenceStyle);
    }

    @Override
    protected void onClick() {
        // Intentionally left empty.
    }
}
