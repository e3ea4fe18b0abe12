/*
 * A two-state preference shown as a radio button. The constructor reads the on and off summaries
 * and the dependents-disabling flag from the RadioButtonPreference styleable. The two-argument
 * constructor passes the radio button style attribute, so all reading happens in the four-argument
 * one. An inner listener sends each button toggle through the preference's change listener before
 * storing it.
 */
package androidx.preference;
import com.samsung.android.dialer.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.core.content.res.TypedArrayUtils;

public class SeslwRadioButtonPreference extends TwoStatePreference {

    private final CheckedChangeListener checkedChangeListener = new CheckedChangeListener();

    public SeslwRadioButtonPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public SeslwRadioButtonPreference(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.RadioButtonPreference, defStyleAttr, defStyleRes);
        // TypedArrayUtils.getString tries the first index and falls back to the android: attribute
        // when that one is unset.
        setSummaryOn(TypedArrayUtils.getString(typedArray,
                R.styleable.RadioButtonPreference_summaryOn,
                R.styleable.RadioButtonPreference_android_summaryOn));
        setSummaryOff(TypedArrayUtils.getString(typedArray,
                R.styleable.RadioButtonPreference_summaryOff,
                R.styleable.RadioButtonPreference_android_summaryOff));
        // When neither attribute is set, dependents are disabled only when the preference is
        // unchecked (default false).
        setDisableDependentsState(TypedArrayUtils.getBoolean(typedArray,
                R.styleable.RadioButtonPreference_disableDependentsState,
                R.styleable.RadioButtonPreference_android_disableDependentsState, false));
        // Recycled only after every value has been read, because a recycled TypedArray can't be
        // read again.
        typedArray.recycle();
    }

    public SeslwRadioButtonPreference(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.radioButtonPreferenceStyle);
    }

    private class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

        CheckedChangeListener() {
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // When the change listener rejects the new value, the button is flipped back so the
            // widget matches the stored state. Only an accepted value reaches setChecked.
            if (!SeslwRadioButtonPreference.this.callChangeListener(isChecked)) {
                buttonView.setChecked(!isChecked);
                return;
            }
            SeslwRadioButtonPreference.this.setChecked(isChecked);
        }
    }
}
