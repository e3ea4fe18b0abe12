/*
 * Changes only sizing relative to its parent: button height from the display height without the
 * status bar, and separate text-size dimensions for letters, sub-letters and the star and pound
 * labels.
 */
package app.dialer.keypad;
import com.samsung.android.dialer.R;

import app.Logger2;
import app.text.DebugLog;

import android.content.Context;
import android.widget.TextView;

public final class DialpadKeypadTabletDeltaVerticalBinder extends DialpadKeypadTabletVerticalBinder {

    private static final String TAG = "DialpadKeypadTabletDeltaVerticalBinder";

    public DialpadKeypadTabletDeltaVerticalBinder(Context context, int keypadType) {
        super(context, keypadType);
    }

    @Override
    public final void computeButtonHeight() {
        int deviceHeight = context.getResources().getDisplayMetrics().heightPixels;
        int keypadHeight = scaleByResource(deviceHeight, R.integer.keypad_height_ratio_m3);
        Logger2.log(TAG, "deviceHeight : " + deviceHeight);
        Logger2.log(TAG, "calcButtonHeight : " + keypadHeight);
        int rowCount = 4;
        keypadHeight = scaleByResource(keypadHeight, R.integer.keypad_button_height_ratio_tablet) / rowCount;
        buttonHeight = keypadHeight;
        DebugLog.appendAndLog(new StringBuilder("mButtonHeight : "), buttonHeight, TAG);
    }

    @Override
    public final void applySubLetterTextSize(TextView tertiaryText) {
        setTextSizeRes(tertiaryText, R.dimen.dialpad_subletter_text_size_p2_p3);
    }

    @Override
    public final void applySubLetterSize(TextView tertiarytext) {
        if (isSubletterStyle()) {
            applySubLetterTextSize(tertiarytext);
        } else {
            setTextSizeRes(tertiarytext, R.dimen.dialpad_subletter_text_size_p3);
        }
    }

    @Override
    public final void bindSymbolKey(TextView letterView) {
        // The parent's handling runs first, so the plus size set here is applied last and wins.
        super.bindSymbolKey(letterView);
        setTextSizeRes(letterView, R.dimen.dialpad_plus_letter_text_size_normal);
    }

    @Override
    public final void applyLetterSize(TextView letterView) {
        setTextSizeRes(letterView, R.dimen.dialpad_letter_text_size_p3);
    }
}
