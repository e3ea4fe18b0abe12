/*
 * Text view that re-reads its height and text size from dimension resources on every configuration
 * change, so values chosen per configuration apply without recreating it.
 */
package com.samsung.android.dialer.dialpad.view.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.samsung.android.dialer.R;

public class DialpadLocalTextView extends TextView {

    public DialpadLocalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.dialpad_edittext_localtext_height);
        // getDimension already returns pixels, so the unit is PX; the default sp unit would scale
        // the value a second time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dialpad_edittext_localtext_text_size));
    }
}
